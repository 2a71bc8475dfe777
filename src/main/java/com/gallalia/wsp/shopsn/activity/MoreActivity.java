/*
 * Menu screen that opens the setting, account-binding and about screens, logs the user out, and
 * offers the shared top-right menu. Every tappable view routes through onClickEvent, which
 * compares the clicked view against the fields set in initView. Logging out blanks the stored user
 * id, token and photo, then restarts MainActivity and closes this screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

public class MoreActivity extends BaseActivity {
    private RelativeLayout settingRl,accountBindingRl,aboutRl,menuRl;
    private ImageView backIv;
    private TextView exitTv;
    private PopupWindow menuPopupWindow;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.more_layout);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        settingRl = (RelativeLayout) findViewById(R.id.rl_setting);
        settingRl.setOnClickListener(this);
        accountBindingRl = (RelativeLayout) findViewById(R.id.rl_account_binding);
        accountBindingRl.setOnClickListener(this);
        aboutRl = (RelativeLayout) findViewById(R.id.rl_about);
        aboutRl.setOnClickListener(this);
        exitTv = (TextView) findViewById(R.id.tv_exit);
        exitTv.setOnClickListener(this);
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
        // Each branch is a separate if, but a view matches at most one field, so each click takes
        // one branch.
        if(v == settingRl){
            startActivity(SettingActivity.class);
        }
        if(v == accountBindingRl){
            startActivity(BindingAccountActivity.class);
        }
        if(v == aboutRl){
            startActivity(AboutActivity.class);
        }
        if(v==exitTv){
            // Other screens read "appUserId" with "" as the missing value, so writing "" makes
            // them behave as if no user is stored. MessageActivity, for one, then sends an empty
            // id.
            SharedPreferencesUtils.setStringValue(this, "appUserId", "");
            SharedPreferencesUtils.setStringValue(this, "appToken", "");
            SharedPreferencesUtils.setStringValue(this, "userphoto", "");
            Toast.makeText(getApplicationContext(), "退出成功", Toast.LENGTH_SHORT).show();
            // MainActivity starts without a "toSort" extra, so its onResume picks a tab only from
            // the "toSorta" preference.
            startActivity(MainActivity.class);
            finish();
        }

        if(v == backIv){
            finish();
        }

        if(v == menuRl){
            initMenuPopupWindow(v);
        }
    }

    public void initMenuPopupWindow(View view){
        View contentView=getLayoutInflater().inflate(R.layout.item_popupwindwo_menu,null);
        menuPopupWindow=new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored below the menu view, shifted 70 px left and 20 px up. Focusability and the
        // transparent background let a back press or an outside touch close it.
        menuPopupWindow.showAsDropDown(view,-70,-20);
        menuPopupWindow.setOutsideTouchable(true);

        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage =(LinearLayout) contentView.findViewById(R.id.ll_menu_message);

        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before MainActivity starts so that its onResume, which reads "toSorta",
                // switches to the first tab.
                SharedPreferencesUtils.setStringValue(MoreActivity.this, "toSorta", "1");
                Intent intent = new Intent(MoreActivity.this, MainActivity.class);
                startActivity(intent);
                menuPopupWindow.dismiss();
            }
        });

        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike MessageActivity's copy of this menu, the message entry here opens the
                // message screen.
                startActivity(MessageActivity.class);
                menuPopupWindow.dismiss();
            }
        });
    }
}
