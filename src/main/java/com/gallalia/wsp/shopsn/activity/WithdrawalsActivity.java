/*
 * Shows the account withdrawal screen full screen, with a back icon that closes it and a menu area
 * that opens a drop-down popup. The popup offers two shortcuts. One stores a flag in shared
 * preferences and starts MainActivity, the other starts MessageActivity, and both dismiss the
 * popup afterward.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

/**
 * 账户提现界面
 */
public class WithdrawalsActivity extends BaseActivity {

    private ImageView backIv;       // 返回键
    private RelativeLayout menuRl;          // 弹出菜单

    /**
     * Replaced by a new PopupWindow on every menu tap; the item listeners dismiss whichever popup
     * this field holds at the moment they are clicked.
     */
    private PopupWindow menuPopupWindow;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.withdrawals_layout);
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
        if (v == backIv)
            finish();

        if (v == menuRl) {
            initMenuPopupWindow(v);
        }
    }

    /**
     * 弹出主菜单
     */
    public void initMenuPopupWindow(View view) {

        // Inflated with a null parent, so the root's layout width and height params are dropped
        // and the popup's own WRAP_CONTENT size applies.
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);

        menuPopupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Focusable so the popup takes key and touch input while it is shown, for example letting
        // the back key close it.
        menuPopupWindow.setFocusable(true);

        // 设置允许在外点击消失
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Anchors the popup below the menu area, shifted 70 pixels left and 20 pixels up from the
        // anchor's bottom-left corner.
        menuPopupWindow.showAsDropDown(view, -70, -20);

        menuPopupWindow.setOutsideTouchable(true);

        LinearLayout llHome = (LinearLayout) contentView
                .findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView
                .findViewById(R.id.ll_menu_message);

        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes "toSorta" as "1" before MainActivity is started, so the value is already
                // stored when that screen comes up.
                SharedPreferencesUtils.setStringValue(WithdrawalsActivity.this, "toSorta", "1");
                Intent intent = new Intent(WithdrawalsActivity.this, MainActivity.class);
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
