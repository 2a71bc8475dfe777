/*
 * Shows the purchase request screen with navigation only: the back button finishes it, and the
 * menu button drops down a popup whose items open the home screen or messages. No data is loaded,
 * so the screen shows the layout as inflated.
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
import android.widget.RelativeLayout;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

/**
 * 描述:采购申请
 */

public class PurchaseRequisitionActivity extends BaseActivity {
    private ImageView backIv;
    private RelativeLayout menuRl;
    /**
     * A new popup replaces this one on each menu click; keeping it in a field lets the item
     * listeners dismiss it.
     */
    private PopupWindow menuPopupWindow;
    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.purchase_requisition_layout);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        backIv=(ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuRl=(RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        if (v==backIv){
            finish();
        }
        if (v==menuRl){
            initMenuPopupWindow(v);
        }
    }

    /**
     * Anchored below the menu view and shifted 70 px left and 20 px up. Focus, the transparent
     * background and the outside-touch flag let a tap elsewhere close it.
     */
    public void initMenuPopupWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        menuPopupWindow= new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuPopupWindow.showAsDropDown(view,-70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes "1" under the "toSorta" preference key before MainActivity starts; the
                // message item skips this step.
                SharedPreferencesUtils.setStringValue(PurchaseRequisitionActivity.this,"toSorta","1");
                Intent intent=new Intent(PurchaseRequisitionActivity.this, MainActivity.class);
                startActivity(intent);
                menuPopupWindow.dismiss();
            }
        });
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the base class overload that takes a class instead of an Intent, then
                // dismisses the popup.
                startActivity(MessageActivity.class);
                menuPopupWindow.dismiss();
            }
        });
    }
}
