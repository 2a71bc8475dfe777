/*
 * Shows the details of a goods item bought with points and starts the exchange for it. The goods
 * id comes from the Intent and the user id from shared preferences. HttpMyWallet loads the item
 * details, which fill an image pager, the title, the points cost and the price fields. Tapping the
 * convert button sends a one-item JSON list, built from goodsId and the price text in moneyTv, to
 * HttpShopCart.integralGotoPay. When the reply status is "1", the returned data is passed to
 * ConfirmOrderActivity with buyType "3".
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.ShopDetailPictureAdapter;
import com.gallalia.wsp.shopsn.bean.IntegralGoToPayBean;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.bean.ShopCarGoods;
import com.gallalia.wsp.shopsn.model.GetGoodsDetailsModel;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpMyWallet;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpShopCart;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 描述:  积分兑换详情
 */

public class ExchangeDetailActivity extends BaseActivity {

    /**
     * An empty string is stored when no "appUserId" value has been saved.
     */
    private String userId;
    private String goodsId;
    /**
     * Holds the last parsed detail response. It stays null until the first reply arrives.
     */
    GetGoodsDetailsModel getGoodsDetailsModel;
    /** 积分兑换标记, sent as is_integral */
    private String integral = "1";
    /** 图片控件 */
    private ViewPager viewPager;
    /** 图片数量 */
    private TextView tvPicNowAll;
    private TextView tvPicNowNum;

    private TextView titleTv, integralTv, moneyTv, brandTv, integralBottomTv, commitTv;
    private RecyclerView recyclerView;
    /**
     * Page views for the pager. The array is rebuilt each time initPicViewPager runs.
     */
    private ImageView[] mImageViews;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.exchange_detail_layout);
    }

    @Override
    public void beforeInitView() {
        goodsId = getIntent().getStringExtra("goodsId");
        userId = SharedPreferencesUtils.getStringValue(this, "appUserId", "");
    }

    @Override
    public void initView() {
        tvPicNowAll = (TextView) findViewById(R.id.tv_shop_detail_picnumber_all);
        tvPicNowNum = (TextView) findViewById(R.id.tv_shop_detail_picnumber_now);
        viewPager = (ViewPager) findViewById(R.id.vp_shop_detail_pic);

        titleTv = (TextView) findViewById(R.id.exchange_detail_title);
        integralTv = (TextView) findViewById(R.id.exchange_detail_integral);
        moneyTv = (TextView) findViewById(R.id.exchange_detail_money);
        brandTv = (TextView) findViewById(R.id.exchange_detail_brand);
        recyclerView = (RecyclerView) findViewById(R.id.exchange_detail_rlv);
        integralBottomTv = (TextView) findViewById(R.id.integral_bottom);
        commitTv = (TextView) findViewById(R.id.tv_convert);
        commitTv.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {
        initData();
    }

    private void initData() {
        HttpMyWallet.getExchangeGoodsData(userId, goodsId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa", "积分商品详情错误：" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "积分商品详情数据：" + response);
                Log.e("aa", "商品详情数据：" + response);
                // The same response text is logged twice before being parsed by Gson into the
                // detail model.
                getGoodsDetailsModel = new Gson().fromJson(response, GetGoodsDetailsModel.class);
                // The views are filled only when the code is 0 and the item body is present.
                // Otherwise moneyTv stays empty, and the convert button does nothing.
                if (getGoodsDetailsModel.getCode() == 0 && getGoodsDetailsModel.getData().getNiu_reponse() != null) {
                    List<String> image_list = new ArrayList<>();
                    GetGoodsDetailsModel.DataBean.NiuReponseBean niu_reponse = getGoodsDetailsModel.getData().getNiu_reponse();
                    for (int i = 0; i < niu_reponse.getImg_list().size(); i++) {
                        // Each image's cover path is appended to a fixed image host, because the
                        // pager loads complete addresses.
                        image_list.add("http://images.shop.example/" + niu_reponse.getImg_list().get(i).getPic_cover());
                    }
                    initPicViewPager(image_list);
                    titleTv.setText(getGoodsDetailsModel.getData().getNiu_reponse().getGoods_name());
                    integralTv.setText(getGoodsDetailsModel.getData().getNiu_reponse().getPoint_exchange() + "");
                    integralBottomTv.setText(getGoodsDetailsModel.getData().getNiu_reponse().getPoint_exchange() + "");
                    moneyTv.setText(getGoodsDetailsModel.getData().getNiu_reponse().getPrice() + "");
                    // The price is written to both moneyTv and brandTv. The exchange step later
                    // parses the value shown in moneyTv.
                    brandTv.setText(getGoodsDetailsModel.getData().getNiu_reponse().getPrice() + "");
                }
            }
        });
    }

    /**
     * 初始化顶部viewpager
     */
    private void initPicViewPager(List<String> goodsImgs) {
        // If goodsImgs is null, the exception is swallowed and viewSize stays 0. The loop is then
        // skipped and the total count shows "0".
        int viewSize = 0;
        try {
            viewSize = goodsImgs.size();
            mImageViews = new ImageView[goodsImgs.size()];
        } catch (Exception e) {
        }

        for (int i = 0; i < viewSize; i++) {
            ImageView imageView = new ImageView(this);
            mImageViews[i] = imageView;
            //使用ImageLoader对图片进行加装！图片地址已包含主机
            GlideImageLoader imageLoader = new GlideImageLoader();
            imageLoader.displayImage(this, goodsImgs.get(i), imageView);
        }
        //显示图片数量
        tvPicNowAll.setText(viewSize + "");

        // The adapter receives the page views and the current-page label.
        ShopDetailPictureAdapter adapter = new ShopDetailPictureAdapter(mImageViews, tvPicNowNum);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager positions start at 0, so 1 is added for display. For example, position
                // 2 shows "3".
                tvPicNowNum.setText(position + 1 + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }


    @Override
    public void onClickEvent(View v) {
        // TextView.length() counts the characters currently shown, which is 0 until a successful
        // detail reply fills moneyTv.
        if (v == commitTv && moneyTv.length() > 0) {
            getCommitData();
        }
    }

    private void getCommitData() {
        // Sends integral ("1"), the user id and the one-item goods JSON asynchronously.
        HttpShopCart.integralGotoPay(userId, integral, getGotoPayGsonInfo(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa", "积分提交错误：" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "积分提交数据：" + response);
                // The reply is first parsed as a ParentBean only to read its status. Only when the
                // status is "1" is it parsed again as IntegralGoToPayBean to get the order data.
                ParentBean parentBean = new Gson().fromJson(response, ParentBean.class);
                if (parentBean.getStatus().equals("1")) {
                    IntegralGoToPayBean integralGoToPayBean = new Gson().fromJson(response, IntegralGoToPayBean.class);
                    Intent intent = new Intent(ExchangeDetailActivity.this, ConfirmOrderActivity.class);//提交成功，跳转到确认订单页面
                    intent.putExtra("buyType", "3");
                    Bundle bundle = new Bundle();
                    // If putting the data into the Bundle throws, the error is logged and the
                    // confirm-order screen is not opened.
                    try {
                        bundle.putSerializable("order_goods_data", integralGoToPayBean.getData());//传递参数到下一个页面
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.e("aa", "错误数据：" + e);
                    }
                }
            }
        });
    }

    /**
     * Builds a JSON array holding one ShopCarGoods with quantity 1 and the price read back from
     * moneyTv. For example, moneyTv "12.5" gives price_new 12.5. Whatever text moneyTv holds must
     * parse as a double, or parseDouble throws NumberFormatException; the exchange button calls it
     * only once the detail has filled moneyTv.
     */
    private String getGotoPayGsonInfo() {
        List<ShopCarGoods> gotoPayGoodsList = new ArrayList<>();
        ShopCarGoods shopCarGoods = new ShopCarGoods();
        shopCarGoods.setId(goodsId);
        shopCarGoods.setNum(1);
        shopCarGoods.setPrice_new(Double.parseDouble(moneyTv.getText().toString().trim()));
        // The list always holds exactly one entry, so the JSON array has a single element.
        gotoPayGoodsList.add(shopCarGoods);
        return new Gson().toJson(gotoPayGoodsList);
    }
}
