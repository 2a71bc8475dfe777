/*
 * Shows a full-screen flash-sale list in a two-column grid. afterInitView requests the offers
 * through HttpHome while a loading window is shown, and a reply is parsed with Gson and bound to
 * the grid when its code is 0. Each cell shows the product name, cover image, promotional and
 * regular prices and a live countdown to the offer's end time. Tapping a cell opens
 * GoodsDetailsActivity with the product id and promotional price. A menu icon opens a popup with
 * home and message shortcuts.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.PoopClearanceBean1;
import com.gallalia.wsp.shopsn.utils.DateTool;
import com.gallalia.wsp.shopsn.utils.DividerGridItemDecoration;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;
import com.gallalia.wsp.shopsn.utils.time.TimerUtils;

import java.util.List;

import okhttp3.Call;

public class XianShiActivity extends BaseActivity {
    private ImageView xianshiBack;
    private TextView title;
    private RecyclerView recyclerView;
    /**
     * One loader instance serves every grid cell.
     */
    private GlideImageLoader imageLoader = new GlideImageLoader();
    private PopupWindow menuPopupWindow;


    private ImageView iv_menu;
    private LoadingWindow loadingWindow;
    private LinearLayout xianshi_linear_load;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.electric_layout);
        // Created with the content view; show() and both network callbacks use this single
        // instance.
        loadingWindow = new LoadingWindow();
    }

    @Override
    public void beforeInitView() {

    }

    /**
     * Posting to the anchor view defers the loading window until that view is attached and its
     * queue runs, because a window anchored to a view needs that view's window. backgroundAlpha is
     * given 0.7.
     */
    public void show() {
        xianshi_linear_load.post(new Runnable() {
            @Override
            public void run() {
                if (loadingWindow != null) {
                    loadingWindow.showLoadingWindow(xianshi_linear_load, XianShiActivity.this);
                    loadingWindow.backgroundAlpha(0.7f, XianShiActivity.this);
                }
            }
        });

    }

    @Override
    public void initView() {
        xianshi_linear_load = (LinearLayout) findViewById(R.id.xianshi_linear_load);
        title = (TextView) findViewById(R.id.title_tv);
        xianshiBack = (ImageView) findViewById(R.id.xianshi_back);
        title.setText("限时抢购");
        recyclerView = (RecyclerView) findViewById(R.id.electric_rlv);
        // Two cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this));

        xianshiBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        iv_menu = (ImageView) findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {
        // The fetch starts only after the views exist, because show() and initLimitedData use
        // xianshi_linear_load and recyclerView.
        getLimitedData();
    }

    private void getLimitedData() {
        show();
        // Both callbacks close the loading window first, so it goes away whether the request
        // fails, returns another code or succeeds.
        HttpHome.getPoopClearanceData1(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingWindow.closeLoadingWindow();
            }

            @Override
            public void onResponse(String response, int id) {
                loadingWindow.closeLoadingWindow();
                PoopClearanceBean1 data = new Gson().fromJson(response, PoopClearanceBean1.class);
                // Only code 0 fills the grid; any other code leaves the grid without an adapter,
                // so it stays blank.
                if (data.getCode() == 0) {
                    // The offers sit three levels deep: data, then niu_reponse, then its data
                    // list.
                    initLimitedData(data.getData().getNiu_reponse().getData());
                }
            }
        });
    }

    /**
     * 初始化限时抢购
     */
    private void initLimitedData(final List<PoopClearanceBean1.DataBeanX.NiuReponseBean.DataBean> data) {
        // Each bind reads the captured list by position rather than the item argument, so the list
        // passed here must stay the one the adapter was built with.
        recyclerView
                .setAdapter(new CommonAdapter<String>(this, R.layout.item_rlv_clearance_top, data) {
                    @Override
                    protected void convert(ViewHolder holder, final Object o, final int position) {
                        holder.setText(R.id.tv_shop_title, data.get(position).getGoods_name());            // 设置商品名称

                        Log.v("获取图片地址：", "http://b2b2c.shop.example/" + data.get(position).getPicture().getPic_spec_small());

                        imageLoader.displayImage(mContext, "http://b2b2c.shop.example/" + data.get(position).getPicture().getPic_cover_small(),
                                (ImageView) holder.getView(R.id.limit_item_icon)); // 设置图片
                        final LinearLayout timeParent = (LinearLayout) holder.getView(R.id.ll_parent1);
                        // Each bind builds a fresh countdown view from the offer's end time, which
                        // DateTool.dateToStamp turns into a timestamp.
                        initRushTimerView(timeParent, DateTool.dateToStamp(data.get(position).getEnd_time()));

                        holder.setText(R.id.limit_item_decimal, data.get(position).getPromotion_price());
                        holder.setText(R.id.limit_item_price, data.get(position).getPrice());

                        holder.getView(R.id.limit_item_rl).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The promotional price is appended to "" so it travels as a
                                // String extra, whatever type the getter returns.
                                jumpGoodsDetail(data.get(position).getGoods_id(), data.get(position).getPromotion_price() + "");
                            }
                        });
                    }
                });
    }


    /**
     * 显示时间
     */
    private void initRushTimerView(LinearLayout timeParent, long time) {
        // Builds a countdown TextView in the pattern days天hours时minutes分seconds秒, with 10 px
        // padding on every side, white text at size 40 and opaque white (ARGB 0xFFFFFFFF) gaps.
        // getmDateTv then takes the view out of the builder.
        TextView timerView = TimerUtils.getTimer(3, this, time, "dd天HH时mm分ss秒", R.drawable.timer_shape)
                .setTimerPadding(10, 10, 10, 10)
                .setTimerTextColor(getResources().getColor(R.color.white))
                .setTimerTextSize(40)
                .setTimerGapColor(0xFFFFFFFF).getmDateTv();

        // The view is added before its margins are set: getLayoutParams() is null until the view
        // has a parent, and addView gives it LinearLayout.LayoutParams, so the cast in
        // setmLayoutParams holds. A reused cell drops the countdown of the offer it showed before.
        timeParent.removeAllViews();
        timeParent.addView(timerView);
        setmLayoutParams(timerView);
    }

    /**
     * Puts a 20 px margin on every side. The cast requires the view to sit in a LinearLayout, and
     * setLayoutParams is called again so the new margins trigger a layout pass.
     */
    private void setmLayoutParams(TextView tv) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
        params.setMargins(20, 20, 20, 20);
        tv.setLayoutParams(params);
    }

    /**
     * 跳转商品详情
     */

    private void jumpGoodsDetail(final int id, String prices) {
        // Opens the detail screen marked as coming from "hotSell" and from the flash sale, with
        // the goods id and price as extras, under request code 1.
        Intent intent = new Intent(this, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", id);
        intent.putExtra("come", "hotSell");
        intent.putExtra("xianshi", "xianshi");
        intent.putExtra("prices", prices);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClickEvent(View v) {
        if (v == iv_menu) {
            initMenuPopupWindow(v);
        }
    }


    /**
     * Rebuilds the popup on every menu tap and drops it below the menu icon, 70 px left and 20 px
     * up. The item listeners dismiss whatever popup the field holds when they are clicked.
     */
    public void initMenuPopupWindow(View view) {

        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);

        menuPopupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        menuPopupWindow.setFocusable(true);

        // 设置允许在外点击消失
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        menuPopupWindow.showAsDropDown(view, -70, -20);

        menuPopupWindow.setOutsideTouchable(true);

        LinearLayout llHome = (LinearLayout) contentView
                .findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView
                .findViewById(R.id.ll_menu_message);

        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "toSorta" flag is stored as "1" before MainActivity is started.
                SharedPreferencesUtils.setStringValue(XianShiActivity.this, "toSorta", "1");
                Intent intent = new Intent(XianShiActivity.this, MainActivity.class);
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
