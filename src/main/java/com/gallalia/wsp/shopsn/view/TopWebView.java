/*
 * A WebView that reports, after every scroll change, whether its content sits at the very top.
 * Reports go through an optional listener set with setOnWebViewScrollListener.
 */
package com.gallalia.wsp.shopsn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 顶部的WebView
 */

public class TopWebView extends WebView {

    /**
     * Public and null by default; while it stays null, scroll changes are not reported.
     */
    public OnWebViewScrollListener onWebViewScrollListener = null;

    public TopWebView(Context context) {
        super(context);
    }

    public TopWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 未设置监听时不通知
        if (onWebViewScrollListener == null) {
            return;
        }
        // Only a vertical offset of exactly 0 counts as top, so scrolling down even 1 pixel
        // reports false. A purely horizontal scroll still triggers a report.
        if(getScrollY()==0){
            onWebViewScrollListener.isTop(true);
        }else{
            onWebViewScrollListener.isTop(false);
        }
    }

    public void setOnWebViewScrollListener(OnWebViewScrollListener onWebViewScrollListener) {
        this.onWebViewScrollListener = onWebViewScrollListener;
    }

    public interface OnWebViewScrollListener {
        void isTop(boolean values);
    }
}
