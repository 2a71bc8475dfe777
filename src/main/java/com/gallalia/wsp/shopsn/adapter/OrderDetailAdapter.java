/*
 * Lists the goods of one order, filling each row with quantity, price, title, an image and a line
 * of attributes. Each row is inflated from item_rlv_order_detail. The image path of a goods entry
 * is appended to a fixed base address and passed to GlideImageLoader. The attribute line joins
 * every name:item pair of that entry, with a fixed placeholder when there are none.
 */
package com.gallalia.wsp.shopsn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.bean.OrderDetailBean;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.MyViewHolder> {

    List<OrderDetailBean.MyOrderDetailBean.GoodsBean> list = new ArrayList<>();
    Context context;

    public OrderDetailAdapter(List<OrderDetailBean.MyOrderDetailBean.GoodsBean> list, Context context) {

        this.list = list;
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // and leaves adding the view to the RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rlv_order_detail, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.goodsNumber.setText(list.get(position).getGoods_num());
        holder.goodsPrice.setText(list.get(position).getGoods_price());
        GlideImageLoader imageLoader = new GlideImageLoader();
        // The image URL is the fixed base address followed by the goods entry's relative img path.
        imageLoader.displayImage(context, "http://shop.example/" + list.get(position).getImg(), holder.goodsIcon);
        holder.detaileTitle.setText(list.get(position).getTitle());
        int attributeNum = list.get(position).getAttribute().size();
        String attribute = null;

        // Each attribute appends name:item and two tab characters. For color/red then size/L the
        // text becomes color:red, two tabs, size:L, two tabs.
        for (int i = 0; i < attributeNum; i++) {
            if (attribute == null) {
                attribute = list.get(position).getAttribute().get(i).getName() + ":" +
                        list.get(position).getAttribute().get(i).getItem() + "\t\t";
            } else {
                attribute = attribute + list.get(position).getAttribute().get(i).getName() + ":" +
                        list.get(position).getAttribute().get(i).getItem() + "\t\t";
            }
        }
        // attribute is still null only when the goods entry has no attributes. In that case a
        // fixed placeholder text is shown instead.
        if (attribute == null)
            attribute = "\u6682\u65e0\u8be6\u7ec6\u6570\u636e";
        // setText runs on every bind, so a recycled row never keeps the attributes of an earlier
        // goods entry.
        holder.goodsAttribute.setText(attribute);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView goodsIcon;
        TextView goodsAttribute;
        TextView goodsPrice;
        TextView goodsNumber;
        TextView detaileTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            goodsIcon = (ImageView) itemView.findViewById(R.id.item_order_detail_icon);
            goodsAttribute = (TextView) itemView.findViewById(R.id.item_goods_attribute);
            goodsPrice = (TextView) itemView.findViewById(R.id.item_goods_price);
            goodsNumber = (TextView) itemView.findViewById(R.id.tv_order_shop_num);
            detaileTitle = (TextView) itemView.findViewById(R.id.detaile_title);
        }
    }
}
