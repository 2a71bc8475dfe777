/*
 * Settings screen with a back button and a menu button. The menu opens a small popup whose two
 * items lead to the home screen or the message center, closing the popup after each. The sound
 * checkbox is looked up, but its state is not read here.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

public class SettingActivity extends BaseActivity {

    private ImageView backIv; //返回键
    private RelativeLayout menuRl;  //菜单
    private PopupWindow menuPopupWindow;
    private CheckBox cbSound;
    private CheckBox cbVibrate;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.setting_layout);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.iv_back);
        // Registering this activity as the listener lets onClickEvent tell the views apart by
        // reference.
        backIv.setOnClickListener(this);
        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
        cbSound= (CheckBox) findViewById(R.id.cb_setting_sound);


    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        // Each check is a separate if, and a click matches at most one view.
        if (v == backIv) {
            finish();
        }
        if (v == menuRl) {
            //菜单
            initMenuPopupWindow(v);
        }

    }

    /**
     * Inflates and shows a new popup on every menu tap, replacing the instance held in the field,
     * so the item handlers dismiss the popup that is showing.
     */
    public void initMenuPopupWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        menuPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获得焦点
        menuPopupWindow.setFocusable(true);
        // 设置PopupWindow的背景
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown under the menu view and shifted 70 pixels left and 20 pixels up.
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);

        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores "toSorta" as "1" in shared preferences before opening MainActivity.
                SharedPreferencesUtils.setStringValue(SettingActivity.this,"toSorta","1");
                Intent intent=new Intent(SettingActivity.this,MainActivity.class);
                startActivity(intent);
                // Each item closes the popup after starting its screen.
                menuPopupWindow.dismiss();
            }
        });
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到消息中心
                startActivity(MessageActivity.class);
                menuPopupWindow.dismiss();
            }
        });

    }

}
