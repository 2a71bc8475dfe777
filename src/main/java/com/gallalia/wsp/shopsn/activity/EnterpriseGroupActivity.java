/*
 * Shows a screen with a back button and a menu button and loads no data; both buttons use the
 * activity as click listener, and onClickEvent tells them apart by identity. The menu opens a
 * dropdown with two entries: home, which stores the "toSorta" flag before opening MainActivity,
 * and messages.
 */
package com.gallalia.wsp.shopsn.activity;

import android.app.ActionBar;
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
 * 企业分组活动
 */
public class EnterpriseGroupActivity extends BaseActivity {
    private ImageView backIv;
    private RelativeLayout menuRl;
    private PopupWindow menuPopupWindow;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.enterprise_group_layout);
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
        // Two separate checks; a clicked view can match at most one of them.
        if (v == backIv) {
            finish();
        }
        if (v == menuRl) {
            // 菜单
            initMenuPopupWindow(v);
        }
    }

    /**
     * A new popup is built on each tap. The transparent background, focus and outside-touch
     * setting let a tap elsewhere close it, and the -70, -20 offsets shift it left and up from the
     * anchor.
     */
    public void initMenuPopupWindow(View view) {
        // 获取自定义布局文件的视图
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        menuPopupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        LinearLayout llHome = contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = contentView.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written before the start so the flag is already stored when MainActivity opens.
                SharedPreferencesUtils.setStringValue(EnterpriseGroupActivity.this, "toSorta", "1");
                Intent intent = new Intent(EnterpriseGroupActivity.this, MainActivity.class);
                startActivity(intent);
                // Dismissed after the start so the popup does not remain over this screen when the
                // user returns.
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
