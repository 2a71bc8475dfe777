/*
 * Shows the bill layout with a back button and a top-right menu. The only logic is the click
 * routing in onClickEvent and the menu popup, whose home entry returns to MainActivity's first tab
 * and whose message entry opens MessageActivity.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

public class MyBillActivity extends BaseActivity {

    private ImageView backIv,menuIv;
    private PopupWindow menuPopupWindow;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.my_bill_layout);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuIv = (ImageView) findViewById(R.id.iv_menu);
        menuIv.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {

    }

    /**
     * Compares the clicked view against the two fields set in initView, which must run before any
     * click arrives.
     */
    @Override
    public void onClickEvent(View v) {
        if(v == backIv){
            finish();
        }
        if(v == menuIv){
            initMenuPopupWindow(v);
        }
    }

    public void initMenuPopupWindow(View view){
        View contentView=getLayoutInflater().inflate(R.layout.item_popupwindwo_menu,null);
        menuPopupWindow=new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown under the menu icon, 70 px left and 20 px up. The popup is rebuilt on each tap,
        // replacing the previous menuPopupWindow reference.
        menuPopupWindow.showAsDropDown(view,-70,-20);
        menuPopupWindow.setOutsideTouchable(true);

        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage =(LinearLayout) contentView.findViewById(R.id.ll_menu_message);

        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.onResume reads "1" here and selects its first tab, and its onStop
                // later resets the key to "no".
                SharedPreferencesUtils.setStringValue(MyBillActivity.this, "toSorta", "1");
                Intent intent = new Intent(MyBillActivity.this, MainActivity.class);
                startActivity(intent);
                menuPopupWindow.dismiss();
            }
        });

        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses after starting the activity; this screen stays on the back stack
                // because finish is not called.
                startActivity(MessageActivity.class);
                menuPopupWindow.dismiss();
            }
        });
    }
}
