/*
 * Binds shop search results to RecyclerView rows: each row shows a shop name and a shop logo
 * fetched through Glide, and forwards taps to a registered ContactsItemListener. The caller
 * supplies the list, the row layout by resource id and the Context used for image loading. Each
 * row layout carries two containers, items and item0. Binding hides the first, then fills and
 * shows the second. Register the listener through setOnContactsItemListener before a row can be
 * tapped.
 */
package com.gallalia.wsp.shopsn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.bean.DianPuBean1;

import java.util.List;

public class ContactsAdapter1 extends RecyclerView.Adapter<ContactsAdapter1.ContactsViewHolder> {
    private List<DianPuBean1.DataBeanX.NiuReponseBean.DataBean> ContactList;
    private int layoutId;
    private Context context;

    private ContactsItemListener listener;

    public void setOnContactsItemListener(ContactsItemListener listener) {
        this.listener = listener;
    }

    public ContactsAdapter1(List<DianPuBean1.DataBeanX.NiuReponseBean.DataBean> ContactList, int layoutId, Context context) {
        this.ContactList = ContactList;
        this.layoutId = layoutId;
        this.context = context;

    }

    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layoutId, null);

        return new ContactsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactsViewHolder holder, final int position) {
        Log.e("xiren","查询数据页面");
        // Reading the entry first requires position to fall inside the list, which RecyclerView
        // only asks for below getItemCount.
        DianPuBean1.DataBeanX.NiuReponseBean.DataBean dataBean=  ContactList.get(position);
        if (ContactList.size()==0){
            holder.item.setVisibility(View.VISIBLE);
            holder.item0.setVisibility(View.GONE);
        }else {
            // The item0 container carries the shop content, so it is shown and items is hidden.
            // Both are set because a recycled holder may arrive with the opposite visibility.
            holder.item.setVisibility(View.GONE);
            holder.item0.setVisibility(View.VISIBLE);
            holder.tvName.setText(dataBean.getShop_name());
            // The shop_logo path is loaded with full disk caching, and the logo drawable replaces
            // any image that fails to load.
            Glide.with(context).load(ContactList.get(position).getShop_logo()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.logo).into(holder.ivAvatar);
            holder.item0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, v);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return ContactList.size();
    }

    class ContactsViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatar;
        private TextView tvName;
        private LinearLayout item;
        private final RelativeLayout item0;

        /**
         * These ids (iv_avatars, tv_names, items, item0) differ from the contact rows' ids, so the
         * layout passed in must define all four.
         */
        private ContactsViewHolder(View itemView) {
            super(itemView);

            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatars);
            tvName = (TextView) itemView.findViewById(R.id.tv_names);
            item = (LinearLayout) itemView.findViewById(R.id.items);
            item0=(RelativeLayout)itemView.findViewById(R.id.item0);

        }
    }

    public interface ContactsItemListener {

        void onItemClick(int position, View v);
    }
}
