/*
 * Supplies the goods detail tabs to a ViewPager: the caller passes the fragments, and the titles
 * come from the shop_detail_tabs string array, matched by index. As a FragmentStatePagerAdapter it
 * can destroy off-screen fragments and restore them from saved state.
 */
package com.gallalia.wsp.shopsn.fragment.shop_detail;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.gallalia.wsp.shopsn.R;

import java.util.List;

/**
 * 商品详情下方的三个标签：图文详情、规格参数、商品评论
 */
public class ShopDetailViewpagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;
    private final String[] titles;

    public ShopDetailViewpagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        titles = context.getResources().getStringArray(R.array.shop_detail_tabs);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array needs at least as many entries as there are fragments for this index to
        // stay in range.
        return titles[position];
    }
}
