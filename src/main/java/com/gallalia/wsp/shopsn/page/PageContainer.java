/*
 * Stacks its children vertically, each measured exactly to the container's size, and shows one at
 * a time by scrolling the container itself. Touch interception watches the vertical drag. Once the
 * current child cannot scroll any further that way and the drag passes the touch slop, showPage
 * starts a Scroller animation that computeScroll steps frame by frame. page holds the target page,
 * and onLayout uses it to pin the scroll offset whenever no animation is running.
 */
package com.gallalia.wsp.shopsn.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页的容器，每页和容器一样高：第一页滚到底再上拉显示第二页，第二页在顶部时下拉回到第一页
 */
public class PageContainer extends ViewGroup {
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Only 0 or 1: showPage is called only with 1 - page.
     */
    private int page;
    /**
     * Recorded on ACTION_DOWN so that each MOVE measures the total drag since the finger went
     * down.
     */
    private float downY;

    public PageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i spans i*height to (i+1)*height, so with a height of 1000 the second page
            // sits from 1000 to 2000.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        if (scroller.isFinished()) {
            // Skipped while animating, so a relayout mid-scroll does not jump to the end; at rest
            // on page 1 with a height of 1000 it scrolls to 1000.
            scrollTo(0, page * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && getChildCount() > 1) {
            float dy = ev.getY() - downY;
            View current = getChildAt(page);
            // Page 0 switches on an upward drag beyond the slop once it cannot scroll further
            // down; page 1 switches on a downward drag once it is at its top.
            if (page == 0 && dy < -touchSlop && !current.canScrollVertically(1)
                    || page == 1 && dy > touchSlop && !current.canScrollVertically(-1)) {
                showPage(1 - page);
                // Returning true takes the rest of the gesture from the child, and onTouchEvent
                // consumes those events.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    private void showPage(int index) {
        page = index;
        // Animates from the current offset to index*height over 400 ms: going to page 1 from
        // offset 0 with a height of 1000 gives a delta of 1000.
        scroller.startScroll(0, getScrollY(), 0, index * getHeight() - getScrollY(), 400);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current Y and requests another frame until
        // computeScrollOffset reports the scroll finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }
}
