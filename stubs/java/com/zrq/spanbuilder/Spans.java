// Stand-in for the spanbuilder library: builds styled text from segments with Android's own
// spans; a size is in sp, and deleteLine strikes through the last segment.
package com.zrq.spanbuilder;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;

public class Spans {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private int lastStart;

    public static Spans builder() {
        return new Spans();
    }

    public Spans text(String segment) {
        lastStart = text.length();
        text.append(segment);
        return this;
    }

    public Spans text(String segment, int sizeSp, int color) {
        text(segment);
        span(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                Resources.getSystem().getDisplayMetrics())));
        span(new ForegroundColorSpan(color));
        return this;
    }

    public Spans deleteLine() {
        span(new StrikethroughSpan());
        return this;
    }

    public SpannableStringBuilder build() {
        return text;
    }

    private void span(Object span) {
        text.setSpan(span, lastStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
