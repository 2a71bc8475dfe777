/*
 * Creates a TextView that counts down to an end time and is refreshed every second by a
 * CountDownTimer started in the constructor. show() recomputes the remaining time from the clock
 * on each tick and fills the pattern's dd, HH, mm and ss fields. It then colours every non-digit
 * character with the gap colour. The setters style the view and return this for chaining, and
 * getmDateTv hands the view to the caller to place in a layout.
 */
package com.gallalia.wsp.shopsn.utils.time;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 倒计时控件：time为结束时刻（毫秒时间戳），按pattern中的dd、HH、mm、ss显示剩余的天、时、分、秒，
 * 其余字符用间隔颜色
 */
public class TimerUtils {
    private final TextView mDateTv;
    private final String pattern;
    private final long endTime;
    private int gapColor;

    private TimerUtils(Context context, long time, String pattern, int drawableRes) {
        this.pattern = pattern;
        endTime = time;
        mDateTv = new TextView(context);
        mDateTv.setBackgroundResource(drawableRes);
        // The gap colour starts as the view's text colour, so separators match the digits until
        // setTimerGapColor is called.
        gapColor = mDateTv.getCurrentTextColor();
        show();
        // The length is clamped to zero for an end time in the past, so the timer finishes at once
        // and the display shows zeros.
        new CountDownTimer(Math.max(time - System.currentTimeMillis(), 0), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show();
            }

            @Override
            public void onFinish() {
                show();
            }
        }.start();
    }

    /**
     * type为样式编号，各调用处都只用同一种文字样式
     */
    public static TimerUtils getTimer(int type, Context context, long time, String pattern, int drawableRes) {
        return new TimerUtils(context, time, pattern, drawableRes);
    }

    private void show() {
        // Remaining time is computed from the clock rather than from millisUntilFinished, so late
        // or missed ticks do not cause drift.
        long seconds = Math.max(endTime - System.currentTimeMillis(), 0) / 1000;
        // For example, 90061 seconds with dd:HH:mm:ss gives 01:01:01:01. Days are not capped, so
        // 100 days show as 100.
        String text = pattern.replace("dd", two(seconds / 86400)).replace("HH", two(seconds / 3600 % 24))
                .replace("mm", two(seconds / 60 % 60)).replace("ss", two(seconds % 60));
        SpannableString span = new SpannableString(text);
        for (int i = 0; i < text.length(); i++) {
            // Digits keep the view's text colour, while separators and any leftover pattern
            // letters get the gap colour.
            if (!Character.isDigit(text.charAt(i))) {
                span.setSpan(new ForegroundColorSpan(gapColor), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mDateTv.setText(span);
    }

    private static String two(long value) {
        // Single digits are padded to two places, and larger values keep all their digits.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public TimerUtils setTimerPadding(int left, int top, int right, int bottom) {
        mDateTv.setPadding(left, top, right, bottom);
        return this;
    }

    public TimerUtils setTimerTextColor(int color) {
        mDateTv.setTextColor(color);
        return this;
    }

    public TimerUtils setTimerTextSize(int size) {
        // The size is taken in pixels, not scaled pixels.
        mDateTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public TimerUtils setTimerGapColor(int color) {
        gapColor = color;
        // The text is redrawn straight away so the new colour shows before the next tick.
        show();
        return this;
    }

    public TextView getmDateTv() {
        return mDateTv;
    }
}
