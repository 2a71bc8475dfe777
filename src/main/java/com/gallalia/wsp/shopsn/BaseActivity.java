/*
 * Gives every screen one fixed start-up order: after the platform onCreate, a subclass sets its
 * layout, reads its inputs, finds its views and then starts loading data, so each step can rely on
 * the one before. The activity is its own click listener and passes every click to onClickEvent.
 */
package com.gallalia.wsp.shopsn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 所有页面的基类：onCreate中依次调用setContentLayout、beforeInitView、initView、afterInitView，
 * 点击事件交给onClickEvent
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView, so findViewById there searches the layout inflated here.
        setContentLayout();
        beforeInitView();
        initView();
        afterInitView();
    }

    public abstract void setContentLayout();

    public abstract void beforeInitView();

    public abstract void initView();

    public abstract void afterInitView();

    public abstract void onClickEvent(View v);

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    /**
     * 须在setContentView之前调用
     */
    public void setFullScreen(boolean fullScreen) {
        // False does nothing; window features must be requested before content exists, so call
        // this inside setContentLayout before setContentView.
        if (fullScreen) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Explicit Intent to the given class, with no extras.
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
