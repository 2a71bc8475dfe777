/*
 * Full-screen coupon purchase screen with an input field, a submit view and a back view, with the
 * activity itself registered as the click listener for both views.
 */
package com.gallalia.wsp.shopsn.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;

public class BuyCouponActivity extends BaseActivity {
    private EditText buyCouponEt;
    private TextView submitTv;
    private TextView backTv;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.buy_coupon_layout);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        backTv = (TextView) findViewById(R.id.tv_back);
        backTv.setOnClickListener(this);
        buyCouponEt = (EditText) findViewById(R.id.buy_coupon_edit);
        submitTv = (TextView) findViewById(R.id.buy_coupon_submit_tv);
        submitTv.setOnClickListener(this);




    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        // onClickEvent tells the two views apart by reference; the back view closes the screen.
        if (v == backTv){
            finish();
        }
        if (v == submitTv){

        }
    }
}
