/*
 * Lists brands in a RecyclerView: each row inflates item_home_brand, loads the brand picture
 * through GlideImageLoader and shows the brand name. Clicks go to a BrandRecyclerClick set with
 * onBrandClick; the row listener reads that field at click time, so it may be set before or after
 * rows are bound.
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
import com.gallalia.wsp.shopsn.model.GetGoodsBrandModel;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;

import java.util.List;

/**
 * 首页品牌专区：品牌图片和名称，点击交给BrandRecyclerClick
 */
public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {
    private final List<GetGoodsBrandModel.DataBeanX.NiuReponseBean.DataBean> list;
    private final Context context;
    private final GlideImageLoader imageLoader = new GlideImageLoader();
    /**
     * Null until onBrandClick is called; clicks before that are ignored.
     */
    private BrandRecyclerClick brandRecyclerClick;

    public BrandAdapter(List<GetGoodsBrandModel.DataBeanX.NiuReponseBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void onBrandClick(BrandRecyclerClick brandRecyclerClick) {
        this.brandRecyclerClick = brandRecyclerClick;
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(final BrandViewHolder holder, int position) {
        GetGoodsBrandModel.DataBeanX.NiuReponseBean.DataBean brand = list.get(position);
        // The image address is a fixed host prefix followed by brand_pic exactly as given.
        imageLoader.displayImage(context, "http://shop.example/" + brand.getBrand_pic(), holder.logo);
        holder.name.setText(brand.getBrand_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (brandRecyclerClick != null) {
                    // getAdapterPosition is read at click time instead of capturing position, so
                    // the index stays right after items move; it is RecyclerView.NO_POSITION (-1)
                    // while the row is being removed.
                    brandRecyclerClick.onclick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is then never called.
        return list == null ? 0 : list.size();
    }

    static class BrandViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView name;

        BrandViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.iv_brand_logo);
            name = (TextView) itemView.findViewById(R.id.tv_brand_name);
        }
    }

    public interface BrandRecyclerClick {
        void onclick(View view, int position);
    }
}
