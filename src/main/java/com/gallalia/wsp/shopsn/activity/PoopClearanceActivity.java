/*
 * A full-screen clearance-sale screen that loads two server responses and fills banners, product
 * grids and a countdown from them. After the views are looked up, afterInitView starts both
 * requests. The first response, accepted only when its status is "1", feeds the top banner, a
 * two-column category grid, a middle banner and a two-column product grid. The second, accepted
 * only when its code is 0, feeds a horizontal limited-offer strip and its countdown. Every item
 * tap goes through jumpGoodsDetail, and the search and menu views are handled in onClickEvent.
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
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.BGABannerAdapter;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.bean.PoopClearanceBean;
import com.gallalia.wsp.shopsn.bean.PoopClearanceBean1;
import com.gallalia.wsp.shopsn.utils.DateTool;
import com.gallalia.wsp.shopsn.utils.DividerGridItemDecoration;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;
import com.gallalia.wsp.shopsn.utils.time.TimerUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PoopClearanceActivity extends BaseActivity {

    /**
     * Set to this activity in beforeInitView; the adapters, the image loader, the banner adapter
     * and the intents read it, so it must be set before any response arrives.
     */
    private Context mContext;
    private GlideImageLoader imageLoader;
    /**
     * Replaced by a new window each time the menu is opened; the menu item listeners dismiss
     * whichever window is current at the time of the click.
     */
    private PopupWindow menuPopupWindow;
    private BGABanner topBanner;
    private LinearLayout menuLl, timeParent;
    /**
     * The limited-offer strip, the middle category grid and the bottom product grid, each filled
     * by its own init method once its response is parsed.
     */
    private RecyclerView limitRecyclerView, middleRecyclerView, bottomRecyclerView;
    private RelativeLayout searchRl;
    private BGABanner middleBanner;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.poop_clearance_layout);
    }

    /**
     * Creates the shared image loader used by the adapters.
     */
    @Override
    public void beforeInitView() {
        mContext = this;
        imageLoader = new GlideImageLoader();
    }

    @Override
    public void initView() {
        searchRl = (RelativeLayout) findViewById(R.id.rl_search);
        // This activity is the listener for both search and menu; onClickEvent tells them apart by
        // comparing view identity.
        searchRl.setOnClickListener(this);
        menuLl = (LinearLayout) findViewById(R.id.ll_menu);
        menuLl.setOnClickListener(this);
        topBanner = (BGABanner) findViewById(R.id.top_poop_banner);
        timeParent = (LinearLayout) findViewById(R.id.ll_parent);
        limitRecyclerView = (RecyclerView) findViewById(R.id.rlv_clearance_top);
        middleRecyclerView = (RecyclerView) findViewById(R.id.rlv_clearance_middle);
        middleBanner = (BGABanner) findViewById(R.id.middle_poop_banner);
        bottomRecyclerView = (RecyclerView) findViewById(R.id.rlv_clearance_bottom);
    }

    @Override
    public void afterInitView() {
        // The two requests are independent and may complete in either order, since each response
        // fills only its own views.
        getData();
        getLimitedData();
    }

    private void getData() {
        HttpHome.getPoopClearanceData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // The response is parsed twice: first into ParentBean just to read the status,
                // then into the full bean only if the status is "1". Any other status leaves every
                // section from this response empty.
                ParentBean parentBean = new Gson().fromJson(response, ParentBean.class);
                if (parentBean.getStatus().equals("1")) {
                    PoopClearanceBean data = new Gson().fromJson(response, PoopClearanceBean.class);
                    // Each section receives a sub-list of the same parsed data.
                    initTopBanner(data.getData().getTop_img());
                    initPoopData(data.getData().getPoopClear());
                    initPoopBanner(data.getData().getPoopClear_ad());
                    initLastData(data.getData().getLast_clear());
                }
            }
        });
    }

    private void getLimitedData() {
        HttpHome.getPoopClearanceData1(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // Parsed once; a code other than 0 leaves the strip and countdown empty.
                PoopClearanceBean1 data = new Gson().fromJson(response, PoopClearanceBean1.class);
                if (data.getCode() == 0){
                    initLimitedData(data.getData().getNiu_reponse().getData());
                }
            }
        });
    }

    /**
     * The adapter's item type is unused: convert reads last_clear by position instead of the
     * passed object, so the list captured here is what every row shows.
     */
    private void initLastData(final List<PoopClearanceBean.PoopClearanceData.LastClearBean> last_clear) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        bottomRecyclerView.setLayoutManager(gridLayoutManager);
        // Each call adds another decoration, so calling this twice would draw doubled dividers.
        bottomRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        bottomRecyclerView.setAdapter(new CommonAdapter<String>(this, R.layout.item_rlv_home_shop_like, last_clear) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                holder.setText(R.id.tv_price, last_clear.get(position).getPrice_market());
                holder.setText(R.id.tv_home_shop_title, last_clear.get(position).getTitle());
                // Image paths from the server are relative and are prefixed with the shop host to
                // form a full URL.
                imageLoader.displayImage(mContext, "http://shop.example/" + last_clear.get(position).getImg(), (ImageView) holder.getView(R.id.iv_home_shop_pic));
                holder.getView(R.id.commond_item_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is passed as a string and parsed into an int in jumpGoodsDetail.
                        jumpGoodsDetail(last_clear.get(position).getId());
                    }
                });
            }
        });
    }

    /**
     * Builds parallel image and title lists for the middle banner. Each title is a single space,
     * so both lists stay the same length as the ad list.
     */
    private void initPoopBanner(List<PoopClearanceBean.PoopClearanceData.PoopClearAdBean> poopClear_ad) {
        int count = poopClear_ad.size();
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            images.add("http://shop.example/" + poopClear_ad.get(i).getPic_url());
            titles.add(" ");
        }
        loadBannerData(middleBanner, count, images, titles);
    }

    private void initPoopData(final List<PoopClearanceBean.PoopClearanceData.PoopClearBean> poopClear) {
        GridLayoutManager middleManager = new GridLayoutManager(this, 2);
        middleRecyclerView.setLayoutManager(middleManager);
        // Same two-column grid as the bottom list, but with its own divider drawable.
        middleRecyclerView.addItemDecoration(new DividerGridItemDecoration(this, this.getResources().getDrawable(R.drawable.shape_divider1)));
        middleRecyclerView.setAdapter(new CommonAdapter<String>(this, R.layout.item_rlv_print_material_top, poopClear) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                // Shows the category name rather than a product title, yet the tap still opens the
                // goods detail screen with this entry's id.
                holder.setText(R.id.tv_shop_title, poopClear.get(position).getClass_name());
                imageLoader.displayImage(mContext, "http://shop.example/" + poopClear.get(position).getPic_url(), (ImageView) holder.getView(R.id.iv_shop_picture));
                holder.getView(R.id.newest_item_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpGoodsDetail(poopClear.get(position).getId());
                    }
                });
            }
        });
    }

    private void initLimitedData(final List<PoopClearanceBean1.DataBeanX.NiuReponseBean.DataBean> data) {
        // The countdown uses the end time of the first item only; with no item on offer there is
        // no countdown and the strip stays empty.
        if (!data.isEmpty()) {
            // The end time string is converted to a timestamp before being passed to the timer.
            initRushTimerView(DateTool.dateToStamp(data.get(0).getEnd_time()));
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the limited offers scroll sideways in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        limitRecyclerView.setLayoutManager(linearLayoutManager);
        limitRecyclerView.setAdapter(new CommonAdapter<String>(this, R.layout.item_rlv_clearance_top, data) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                holder.setText(R.id.tv_shop_title, data.get(position).getGoods_name());
                imageLoader.displayImage(mContext, "http://shop.example/" + data.get(position).getPicture().getPic_spec_small(), (ImageView) holder.getView(R.id.limit_item_icon));
                // The promotion price goes in the main price view and the regular price in the
                // decimal view.
                holder.setText(R.id.limit_item_price, data.get(position).getPromotion_price());
                holder.setText(R.id.limit_item_decimal, data.get(position).getPrice());
                holder.getView(R.id.limit_item_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The numeric goods id is turned into a string by concatenation, only to
                        // be parsed back in jumpGoodsDetail.
                        jumpGoodsDetail(data.get(position).getGoods_id() + "");
                    }
                });
            }
        });
    }

    /**
     * Integer.valueOf throws NumberFormatException for an id that is not a plain integer. Every
     * caller passes the tag "hotSell" and request code 1.
     */
    private void jumpGoodsDetail(String id) {
        Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", Integer.valueOf(id));
        intent.putExtra("come", "hotSell");
        startActivityForResult(intent, 1);
    }

    private void initRushTimerView(long time) {
        // The pattern letters dd, HH, mm and ss show days, hours, minutes and seconds left. The
        // builder calls style the view before getmDateTv returns it.
        TextView timerView = TimerUtils.getTimer(0, this, time, "dd\u5929HH\u65f6mm\u5206ss\u79d2", R.drawable.timer_shape)
                .setTimerPadding(10, 10, 10, 10)
                .setTimerTextColor(Color.BLACK)
                .setTimerTextSize(40)
                .setTimerGapColor(Color.BLACK)
                .getmDateTv();
        // Each call adds a new view, so a second response would show two timers side by side.
        timeParent.addView(timerView);
        setmLayoutParams(timerView);
    }

    private void setmLayoutParams(TextView tv) {
        // The cast to LinearLayout params only works after addView, because the LinearLayout
        // parent is what supplies them; calling this before adding would fail.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
        params.setMargins(20, 20, 20, 20);
        tv.setLayoutParams(params);
    }

    private void initTopBanner(List<PoopClearanceBean.PoopClearanceData.TopImgBean> top_img) {
        int count = top_img.size();
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            images.add("http://shop.example/" + top_img.get(i).getPic_url());
            titles.add(" ");
        }
        loadBannerData(topBanner, count, images, titles);
    }

    /**
     * Shared by both banners. Auto-play is on only when there are at least two images; with one
     * image, or none, the banner does not rotate.
     */
    private void loadBannerData(BGABanner banner, int count, List<String> image, List<String> title) {
        //设置true就是自动轮播，设置false就是手动轮播
        banner.setAutoPlayAble(count > 1);
        //设置适配器
        BGABannerAdapter bannerAdapter = new BGABannerAdapter(mContext);
        banner.setAdapter(bannerAdapter);
        //设置数据
        banner.setData(image, title);
    }

    @Override
    public void onClickEvent(View v) {
        // Two separate checks on view identity; only menuLl and searchRl are handled, and any
        // other view does nothing.
        if (v == menuLl) {
            this.initMenuPopupWindow(v);
        }
        if (v == searchRl) {
            // 跳转到搜索页
            Intent intent = new Intent(mContext, HomeSearchActivity.class);
            // Tells the search screen which list type it was opened from.
            intent.putExtra("goods_list_type", "home");
            startActivity(intent);
        }
    }

    /**
     * A new popup is inflated and shown on every menu tap. Being focusable with a transparent
     * background lets touches outside it close the popup. The -70 and -20 offsets shift it left
     * and up relative to the anchor view.
     */
    public void initMenuPopupWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        menuPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);
        //设置popupWindow里的按钮的事件
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores "toSorta" as "1" before opening MainActivity, so MainActivity can read
                // the flag when it starts.
                SharedPreferencesUtils.setStringValue(PoopClearanceActivity.this, "toSorta", "1");
                Intent intent = new Intent(PoopClearanceActivity.this, MainActivity.class);
                startActivity(intent);
                // Dismissed after starting the new screen so the popup does not stay open when the
                // user comes back.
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
