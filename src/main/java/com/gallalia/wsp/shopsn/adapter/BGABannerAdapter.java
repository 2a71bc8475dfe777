/*
 * Fills each banner page: BGABanner hands over the page's ImageView and its model, an image
 * address string, and the shared GlideImageLoader loads that address into the view.
 */
package com.gallalia.wsp.shopsn.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.gallalia.wsp.shopsn.utils.GlideImageLoader;

import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * 轮播图：每页按图片地址加载
 */
public class BGABannerAdapter implements BGABanner.Adapter<ImageView, String> {
    private final Context context;
    private final GlideImageLoader imageLoader = new GlideImageLoader();

    public BGABannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        imageLoader.displayImage(context, model, itemView);
    }
}
