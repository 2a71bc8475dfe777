/*
 * A ScrollView with only the XML constructor, so it is created by inflating a layout;
 * PageContainer asks it whether it can still scroll.
 */
package com.gallalia.wsp.shopsn.page;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * PageContainer中的一页，页内内容自己滚动
 */
public class Page extends ScrollView {

    public Page(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
