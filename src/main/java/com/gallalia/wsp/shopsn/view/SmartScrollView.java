/*
 * Reports to a single listener when a vertical scroll lands on the top or the bottom edge,
 * checking after every scroll change.
 */
package com.gallalia.wsp.shopsn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动到顶部或底部时通知监听者
 */
public class SmartScrollView extends ScrollView {
    private ISmartScrollChangedListener listener;

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        // Top is tested first, so content too short to scroll reports only top at offset 0; bottom
        // means no further downward scroll is possible.
        if (t == 0) {
            listener.onScrolledToTop();
        } else if (!canScrollVertically(1)) {
            listener.onScrolledToBottom();
        }
    }

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }
}
