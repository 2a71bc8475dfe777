/*
 * Chooses a row layout per item from registered ItemViewDelegates: the index of the first delegate
 * whose isForViewType accepts the item becomes the view type, onCreateViewHolder inflates that
 * delegate's layout, and onBindViewHolder lets the same delegate fill the row. Delegates must be
 * added before rows are laid out, and their order decides ties. Row clicks and long clicks go to
 * one optional OnItemClickListener.
 */
package com.gallalia.wsp.shopsn.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共适配器：每种条目由一个ItemViewDelegate绘制
 */
public class MultiItemTypeAdapter extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List mDatas;
    /**
     * Entries are only appended, so an index handed out as a view type keeps meaning the same
     * delegate.
     */
    private final List<ItemViewDelegate<Object>> delegates = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List datas) {
        mContext = context;
        mDatas = datas;
    }

    public void addItemViewDelegate(ItemViewDelegate<Object> delegate) {
        delegates.add(delegate);
    }

    @Override
    public int getItemViewType(int position) {
        // With delegates A then B both accepting an item, the type is 0 (A); an item no delegate
        // accepts throws.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(mDatas.get(position), position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("no ItemViewDelegate for position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = ViewHolder.createViewHolder(parent, delegates.get(viewType).getItemViewLayoutId());
        // Listeners are attached once per created holder, not per bind, and look up the position
        // and listener only when the click happens.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // False when no listener is set, so the long press is not consumed.
                return mOnItemClickListener != null
                        && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Uses the holder's stored view type instead of asking the delegates again, so the
        // delegate that chose the layout also binds it.
        delegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
