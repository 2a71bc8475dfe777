// Stand-in for the WaveSideBar library: a column of index letters A-Z along one edge. The letter
// under the finger is drawn pushed out by maxOffset and reported to the OnSelectIndexItemListener,
// on every change or, when lazyRespond is set, once the finger is lifted.
package com.gjiazhe.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class WaveSideBar extends View {

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private final String[] indexItems = new String[26];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxOffset;
    private int position;
    private boolean lazyRespond;
    private int current = -1;
    private OnSelectIndexItemListener listener;

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 26; i++) {
            indexItems[i] = String.valueOf((char) ('A' + i));
        }
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setMaxOffset(int offset) {
        maxOffset = offset;
        invalidate();
    }

    /** 0 puts the bar on the right edge, 1 on the left. */
    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    /** 0 centres the letters, 1 aligns them left, 2 right. */
    public void setTextAlign(int align) {
        paint.setTextAlign(align == 1 ? Paint.Align.LEFT : align == 2 ? Paint.Align.RIGHT : Paint.Align.CENTER);
        invalidate();
    }

    public void setLazyRespond(boolean lazyRespond) {
        this.lazyRespond = lazyRespond;
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = (float) getHeight() / indexItems.length;
        float column = paint.getTextSize();
        float x = position == 1 ? getPaddingLeft() + column : getWidth() - getPaddingRight() - column;
        for (int i = 0; i < indexItems.length; i++) {
            // Only the touched letter moves, by the full maxOffset, whereas the library also
            // pushes its neighbours out in a wave that shrinks with distance.
            float dx = i == current ? (position == 1 ? maxOffset : -maxOffset) : 0;
            canvas.drawText(indexItems[i], x + dx, itemHeight * (i + 0.5f) + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = Math.max(0, Math.min(indexItems.length - 1, (int) (event.getY() / getHeight() * indexItems.length)));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != current) {
                    current = index;
                    if (!lazyRespond && listener != null) {
                        listener.onSelectIndexItem(indexItems[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (lazyRespond && listener != null) {
                    listener.onSelectIndexItem(indexItems[index]);
                }
                current = -1;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                current = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
