/*
 * Adapts MultiItemTypeAdapter to a single row layout: the constructor registers one delegate that
 * accepts every item and hands binding back to the subclass's convert.
 */
package com.gallalia.wsp.shopsn.adapter;

import android.content.Context;

import com.gallalia.wsp.shopsn.adapter.common.ItemViewDelegate;
import com.gallalia.wsp.shopsn.adapter.common.MultiItemTypeAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;

import java.util.List;

/**
 * 单一条目布局的公共适配器，子类在convert中绑定第position条数据
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter {

    public CommonAdapter(Context context, final int layoutId, List datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<Object>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                // Always true, and as the first delegate added its index is 0, so every row gets
                // view type 0 and layoutId.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, Object o, int position) {
                // CommonAdapter.this selects the outer abstract convert; a bare convert call would
                // resolve to this delegate's own method and recurse.
                CommonAdapter.this.convert(holder, o, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, Object o, int position);
}
