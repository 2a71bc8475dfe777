/*
 * Fills a RecyclerView with Contact rows, each showing an index header, a name and an avatar
 * loaded through Glide. The caller passes the list, the row layout resource and a Context. The
 * adapter holds a reference to the caller's list, not a copy. Headers come from comparing each
 * contact's index with the previous one, so contacts with the same index should sit next to each
 * other. Taps are forwarded to the ContactsItemListener set through setOnContactsItemListener,
 * which must be registered before any row is tapped.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.bean.Contact;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactsViewHolder> {
    private List<Contact> ContactList;
    private int layoutId;
    private Context context;

    private ContactsItemListener listener;

    public void setOnContactsItemListener(ContactsItemListener listener) {
        this.listener = listener;
    }

    public ContactsAdapter(List<Contact> ContactList, int layoutId, Context context) {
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

        Log.e("xiren","总数据页面");
            Contact contact = ContactList.get(position);
            // A header shows only on the first row or where the index differs from the row above.
            // With indices A, A, B, rows 0 and 2 show a header and row 1 hides it. Both branches
            // set visibility because a recycled holder may carry the other state.
            if (position != 0 && ContactList.get(position - 1).getIndex().equals(contact.getIndex())) {
                holder.tvIndex.setVisibility(View.GONE);
            } else {
                holder.tvIndex.setVisibility(View.VISIBLE);
                holder.tvIndex.setText(contact.getIndex());
            }
            holder.tvName.setText(contact.getName());
        // Glide keeps both the source and the resized image in its disk cache, and shows the logo
        // drawable if the avatar fails to load.
        Glide.with(context).load(ContactList.get(position).getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.logo).into(holder.ivAvatar);
        // The final position captured from this bind is what the listener receives, together with
        // the tapped view.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position,v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return ContactList.size();
    }

    class ContactsViewHolder extends RecyclerView.ViewHolder {
        private TextView tvIndex;
        private ImageView ivAvatar;
        private TextView tvName;
        private LinearLayout item;

        private ContactsViewHolder(View itemView) {
            super(itemView);

            tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            item=(LinearLayout)itemView.findViewById(R.id.item);
        }
    }
    public interface ContactsItemListener{

        void onItemClick(int position, View v);
    }
}
