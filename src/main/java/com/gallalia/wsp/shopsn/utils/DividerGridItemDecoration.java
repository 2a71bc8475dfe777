/*
 * Draws grid dividers for a RecyclerView. getItemOffsets reserves a strip to the right of and
 * below every item, and onDraw paints the divider drawable into those strips for each visible
 * child. Both use width() and height(), so the reserved space and the painted strips always match.
 */
package com.gallalia.wsp.shopsn.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：每个条目的右边和下边各画一条，默认用主题的listDivider
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        // Reads the theme's listDivider attribute, and recycle releases the TypedArray once the
        // drawable has been taken.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public DividerGridItemDecoration(Context context, Drawable divider) {
        mDivider = divider;
    }

    private int width() {
        // The value is at least 1 px, so a drawable with no intrinsic size, which reports -1,
        // still gets a visible strip.
        return Math.max(mDivider.getIntrinsicWidth(), 1);
    }

    private int height() {
        return Math.max(mDivider.getIntrinsicHeight(), 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom strip is extended by the divider width so it also fills the corner where
            // the right and bottom strips meet.
            int right = child.getRight() + width();
            mDivider.setBounds(child.getLeft(), child.getBottom(), right, child.getBottom() + height());
            mDivider.draw(c);
            // The vertical strip runs from the child's top to its bottom, just right of the child.
            mDivider.setBounds(child.getRight(), child.getTop(), right, child.getBottom());
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, width(), height());
    }
}
