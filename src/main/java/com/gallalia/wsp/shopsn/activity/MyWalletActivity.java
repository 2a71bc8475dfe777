/*
 * A wallet hub screen that only routes. Each tappable entry (withdraw, recharge, points, coupons)
 * opens its own activity, the back icon finishes this one, and the top-right menu shows a dropdown
 * leading to the home screen or the message list. No data is loaded here, so every setup hook
 * except setContentLayout and initView is empty.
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
import android.widget.TextView;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

/**
 *我的钱包界面
 */

public class MyWalletActivity extends BaseActivity {

    private ImageView backIv;
    private PopupWindow menuPopupWindow;
    private RelativeLayout menuRl;
    private TextView withdrawalsTv;
    private TextView rechargeTv;
    private LinearLayout integralLl;
    private LinearLayout couponLl;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.my_wallet_layout);

    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        // Each view given this activity as its click listener here is matched by identity in
        // onClickEvent.
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);

        withdrawalsTv =(TextView) findViewById(R.id.tv_withdraw_deposit);
        withdrawalsTv.setOnClickListener(this);
        rechargeTv =(TextView) findViewById(R.id.tv_recharge);
        rechargeTv.setOnClickListener(this);
        integralLl =(LinearLayout) findViewById(R.id.ll_my_integral);
        integralLl.setOnClickListener(this);
        couponLl=(LinearLayout)findViewById(R.id.ll_my_coupons);
        couponLl.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        // These are separate if checks rather than else-if; each clicked view equals at most one
        // field, so only one branch runs.
        if (v == backIv) {
            finish();
        }
        if (v == menuRl) {
            initMenuPopupWindow(v);
        }
        if (v ==withdrawalsTv){
            startActivity(WithdrawalsActivity.class);
        }
        if (v ==rechargeTv){
            startActivity(RechargeActivity.class);
        }
        if (v ==integralLl){
            // The points entry opens MyIntegralActivity, which requests and lists the user's
            // points.
            startActivity(MyIntegralActivity.class);
        }
        if (v ==couponLl){
            startActivity(MyCouponActivity.class);
        }

    }

    /**
     * 图片右上角的弹窗
     */
    public void initMenuPopupWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);

        // A new popup is built on each tap; being focusable with a transparent background lets a
        // back press or an outside touch close it.
        menuPopupWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Anchored at the menu's bottom-left corner and shifted 70 pixels left and 20 up.
        menuPopupWindow.showAsDropDown(view,-70,-20);
        menuPopupWindow.setOutsideTouchable(true);

        LinearLayout llHome = (LinearLayout)contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout)contentView.findViewById(R.id.ll_menu_message);
        //跳转到首页
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toSorta is written as 1 before MainActivity starts, and the popup is dismissed
                // after each launch.
                SharedPreferencesUtils.setStringValue(MyWalletActivity.this, "toSorta", "1");
                Intent intent =new Intent(MyWalletActivity.this,MainActivity.class);
                startActivity(intent);
                menuPopupWindow.dismiss();
            }
        });
        //跳转到我的消息列表
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MessageActivity.class);
                menuPopupWindow.dismiss();
            }
        });

    }
}
