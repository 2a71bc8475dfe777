/*
 * Pages through a fixed array of ImageViews, adding each to the pager when it is shown and
 * removing it when dropped, and writes the current page number into a TextView.
 */
package com.gallalia.wsp.shopsn.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 商品图片轮播，当前页码（从1开始）写到currentNumTv
 */
public class ShopDetailPictureAdapter extends PagerAdapter {
    private final ImageView[] imageViews;
    private final TextView currentNumTv;

    public ShopDetailPictureAdapter(ImageView[] imageViews, TextView currentNumTv) {
        this.imageViews = imageViews;
        this.currentNumTv = currentNumTv;
    }

    @Override
    public int getCount() {
        return imageViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each ImageView is its own page key, which is why isViewFromObject compares by identity.
        container.addView(imageViews[position]);
        return imageViews[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls this for the current page, so the number follows it: position 0 shows
        // "1", position 2 shows "3".
        currentNumTv.setText("" + (position + 1));
    }
}
