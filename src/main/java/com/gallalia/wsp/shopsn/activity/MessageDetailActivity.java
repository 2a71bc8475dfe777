package com.gallalia.wsp.shopsn.activity;

import android.content.Intent;
import android.view.View;

import com.gallalia.wsp.shopsn.BaseActivity;

public class MessageDetailActivity extends BaseActivity {

    private String id;

    @Override
    public void setContentLayout() {

    }

    @Override
    public void beforeInitView() {
        Intent intent = getIntent();
        // Holds the message id from the "id" extra, or null when the extra is absent.
        id = intent.getStringExtra("id");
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
