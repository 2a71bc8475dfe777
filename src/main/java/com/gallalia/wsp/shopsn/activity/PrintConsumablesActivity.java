/*
 * Builds a product landing screen from one network reply. Each time the screen resumes, it fetches
 * the data and checks the status field. When the status is "1", it fills two image banners, a
 * two-column category grid, a horizontal product strip and a two-column best-seller grid. Every
 * product row and category cell opens the goods detail screen with that entry's id. The menu
 * button drops down a popup that leads home or to messages, and the search bar opens the search
 * screen. The lists and banners are rebuilt on each resume, so new adapters replace the old ones
 * instead of being updated.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.BGABannerAdapter;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.bean.PrintConsumablesBean;
import com.gallalia.wsp.shopsn.utils.DividerGridItemDecoration;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 描述:打印耗材
 */

public class PrintConsumablesActivity extends BaseActivity {

    /**
     * Set in beforeInitView and used by the row binders and the image loader, so it must be set
     * before any reply arrives.
     */
    private Context mContext;
    private LinearLayout menuLl;
    /**
     * A new popup replaces this one on every menu click; keeping it in a field lets the item
     * listeners dismiss the popup that is showing.
     */
    private PopupWindow menuPopupWindow;
    private RelativeLayout searchRl;
    private BGABanner topBanner;
    private RecyclerView firstRecyclerView,commonRecyclerView, bottomRecyclerView;
    private BGABanner commendBanner;
    /**
     * Created once in beforeInitView and shared by the three lists to load row pictures.
     */
    private GlideImageLoader imageLoader;
    /**
     * Holds the last parsed reply; each successful fetch replaces it.
     */
    private PrintConsumablesBean dataBean;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.print_consumables_layout);
    }

    @Override
    public void beforeInitView() {
        mContext=this;
        imageLoader=new GlideImageLoader();
    }

    @Override
    public void initView() {
        menuLl=(LinearLayout) findViewById(R.id.ll_menu);
        menuLl.setOnClickListener(this);
        searchRl=(RelativeLayout) findViewById(R.id.rl_search);
        searchRl.setOnClickListener(this);
        topBanner=(BGABanner) findViewById(R.id.home_print_material_banner);
        firstRecyclerView=(RecyclerView) findViewById(R.id.rlv_print_material_top);
        commonRecyclerView=(RecyclerView) findViewById(R.id.rlv_print_material_middle);
        commendBanner=(BGABanner) findViewById(R.id.home_print_commend_banner);
        bottomRecyclerView=(RecyclerView) findViewById(R.id.rlv_print_material_bottom);
    }

    @Override
    public void afterInitView() {
    }

    @Override
    protected void onResume() {
        // Fetching here instead of in afterInitView reloads every section each time the screen
        // returns to the foreground, for example after the goods detail screen opened from a row
        // is closed.
        getData();
        super.onResume();
    }

    private void getData() {
        HttpHome.getPrintConsumableData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is parsed twice: first into ParentBean only to read the status, then,
                // only when that status is "1", into the full bean. Any other status, or a failed
                // request, leaves the views as they were.
                ParentBean parentBean=new Gson().fromJson(response,ParentBean.class);
                if (parentBean.getStatus().equals("1")){
                    dataBean=new Gson().fromJson(response,PrintConsumablesBean.class);
                    // 轮播图
                    initBannerData(dataBean.getData().getTop_img());
                    // Each init call works on its own section of the same data object, and none of
                    // them reads what another one set.
                    inittopData(dataBean.getData().getGoods_type());
                    initCommondData(dataBean.getData().getGoods());

                    initCommendBanner(dataBean.getData().getTuijain_img());
                    initBottomData(dataBean.getData().getSelling());
                }
            }
        });
    }

    /**
     * Lays out the best-seller list as a two-column grid. The adapter captures the list, so each
     * row reads its entry by position instead of from the Object argument of convert.
     */
    private void initBottomData(final List<PrintConsumablesBean.PrindConsumableData.SellingBean> selling) {
        GridLayoutManager gridLayoutManage=new GridLayoutManager(this,2);
        bottomRecyclerView.setLayoutManager(gridLayoutManage);
        // One divider only, though every resume rebuilds the grid.
        if (bottomRecyclerView.getItemDecorationCount() == 0) {
            bottomRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        }
        bottomRecyclerView.setAdapter(new CommonAdapter<String>(this,R.layout.item_rlv_home_shop_like, selling) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                holder.setText(R.id.tv_home_shop_title,selling.get(position).getTitle());
                // The market price string is shown as given, without the integer and fraction
                // split used in the middle strip.
                holder.setText(R.id.tv_price,selling.get(position).getPrice_market());
                // The relative image path from the reply is appended to the fixed host prefix.
                imageLoader.displayImage(mContext,"http://shop.example/"+selling.get(position).getImage(), (ImageView) holder.getView(R.id.iv_home_shop_pic));
                // The listener is set again on each bind, so a recycled row always opens the goods
                // at its current position.
                holder.getView(R.id.commond_item_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpGoodsDetail(selling.get(position).getId());
                    }
                });
            }
        });
    }

    /**
     * Turns the recommendation images into full URLs and passes them to the shared banner loader.
     * One blank title is added per image, so the image and title lists keep the same length.
     */
    private void initCommendBanner(List<PrintConsumablesBean.PrindConsumableData.CommondBean> tuijain_img) {
        int count=tuijain_img.size();
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for(int i=0;i<count;i++){
            images.add("http://shop.example/"+tuijain_img.get(i).getPic_url());
            titles.add(" ");
        }
        loadBannerData(commendBanner,count,images,titles);
    }

    /**
     * Horizontal strip of goods. Unlike the two grids, it adds no divider decoration, so repeated
     * resumes add nothing to it.
     */
    private void initCommondData(final List<PrintConsumablesBean.PrindConsumableData.GoodsData> goods) {
        LinearLayoutManager middleManager = new LinearLayoutManager(this);
        middleManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        commonRecyclerView.setLayoutManager(middleManager);
        commonRecyclerView.setAdapter(new CommonAdapter<String>(this,R.layout.item_rlv_print_material_middle,goods) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                holder.setText(R.id.tv_shop_title,goods.get(position).getTitle());
                // The split is at the decimal point, so "12.50" shows "12" in the integer view and
                // ".50" in the fraction view; a whole price such as "12" leaves the fraction empty.
                String[] priceParts=goods.get(position).getPrice_member().split("\\.");
                holder.setText(R.id.tv_price_now_integer,priceParts[0]);
                holder.setText(R.id.tv_price_now_fraction,priceParts.length>1?"."+priceParts[1]:"");
                imageLoader.displayImage(mContext,"http://shop.example/"+goods.get(position).getImage(), (ImageView) holder.getView(R.id.iv_shop_picture));
                holder.setText(R.id.tv_price_old,goods.get(position).getPrice_market());
                holder.getView(R.id.middle_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpGoodsDetail(goods.get(position).getId());
                    }
                });
            }
        });
    }

    /**
     * Category grid two columns wide with a custom divider drawable. The decoration check keeps it
     * at one divider across resumes.
     */
    private void inittopData(final List<PrintConsumablesBean.PrindConsumableData.GoodsTypeBean> goods_type) {
        GridLayoutManager topLayoutManager=new GridLayoutManager(this,2);
        firstRecyclerView.setLayoutManager(topLayoutManager);
        if (firstRecyclerView.getItemDecorationCount() == 0) {
            firstRecyclerView.addItemDecoration(new DividerGridItemDecoration(this,getResources().getDrawable(R.drawable.shape_divider1)));
        }
        firstRecyclerView.setAdapter(new CommonAdapter<String>(mContext,R.layout.item_rlv_print_material_top,goods_type) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                holder.setText(R.id.tv_shop_title,goods_type.get(position).getClass_name());
                imageLoader.displayImage(mContext,"http://shop.example/"+ goods_type.get(position).getPic_url(), (ImageView) holder.getView(R.id.iv_shop_picture));
                holder.getView(R.id.newest_item_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Category cells open the same goods detail screen as product rows and
                        // pass the category's id.
                        jumpGoodsDetail(goods_type.get(position).getId());
                    }
                });
            }
        });
    }

    /**
     * Opens the goods detail screen with request code 1. The id must be a decimal integer string:
     * Integer.valueOf("42") passes 42, while a non-numeric or empty id throws
     * NumberFormatException and no screen opens.
     */
    private void jumpGoodsDetail(String id) {
        Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", Integer.valueOf(id));
        intent.putExtra("come", "hotSell");
        startActivityForResult(intent, 1);
    }

    /**
     * Builds the top banner the same way as the recommendation banner: prefixed image URLs and one
     * blank title per image.
     */
    private void initBannerData(List<PrintConsumablesBean.PrindConsumableData.TopImgBean> top_img) {
        int count=top_img.size();
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for(int i=0;i<count;i++){
            images.add("http://shop.example/"+top_img.get(i).getPic_url());
            titles.add(" ");
        }
        loadBannerData(topBanner,count,images,titles);
    }

    @Override
    public void onClickEvent(View v) {
        if (v==menuLl){
            initMenuPopupWindow(v);
        }
        if (v==searchRl){
            Intent intent=new Intent(mContext, HomeSearchActivity.class);
            intent.putExtra("goods_list_type","home");
            startActivity(intent);
        }
    }

    /**
     * Gives the banner a fresh adapter and data on each call. Auto-play is on only for two or more
     * images, so a single image, or none, stays still.
     */
    private void loadBannerData(BGABanner mBanner, int count, List<String> image, List<String> title) {
        mBanner.setAutoPlayAble(count >1);
        BGABannerAdapter bgaBannerAdapter=new BGABannerAdapter(mContext);
        mBanner.setAdapter(bgaBannerAdapter);
        mBanner.setData(image, title);
    }
    /**
     * Inflates and shows a new popup below the menu view, shifted 70 px left and 20 px up. Focus,
     * the transparent background drawable and the outside-touchable flag together let a tap
     * elsewhere close it.
     */
    public void initMenuPopupWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        menuPopupWindow= new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuPopupWindow.showAsDropDown(view,-70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes "1" under the "toSorta" preference key before starting MainActivity; the
                // message item does not write it.
                SharedPreferencesUtils.setStringValue(PrintConsumablesActivity.this,"toSorta","1");
                Intent intent=new Intent(PrintConsumablesActivity.this, MainActivity.class);
                startActivity(intent);
                menuPopupWindow.dismiss();
            }
        });
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MessageActivity.class);
                menuPopupWindow.dismiss();
            }
        });
    }
}
