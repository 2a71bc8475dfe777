/*
 * Reads the "id" string extra from the starting intent into a field in beforeInitView; every other
 * lifecycle step here, including setting a layout, is empty.
 */
package com.gallalia.wsp.shopsn.activity;

import android.view.View;

import com.gallalia.wsp.shopsn.BaseActivity;

public class MessageDetailActivity extends BaseActivity {

    private String id;

    @Override
    public void setContentLayout() {

    }

    @Override
    public void beforeInitView() {
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void initView() {

    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void onClickEvent(View v) {

    }

}
