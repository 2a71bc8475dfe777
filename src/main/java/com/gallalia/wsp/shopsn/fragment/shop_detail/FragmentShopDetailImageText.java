/*
 * Renders a goods description HTML string in a WebView. newInstance stores the HTML in the
 * arguments, and onCreateView loads it with a base URL so relative image paths in it resolve
 * against the image server.
 */
package com.gallalia.wsp.shopsn.fragment.shop_detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gallalia.wsp.shopsn.R;

/**
 * 商品详情-图文详情：显示商品描述的HTML，相对地址的图片按图片服务器取
 */
public class FragmentShopDetailImageText extends Fragment {

    public static FragmentShopDetailImageText newInstance(String description) {
        FragmentShopDetailImageText fragment = new FragmentShopDetailImageText();
        Bundle args = new Bundle();
        args.putString("description", description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_detail_image_text, container, false);
        WebView webView = (WebView) view.findViewById(R.id.wv_shop_detail);
        // With a base URL set, a relative src such as upload/a.jpg is fetched from that server
        // plus the path; the history URL is null.
        webView.loadDataWithBaseURL("http://shop.example/", getArguments().getString("description"),
                "text/html", "utf-8", null);
        return view;
    }
}
