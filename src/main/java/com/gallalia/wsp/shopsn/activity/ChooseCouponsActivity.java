/*
 * Lists the coupons the server offers for the goods passed in the "common" extra and returns the
 * one the user picks to the calling activity. beforeInitView reads the user id from shared
 * preferences and builds a JSON body. afterInitView calls initList, which shows a loading popup,
 * posts that body, and on a success code fills the RecyclerView from the parsed list. Tapping a
 * row's use button sends that coupon back with result code 1 and finishes. The back button
 * finishes, and the menu button opens a popup with home and message shortcuts.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.CouponBean;
import com.gallalia.wsp.shopsn.model.GetOrderCouponListBean;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpMyWallet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class ChooseCouponsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private Context mContext;
    private ImageView backIv;
    /**
     * Built anew each time a successful coupon response arrives; its rows come from the parsed
     * response, not from a list held here.
     */
    private CommonAdapter adapter;
    private RelativeLayout menuRl;
    private PopupWindow menuPopupWindow;
    private CouponBean couponBean;
    private LinearLayout choose_coupon_linear_load;
    /**
     * Created in setContentLayout so that show and both request callbacks can use it; this one
     * instance is opened before the request and closed in either callback.
     */
    private LoadingWindow loadingWindow;
    private String common;
    private String userId;
    private String appToken;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.choose_coupons_layout);
        loadingWindow= new LoadingWindow();
    }

    /**
     * Posting to choose_coupon_linear_load defers the loading popup until that view is attached,
     * since the popup is anchored to it. initView must already have found the view, or the post
     * call fails on null.
     */
    public void show(){
        choose_coupon_linear_load.post(new Runnable() {
            @Override
            public void run() {
                if(loadingWindow!=null){
                    loadingWindow.showLoadingWindow(choose_coupon_linear_load,ChooseCouponsActivity.this);
                    loadingWindow.backgroundAlpha((float)0.7,ChooseCouponsActivity.this);
                }

            }
        });
    }
    @Override
    public void beforeInitView() {
        mContext = this;
        userId = SharedPreferencesUtils.getStringValue(mContext, "appUserId", "");
        appToken = SharedPreferencesUtils.getStringValue(mContext, "appToken", "");
        String goodsSkuList = getIntent().getStringExtra("common");
        // The request body is built by hand. goodsSkuList is wrapped in quotes as a JSON string,
        // while userId goes in bare, so it must already be a valid JSON value. Goods "12_3" with
        // uid 7 gives {"goods_sku_list":"12_3","uid":7}.
        common = "{\"goods_sku_list\":\""+goodsSkuList+"\",\"uid\":"+userId+"}";
        Log.e("xiren",common);
    }

    @Override
    public void initView() {
        choose_coupon_linear_load = (LinearLayout) findViewById(R.id.choose_coupon_linear_load);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_use_coupons);
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {
        initList();
    }

    /**
     * Must run after beforeInitView has built common and initView has found the views. Both
     * callbacks close the loading popup, so it does not stay open once the request has finished.
     */
    private void initList() {
        show();
        HttpMyWallet.postToGetCouponnew(common, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa","优惠券错误："+e);
                loadingWindow.closeLoadingWindow();
            }

            @Override
            public void onResponse(String response, int id) {
                // Closing before parsing means the popup is gone even if the response cannot be
                // parsed.
                loadingWindow.closeLoadingWindow();
                Log.e("aa","优惠券："+response);
                final GetOrderCouponListBean getOrderCouponListBean = new Gson().fromJson(response,GetOrderCouponListBean.class);
                // Only code 0 fills the list; any other code leaves the RecyclerView as it was and
                // shows a no-coupons toast.
                if(getOrderCouponListBean.getCode() ==0){

                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    // The list handed to the adapter decides the row count; convert reads each
                    // row's fields from that same list by position instead of from o.
                    adapter = new CommonAdapter<String>(mContext, R.layout.item_rlv_coupons, getOrderCouponListBean.getData().getNiu_reponse()) {
                        @Override
                        protected void convert(ViewHolder holder, Object o, final int position) {

                            final List<GetOrderCouponListBean.DataBean.NiuReponseBean> data =getOrderCouponListBean.getData().getNiu_reponse() ;
                            holder.setText(R.id.coupon_name_tv,data.get(position).getShopname().getShop_name());
                            holder.setText(R.id.tv_my_coupons_price,data.get(position).getMoney());
                            // Start and end times are shown as received, joined by "--", so values
                            // "a" and "b" read "a--b".
                            holder.setText(R.id.coupon_time_tv,data.get(position).getStart_time()+"--"+data.get(position).getEnd_time());
                            // Each bind sets a fresh listener that captures this row's position,
                            // so a recycled view returns the coupon it currently shows.
                            holder.getView(R.id.tv_coupon_use).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setResultData(data.get(position));
                                }
                            });

                            setItemBackground(holder,position);

                        }
                    };
                    recyclerView.setAdapter(adapter);
                }else {

                    Toast.makeText(mContext, "暂无优惠券", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Hands the chosen coupon back as a Serializable extra under "coupon" with result code 1, then
     * finishes. The caller must check for code 1 and read that key.
     */
    private void setResultData(GetOrderCouponListBean.DataBean.NiuReponseBean myCouponBean){
        Intent result = new Intent();
        Bundle data = new Bundle();
        data.putSerializable("coupon",myCouponBean);
        result.putExtras(data);
        setResult(1,result);
        finish();
    }


    /**
     * Only the first four positions get their own background; position 4 and later fall to the
     * default, so position 7 uses coupon_bg_50 like position 0.
     */
    private void setItemBackground(ViewHolder holder, int position){
        switch (position){
            case 0:
                holder.setBackgroundRes(R.id.ll_coupons, R.drawable.coupon_bg_50);
                break;
            case 1:
                holder.setBackgroundRes(R.id.ll_coupons, R.drawable.coupon_bg_100);
                break;
            case 2:
                holder.setBackgroundRes(R.id.ll_coupons, R.drawable.coupon_bg_150);
                break;
            case 3:
                holder.setBackgroundRes(R.id.ll_coupons, R.drawable.coupon_bg_600);
                break;
            default:
                holder.setBackgroundRes(R.id.ll_coupons, R.drawable.coupon_bg_50);
                break;
        }

    }

    /**
     * Formats a Unix time in seconds as year.month.day in the default time zone, and returns the
     * fixed unknown-time text for null. The seconds are multiplied by 1000 to get milliseconds, so
     * "90" becomes 90000 ms. If the text is not a whole number, the Date keeps its creation time
     * and the current day is returned.
     */
    public static String getDateFromSeconds(String seconds) {
        final String NO_TIME = "时间未知";
        final String TIME_DATE = "yyyy.MM.dd";

        if (seconds == null) {
            return NO_TIME;
        }
        Date date = new Date();
        try {
            date.setTime(Long.parseLong(seconds) * 1000);
        } catch (NumberFormatException e) {
        }
        SimpleDateFormat df;
        df = new SimpleDateFormat(TIME_DATE);
        return df.format(date);
    }

    @Override
    public void onClickEvent(View v) {
        if (v == backIv) {
            finish();
        }
        if (v == menuRl) {
            initMenuPopupWindow(v);
        }
    }

    /**
     * Builds a new popup on each menu click, dropped below the menu button and shifted 70 px left
     * and 20 px up. Focus plus a transparent background drawable let a touch outside or the back
     * key close it.
     */
    public void initMenuPopupWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        menuPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored before MainActivity starts; either choice dismisses the popup
                // after starting its screen.
                SharedPreferencesUtils.setStringValue(ChooseCouponsActivity.this,"toSorta","1");
                Intent intent = new Intent(ChooseCouponsActivity.this, MainActivity.class);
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
