/*
 * Hub for special business services. Four rows each open their own screen, and the title bar has a
 * back button and a menu popup that leads to the home screen or the message center. Every click
 * comes back to onClickEvent, which compares the clicked view against the stored fields.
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
 * description 专业业务
 */
public class SpecialBusinessActivity extends BaseActivity {

    private ImageView backIv; //返回键
    private RelativeLayout menuRl;  //菜单

    private PopupWindow menuPopupWindow;

    private RelativeLayout enterpriseGroupRl;
    private RelativeLayout buyLeadsRl;
    private RelativeLayout joinApplyRl;
    private RelativeLayout priterRentRl;


    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.special_business_layout);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        priterRentRl = (RelativeLayout) findViewById(R.id.rl_printer_rent);
        // Each row registers this activity as its listener, so the row's clicks land in
        // onClickEvent.
        priterRentRl.setOnClickListener(this);
        joinApplyRl = (RelativeLayout) findViewById(R.id.rl_join_apply);
        joinApplyRl.setOnClickListener(this);
        buyLeadsRl = (RelativeLayout) findViewById(R.id.rl_feature_buying_leads);
        buyLeadsRl.setOnClickListener(this);
        enterpriseGroupRl = (RelativeLayout) findViewById(R.id.special_group_rl);
        enterpriseGroupRl.setOnClickListener(this);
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
        // The checks are separate ifs, and because each field holds a different view, a click
        // matches at most one of them.
        if (v == backIv) {
            finish();
        }
        if (v == menuRl) {
            //菜单
            initMenuPopupWindow(v);
        }
        // Each row maps to exactly one screen, opened through the startActivity overload that
        // takes a class.
        if (v == enterpriseGroupRl) {
            startActivity(EnterpriseGroupActivity.class);
        }
        if (v == buyLeadsRl) {
            startActivity(PurchaseRequisitionActivity.class);
        }
        if (v == joinApplyRl) {
            startActivity(JoinApplyActivity.class);
        }

        if (v == priterRentRl) {
            startActivity(PrinterRentalActivity.class);
        }


    }

    /**
     * Builds and shows a new popup on every menu tap; the field keeps only the latest one, which
     * is the popup the item handlers dismiss.
     */
    public void initMenuPopupWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        menuPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获得焦点
        menuPopupWindow.setFocusable(true);
        // 设置PopupWindow的背景
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown under the anchor view, moved 70 pixels left and 20 pixels up.
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);

        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes "toSorta" as "1" to shared preferences, then opens MainActivity.
                SharedPreferencesUtils.setStringValue(SpecialBusinessActivity.this,"toSorta","1");
                Intent intent=new Intent(SpecialBusinessActivity.this,MainActivity.class);
                startActivity(intent);
                menuPopupWindow.dismiss();
            }
        });
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到消息中心
                startActivity(MessageActivity.class);
                // Closes the popup once the message center has been started.
                menuPopupWindow.dismiss();
            }
        });

    }
}
