/*
 * Shows the VIP membership screen full screen and routes its taps: the back icon closes the
 * screen, while both the apply and confirm labels open VipUserApplyActivity.
 */
package com.gallalia.wsp.shopsn.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;

/**
 * VIP会员界面
 */
public class VipUserActivity extends BaseActivity {

    private ImageView backIv;
    private TextView applyTv;       // 申请
    private TextView confirmTv;     // 确认


    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.vip_user_layout);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.iv_back);
        applyTv = (TextView) findViewById(R.id.tv_apply);
        confirmTv = (TextView) findViewById(R.id.tv_confirm);

        // All three views send their clicks to this activity, and onClickEvent tells them apart by
        // comparing the clicked view with these fields.
        backIv.setOnClickListener(this);
        applyTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        if (v == backIv)
            finish();

        // Apply and confirm both lead to the same application form.
        if (v == applyTv || v == confirmTv) {
            startActivity(VipUserApplyActivity.class);
        }

    }
}
