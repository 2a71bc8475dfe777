/*
 * Shows the financial-center layout with a back icon and a menu area. initView registers both with
 * this activity, and onClickEvent finishes on back or opens a drop-down on the menu area. In the
 * drop-down, the home entry stores "toSorta" as "1" in shared preferences and opens MainActivity,
 * and the message entry opens MessageActivity. Each entry then dismisses the popup.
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

public class FinancialCenterActivity extends BaseActivity {
    private ImageView backIv;
    private RelativeLayout menuRl;
    private PopupWindow menuPopupWindow;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.financial_center_layout);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        // Matches by identity against the two views found in initView, which are the only ones
        // registered with this listener here.
        if (v == backIv){
            finish();
        }
        if (v == menuRl){
            initMenuPopupWindow(v);
        }
    }

    /**
     * Each tap builds a new popup and keeps it in menuPopupWindow so its entries can dismiss it.
     * It appears 70 px left of and 20 px above the menu area's normal drop-down position.
     */
    public void initMenuPopupWindow(View view) {
        //加载弹出菜单布局文件
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        //声明 弹出菜单，宽高自适应
        menuPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置焦点（点击其他区域，菜单消失）
        menuPopupWindow.setFocusable(true);
        //设置背景 (透明显示)
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //在指定控件正下方弹出该布局
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        //获取菜单中的控件，并添加点击事件
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written before MainActivity starts, so the stored value is already in place when
                // that screen opens.
                SharedPreferencesUtils.setStringValue(FinancialCenterActivity.this,
                        "toSorta", "1");
                Intent intent = new Intent(FinancialCenterActivity.this, MainActivity.class);
                startActivity(intent);

                menuPopupWindow.dismiss();

            }
        });
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MessageActivity.class);
                menuPopupWindow.dismiss();

            }
        });
    }
}
