/*
 * Inflates a fixed layout for the group-buy order tab and loads no data, so the empty state must
 * come from the layout itself.
 */
package com.gallalia.wsp.shopsn.fragment.order;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallalia.wsp.shopsn.R;

/**
 * 团购订单：服务器没有团购订单的接口，只显示暂无订单
 */
public class GroupBuyOrderFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.group_buy_order_layout, container, false);
    }
}
