/*
 * One row type: its layout, which items use it, and how to bind them.
 */
package com.gallalia.wsp.shopsn.adapter.common;

/**
 * 公共适配器
 */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
