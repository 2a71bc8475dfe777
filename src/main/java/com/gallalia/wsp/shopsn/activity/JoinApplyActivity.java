/*
 * Shows a join-application screen whose only interactive views are a back button and a menu. The
 * menu opens a drop-down popup offering the main screen or messages. Choosing the main screen
 * first stores the "toSorta" preference. Either choice starts the chosen screen and then dismisses
 * the popup. The beforeInitView and afterInitView hooks are left empty.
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
 * 入驻申请
 */

public class JoinApplyActivity extends BaseActivity {

    /**
     * Replaced by a new popup on each menu click; the item listeners dismiss whichever popup is
     * stored here.
     */
    private PopupWindow menuPopupWindow;
    private ImageView backIv;
    private RelativeLayout menuRl;
    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.join_apply_layout);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.iv_back);
        // The back and menu views send their clicks to onClickEvent, which tells them apart by
        // identity.
        backIv.setOnClickListener(this);
        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        if(v==backIv){
            // Back only closes this screen.
            finish();
        }
        if(v==menuRl){
            // Each menu click inflates and shows a new popup below the menu view.
            initMenuPopupWindow(v);
        }
    }


    /**
     * 加载popupwindow
     */
    public void initMenuPopupWindow(View view) {
        //获取菜单布局的视图
        View customView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        // 创建PopupWindow实例,宽高自适应内容
        menuPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可获取焦点
        menuPopupWindow.setFocusable(true);
        //设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //这里是位置显示方式,在点击位置的下方显示
        menuPopupWindow.showAsDropDown(view,-70, -20);
        //设置外面可点击
        menuPopupWindow.setOutsideTouchable(true);
        //获取popupWindow中控件
        LinearLayout llHome = (LinearLayout) customView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) customView.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores "toSorta" = "1" before starting MainActivity.
                SharedPreferencesUtils.setStringValue(JoinApplyActivity.this,"toSorta","1");
                Intent intent = new Intent(JoinApplyActivity.this, MainActivity.class);
                startActivity(intent);
                // The popup is dismissed after the new screen is started.
                menuPopupWindow.dismiss();
            }
        });
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MessageActivity.class);
                // Same order as the home item: start the screen, then dismiss the popup.
                menuPopupWindow.dismiss();
            }
        });
    }
}
