/*
 * Binds a list of collected goods to swipe-menu RecyclerView rows, showing price, title and image
 * for each item and sending four kinds of clicks out through callback interfaces. The caller
 * builds the adapter with the goods list and a Context, then sets the four listeners.
 * onBindViewHolder reads the list at the bound position and wires each row's item view, share
 * icon, add-to-list text and find-similar text to the matching listener. The list is held by
 * reference, so changes to it show once the caller notifies the adapter.
 */
package com.gallalia.wsp.shopsn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.bean.MyCollectBean;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;

import java.util.List;

/**
 * 我的收藏适配器
 */

public class SwipeMenuCollectAdapter extends SwipeMenuAdapter<SwipeMenuCollectAdapter.ViewHolder> {

    /**
     * Backing data; it may be null, in which case getItemCount reports zero rows.
     */
    private List<MyCollectBean.Goods> goodsList;

    /**
     * Used only for loading images in onBindViewHolder.
     */
    private Context context;

    private CollectFindClick collectFindClick;//查找相似按钮的点击监听

    private CollectAddClick collectAddClick; //加入清单按钮的点击监听

    private CollectShareClick collectShareClick; //分享按钮的点击监听

    private CollectItemClick collectItemClick; //Item的点击监听

    /**
     * 查找相似按钮的点击处理监听
     */
    public interface CollectFindClick {
        void click(View view, int position);
    }

    /**
     * 加入清单按钮的点击处理监听
     */
    public interface CollectAddClick {
        void click(View view, int position);
    }

    /**
     * 分享按钮点击处理监听
     */
    public interface CollectShareClick {
        void click(View view, int position);
    }

    /**
     * Item 点击事件监听
     */
    public interface CollectItemClick {
        void click(View view, int position);
    }

    public void setOnCollectFindClickListener(CollectFindClick collectFindClick) {
        this.collectFindClick = collectFindClick;
    }

    public void setOnCollectAddClickListener(CollectAddClick collectAddClick) {
        this.collectAddClick = collectAddClick;
    }

    public void setOnCollectShareClickListener(CollectShareClick collectShareClick) {
        this.collectShareClick = collectShareClick;
    }

    public void setOnCollectItemClickListener(CollectItemClick collectItemClick) {
        this.collectItemClick = collectItemClick;
    }

    /**
     * Neither argument is checked; a null list gives an empty adapter.
     */
    public SwipeMenuCollectAdapter(List<MyCollectBean.Goods> goodsList, Context context) {
        this.goodsList = goodsList;
        this.context = context;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the parent's layout params apply while the
        // RecyclerView adds the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rlv_collect, parent, false);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new ViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MyCollectBean.Goods goods = goodsList.get(position);
        holder.tvPrice.setText(goods.getPrice_member());
        holder.tvShopTitle.setText(goods.getTitle());
        // A new loader is created on each bind, and the bean's image path is appended to a fixed
        // host prefix, so getImg is treated as a relative path such as img/1.jpg.
        GlideImageLoader imageLoader = new GlideImageLoader();
        imageLoader.displayImage(context, "http://b2b2c.shop.example/" + goods.getImg(), holder.ivShopPic);

        // Listeners are replaced on every bind, so a recycled holder reports the position of its
        // latest item. Each handler calls its listener without a null check, so the matching
        // setter must have run before rows can be clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectItemClick.click(v, position);
            }
        });

        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectShareClick.click(v, position);
            }
        });

        holder.tvShopAddList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectAddClick.click(v, position);
            }
        });

        holder.tvShopFindSimilar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectFindClick.click(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPrice; // 收藏中商品的价格

        TextView tvShopAddList; // 收藏中的加入清单按钮

        TextView tvShopFindSimilar; // 收藏中的查找相似按钮

        TextView tvShopTitle; // 收藏中商品的描述、title

        ImageView ivShopPic; // 收藏中商品的图片

        ImageView ivShare; // 收藏的产品分享按钮

        /**
         * Looks up the six child views once per holder so that binding does not repeat
         * findViewById.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_my_collect_price);
            tvShopAddList = (TextView) itemView.findViewById(R.id.tv_add_list);
            tvShopFindSimilar = (TextView) itemView.findViewById(R.id.tv_find_similar);
            tvShopTitle = (TextView) itemView.findViewById(R.id.tv_my_collect_title);
            ivShopPic = (ImageView) itemView.findViewById(R.id.iv_my_collect_pic);
            ivShare = (ImageView) itemView.findViewById(R.id.iv_share);
        }
    }
}
