/*
 * Runs the order-confirmation screen and decides everything from the launching intent's buyType.
 * The value "1" is the cart, "2" is buy-now from goods details and "3" is a points exchange, and
 * it picks whether later code reads goods_list or gotoPayData. Startup chains three steps: fetch
 * the default address, then fetch express companies for that address, then fill in images, counts
 * and totals. Sub-screens for address, goods, payment and shipping, coupons and invoice report
 * back through onActivityResult, while shop coupons arrive as an EventBus event; both paths feed
 * money changes into calculatedPrice. Submitting builds a hand-made JSON common_param and, on
 * success, opens PayActivity with the returned amount and trade number.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.toolsfinal.DateUtils;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.bean.BillInfoBean;
import com.gallalia.wsp.shopsn.bean.GotoPayBean;
import com.gallalia.wsp.shopsn.bean.IntegralGoToPayBean;
import com.gallalia.wsp.shopsn.bean.ParentBean2;
import com.gallalia.wsp.shopsn.bean.ShopSkuBean;
import com.gallalia.wsp.shopsn.model.CreatOrderModel;
import com.gallalia.wsp.shopsn.model.GetDefaultAddress;
import com.gallalia.wsp.shopsn.model.GetExpressCompanyModel;
import com.gallalia.wsp.shopsn.model.GetGoodsDetailsModel;
import com.gallalia.wsp.shopsn.model.GetOrderCouponListBean;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.KefuUtils;
import com.gallalia.wsp.shopsn.utils.OkHttpUtils;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpMyOrder;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds all order state in fields shared by the network callbacks, click handling and result
 * handling, so every method reads whatever the last step left there.
 */
public class ConfirmOrderActivity extends BaseActivity {
    // 返回,菜单，收货地址，配送方式，配送时间，支付方式，优惠券，发票信息的跳转
    private ImageView backIv;
    private RelativeLayout menuRl, keFu;
    private LinearLayout addressLl, goodsLl, payMethodLl, chooseCouponsLl, sendDateLl, isSueBillLl;
    private TextView allPriceTv, discountPriceTv, freightPriceTv, couponPriceTv, integralTv, totalPriceTv, submitOrderTv;
    private GlideImageLoader imageLoader;
    //===============================================
    private Context context;
    // 设置请求码
    public static int INTENT_ADDRESS = 1;
    public static int INTENT_GOODS_LIST = 2;
    public static int INTENT_PAY_METHOD = 3;
    public static int INTENT_CHOOSE_COUPON = 4;
    public static int INTENT_IS_BILL = 5;
    // 基本信息显示
    private TextView addressDetailTv, addressNameTv, addressMobilTv;
    private ImageView shopIconOneIv, shopIconTwoIv, shopIconThreeIv;
    private TextView shopNumberTv, payMethodTv, distributionMethodTv, couponTv, dateTv, isSueBillTv, confirm_order_yh_text;
    private EditText reMarkEt;

    // 新建整个activity从其他页面传递过来的参数数据
    // 收货地址ID
    private String addressId;
    // 发票信息实体类
    private BillInfoBean billInfoBean;
    /**
     * Default address returned by the server; it is set only when the address request reports code
     * 0.
     */
    private GetDefaultAddress.DataBean.NiuReponseBean niu_reponse_address;
    /**
     * Express companies for the current address; the first entry becomes the default shipping
     * choice.
     */
    private List<GetExpressCompanyModel.DataBean.NiuReponseBean> niu_reponse_address_freght;
    // 城市ID和省份ID
    private String cityid, provinceid;
    // 配送时需要的收货参数
    String sengid, shiid, xianid, shouphone, shouname, shoudetail;
    // 商品ID
    private String goodsId;
    //商品金额
    private String goodsPrice;
    //商品数量
    private String goodsNum;
    /**
     * Quantity for buy-now, read from the "goods_num" extra; it is -1 when the extra is absent.
     */
    private int goods_num;
    // 商品数量和总价
    private double priceAll = 0;
    private double couponPrice = 0;
    //============================================================
    // 配送方式和时间、优惠券、优惠、运费和订单总价
    private String title;
    /**
     * pricenum is the goods amount shown as text. prices is the base that calculatedPrice
     * subtracts from, and both start with the same string.
     */
    private String freight, pricenum;
    // 优惠券金额
    private double qian;
    // 优惠金额、运费、订单总价
    private double favorable = 0;
    /**
     * carriage is the freight of the chosen express company and is added to every recalculated
     * total; pricePay is a running goods sum.
     */
    private double  carriage = 0.00, pricePay = 0.00;
    private int numberAll = 0;
    // buyType为标识从商品详情页跳转、立即购买或者从购物车跳转两种跳转方式：1为从购物车，2为从详情立即购买,3为积分兑换
    private String buyType;
    /**
     * 1 when the invoice screen returned a bill request, 0 otherwise.
     */
    private int issueBills = 0;
    // 默认线上支付
    private int payType = 1;
    // 默认快递方式
    private int sendType = 2;
    // 从商品详情页面传递过来的参数
    private GetGoodsDetailsModel gotoPayData;
    private List<ParentBean2.DataBean.NiuReponseBean> goods_list;
    // 积分换购传递过来的参数
    private List<IntegralGoToPayBean.IntegralGoToPayData.GoodsBean> integralGoodsList;
    private String userId;
    TimePickerView pvTime;//时间选择模块
    private List<GotoPayBean.GotoPayGoods> goodsList;
    private ParentBean2.DataBean.NiuReponseBean gotoPay_Data;
    private String skuId;
    /**
     * Express company id, sent as shipping_company_id when the order is submitted.
     */
    private String send_id;
    private TextView integralLeftTv;
    private String paymoney, prices, mj_zs;
    /**
     * Holds one coupon id from the coupon list, or several ids joined with "-" from the
     * shop-coupon event; whichever arrives last wins.
     */
    private String couponId = "";
    private LinearLayout goneLl;
    /**
     * 优惠券的两种使用提示文本
     */
    private TextView tv_issue_bill_text_youhuijuan;
    /**
     * 优惠券的选择按钮
     */
    private LinearLayout ll_order_youhuijuan;


    @Override
    public void setContentLayout() {
        // Registration happens before any view exists so onMoonEvent can be delivered; onDestroy
        // must unregister to match.
        EventBus.getDefault().register(this);
        setFullScreen(true);
        setContentView(R.layout.confirm_order_layout);
    }

    @Override
    public void beforeInitView() {
        this.context = this;
        userId = SharedPreferencesUtils.getStringValue(this, "appUserId", "");
        //判断从购物车还是商品详情，继而区别从详情跳转过来的是立即购买还是积分兑换
        Intent intent = getIntent();
        // The launching intent must carry buyType, because equals is called on the extra directly.
        if (intent.getStringExtra("buyType").equals("2")) {
            buyType = "2";
            //第一次获取的单选id集合
            skuId = getIntent().getStringExtra("Sku_id");

            // Buy-now passes the full goods-details model inside the "goods" bundle; later sku
            // lookups compare its sku_list against skuId.
            gotoPayData = (GetGoodsDetailsModel) getIntent().getBundleExtra("goods").getSerializable("goods_details");
            goods_num = getIntent().getIntExtra("goods_num", -1);
            prices = getIntent().getStringExtra("prices");
            pricenum = prices;
            mj_zs = getIntent().getStringExtra("mj_zs");

            Log.e("TAG", prices + "商品详情传递过来的集合数据" + gotoPayData.getData().getNiu_reponse().getSku_list().size());
        } else if (intent.getStringExtra("buyType").equals("3")) {
            buyType = "3";
            // The points-exchange payload is cast to IntegralGoToPayData, so the caller must put
            // exactly that serializable type under "order_goods_data".
            integralGoodsList = ((IntegralGoToPayBean.IntegralGoToPayData) intent.getSerializableExtra("order_goods_data")).getGoods();
            // Copying into goods_list lets the cart-style code (images, sku strings, submission)
            // serve points orders too; the ArrayList constructor accepts the list only because
            // GoodsBean is a NiuReponseBean subtype.
            goods_list = new ArrayList<ParentBean2.DataBean.NiuReponseBean>(integralGoodsList);
            int point = 0;
            for (IntegralGoToPayBean.IntegralGoToPayData.GoodsBean goods : integralGoodsList) {
                // Total points are point_exchange times num per item. For example, 100×2 plus 50×1
                // gives 250, which becomes both prices and pricenum.
                point = point + goods.getPoint_exchange() * goods.getNum();
            }
            prices = pricenum = "" + point;
        } else {
            buyType = "1";
            prices = getIntent().getStringExtra("prices");
            pricenum = prices;
            goods_list = (List<ParentBean2.DataBean.NiuReponseBean>) getIntent().getBundleExtra("goods").getSerializable("goods_list");
        }
        // Starts with an empty bill so the invoice fields exist before IssueBillActivity returns
        // one.
        billInfoBean = new BillInfoBean();
    }

    @Override
    public void initView() {
        /**
         * 优惠券的两种使用提示文本
         */
        tv_issue_bill_text_youhuijuan = (TextView) findViewById(R.id.tv_issue_bill_text_youhuijuan);
        /**
         * 优惠券的选择按钮
         */
        ll_order_youhuijuan = (LinearLayout) findViewById(R.id.ll_order_youhuijuan);
        imageLoader = new GlideImageLoader();
        // The coupon hint row and every row below register this activity as the listener, so every
        // tap goes through the same handler.
        ll_order_youhuijuan.setOnClickListener(this);
        // 收货地址控件
        addressLl = (LinearLayout) findViewById(R.id.ll_address);
        addressLl.setOnClickListener(this);
        // 商品列表控件
        goodsLl = (LinearLayout) findViewById(R.id.ll_goods);
        goodsLl.setOnClickListener(this);

        // 支付方式控件
        payMethodLl = (LinearLayout) findViewById(R.id.ll_order_pay_method);
        payMethodLl.setOnClickListener(this);
        // 选择优惠券控件
        chooseCouponsLl = (LinearLayout) findViewById(R.id.ll_order_select_coupons);
        chooseCouponsLl.setOnClickListener(this);
        // 送货时间控件
        sendDateLl = (LinearLayout) findViewById(R.id.ll_date);
        sendDateLl.setOnClickListener(this);
        // 是否需要发票信息控件
        isSueBillLl = (LinearLayout) findViewById(R.id.ll_order_issue_bill);
        isSueBillLl.setOnClickListener(this);
        //收货地址顶部文本
        addressDetailTv = (TextView) findViewById(R.id.tv_address_detail);
        integralLeftTv = (TextView) findViewById(R.id.change_to_integral_left);       //支付积分还是下单购买
        goneLl = (LinearLayout) findViewById(R.id.confirm_coupon_ll);
        //收货人姓名电话
        addressNameTv = (TextView) findViewById(R.id.tv_address_name);
        addressMobilTv = (TextView) findViewById(R.id.tv_address_mobile);
        // 商品数量控件
        shopNumberTv = (TextView) findViewById(R.id.confirm_shop_number_tv);
        // 支付方式文本
        payMethodTv = (TextView) findViewById(R.id.tv_pay_method);
        // 配送方式文本
        distributionMethodTv = (TextView) findViewById(R.id.tv_logistice_method);
        // 优惠券文本
        couponTv = (TextView) findViewById(R.id.tv_coupon);
        // 订单时间文本
        dateTv = (TextView) findViewById(R.id.tv_date);
        // 是否发票信息文本
        isSueBillTv = (TextView) findViewById(R.id.tv_issue_bill);
        // 商品金额文本
        allPriceTv = (TextView) findViewById(R.id.tv_shop_price_all);
        // 优惠文本
        discountPriceTv = (TextView) findViewById(R.id.tv_favorable);
        // 运费
        freightPriceTv = (TextView) findViewById(R.id.tv_carriage);
        // 优惠券金额
        couponPriceTv = (TextView) findViewById(R.id.tv_coupon_price);
        // 积分文本
        integralTv = (TextView) findViewById(R.id.tv_integration);
        // 订单总价文本
        totalPriceTv = (TextView) findViewById(R.id.tv_shop_price_pay);
        // 提交按钮
        submitOrderTv = (TextView) findViewById(R.id.tv_submit_order);
        submitOrderTv.setOnClickListener(this);
        // 商品图片
        shopIconOneIv = (ImageView) findViewById(R.id.iv_shop_picture_1);
        shopIconTwoIv = (ImageView) findViewById(R.id.iv_shop_picture_2);
        shopIconThreeIv = (ImageView) findViewById(R.id.iv_shop_picture_3);
        // 留下的订单备注信息
        reMarkEt = (EditText) findViewById(R.id.et_confirm_order_remark);

        // 顶部控件
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
        //客服
        keFu = (RelativeLayout) findViewById(R.id.rl_menu);
        keFu.setOnClickListener(this);
        //==================
        // 获取系统时间并格式化
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        dateTv.setText(formatter.format(curDate));
        //==================
    }

    // 将字符串转换为float，为空或无法解析时返回默认值
    public static float convertToFloat(String number, float defaultValue) {
        // Gets the float in one parse attempt. For example, "12.5" returns 12.5f, while null, ""
        // or "abc" return defaultValue because the exception is ignored.
        if (!TextUtils.isEmpty(number)) {
            try {
                defaultValue = Float.parseFloat(number);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    @Override
    public void afterInitView() {
        // Points orders hide both coupon areas and put the points total in integralTv, whose text
        // is later sent as the "point" field.
        if (buyType.equals("3")) {
            // 如果是从积分兑换页面跳转添加的数据
            chooseCouponsLl.setVisibility(View.GONE);
            goneLl.setVisibility(View.GONE);
            integralLeftTv.setText("支付积分");
            integralTv.setText(prices);
        }
        // 请求网络列表数据
        loadNetworkValue();
    }


    /**
     * 从详情页面或者购物车页面加载数据
     */
    private void loadGoodsValue() {
        // 判断商品图片个数，开始赋值，例如积分兑换1件商品则加载一张商品图片，两件则加载两张，三件及以上则加载三张，若只有一件商品，不显示另外两件控件
        //购物车里面是集合，详情单选是 buyType = "2",多选是集合
        if (buyType.equals("2")) {
            imageLoader.displayImage(context, "http://shop.example/" + gotoPayData.getData().getNiu_reponse().getImg_list().get(0).getPic_cover(), shopIconOneIv);
            shopIconTwoIv.setVisibility(View.GONE);
            shopIconThreeIv.setVisibility(View.GONE);
        } else {
            loadGoodsImages();
        }
        // 商品总价和商品数量
        numberAll = 0;
        priceAll = 0;
        if (!buyType.equals("2")) {
            for (int i = 0; i < goods_list.size(); i++) {
                numberAll = numberAll + goods_list.get(i).getNum();
                // Each line adds price times quantity. For example, price "10.5" with num 2 adds
                // 21.0, and Double.valueOf throws if the price text is not numeric.
                priceAll = priceAll + Double.valueOf(goods_list.get(i).getPrice()) * goods_list.get(i).getNum();
            }
            shopNumberTv.setText("" + goods_list.size());
            freightPriceTv.setText(carriage + "");
            // The label shows the pricenum string rather than priceAll; only the goods-list result
            // path copies priceAll into pricenum first.
            allPriceTv.setText(pricenum);        //商品金额
            // These fixed values are assigned on every non-buy-now pass.
            favorable = 88.0;
            couponPrice = 5.0;

        } else {
            //价格
            priceAll = Double.valueOf(gotoPayData.getData().getNiu_reponse().getPrice()) * goods_num;
            shopNumberTv.setText("1");
            freightPriceTv.setText(carriage + "");
        }

    }


    // 加载商品图片
    private void loadGoodsImages() {
        // 商品数量
        int image_num;
        // 根据商品数量决定加载几张图片
        if (goods_list.size() < 4) {
            image_num = goods_list.size();
        } else {
            image_num = 3;
        }
        switch (image_num) {
            // 加载一张图片
            case 1:
                Log.e("OrderImage", "http://shop.example/" + goods_list.get(0).getPicture_info().getPic_cover());
                imageLoader.displayImage(context, "http://shop.example/" + goods_list.get(0).getPicture_info().getPic_cover(), shopIconOneIv);
                shopIconTwoIv.setVisibility(View.GONE);
                shopIconThreeIv.setVisibility(View.GONE);
                break;
            // 加载两张图片
            case 2:
                imageLoader.displayImage(context, "http://shop.example/" + goods_list.get(0).getPicture_info().getPic_cover(), shopIconOneIv);
                imageLoader.displayImage(context, "http://shop.example/" + goods_list.get(1).getPicture_info().getPic_cover(), shopIconTwoIv);
                shopIconThreeIv.setVisibility(View.GONE);
                break;
            // 加载三张图片
            case 3:
                imageLoader.displayImage(context, "http://shop.example/" + goods_list.get(0).getPicture_info().getPic_cover(), shopIconOneIv);
                imageLoader.displayImage(context, "http://shop.example/" + goods_list.get(1).getPicture_info().getPic_cover(), shopIconTwoIv);
                imageLoader.displayImage(context, "http://shop.example/" + goods_list.get(2).getPicture_info().getPic_cover(), shopIconThreeIv);
                break;
        }
    }

    // 请求网络默认地址等
    private void loadNetworkValue() {
        loadNetworkValue_address();
    }



    /**
     * Sends every sku with a fixed quantity of 3. Both callbacks are empty, so the response
     * changes nothing on screen.
     */
    private void loadNetworkValue_getMemberCouponList() {
        OkHttpUtils.Param param = new OkHttpUtils.Param("controller", "Order");
        OkHttpUtils.Param param1 = new OkHttpUtils.Param("method", "getMemberCouponList");
        String common = "";
        for (int i = 0; i < goods_list.size(); i++) {
            if (i != goods_list.size() - 1) {
                // Items are joined with commas and no trailing comma. For example, skus 11 and 12
                // become "11:3,12:3".
                common = common + goods_list.get(i).getSku_id() + ":3,";
            } else {
                common = common + goods_list.get(i).getSku_id() + ":3";
            }
        }
        String token = SharedPreferencesUtils.getStringValue(this, "appToken", "");
        // The sku string is put in quotes as a bare JSON string, next to a token field read from
        // shared preferences.
        OkHttpUtils.Param param2 = new OkHttpUtils.Param("common_param", "{\"" + common + "\",\"token\":\"" + token + "\"}");
        OkHttpUtils.getInstance(this, false).postRequest("http://shop.example/api", GetOrderCouponListBean.class, new OkHttpUtils.RequestJsonBeanCallBack<GetOrderCouponListBean>() {
            @Override
            public void success(GetOrderCouponListBean result) {

            }

            @Override
            public void error(IOException e) {

            }
        }, param, param1, param2);
    }

    /**
     * First link of the startup chain. It computes totals and labels, then requests the default
     * address, and a successful reply triggers the freight request and loadGoodsValue.
     */
    private void loadNetworkValue_address() {
        // 商品总价和商品数量
        numberAll = 0;
        priceAll = 0;
        // 判断某件商品处于被选中状态，下单购买和购物车传递过来的数据一并存入计算
        if (buyType.equals("2")) {
            // For buy-now, only the sku whose id matches skuId adds to priceAll. For example,
            // price "30" with quantity 2 gives 60; if no sku matches, priceAll stays 0.
            numberAll = getIntent().getIntExtra("goods_num", -1);
            for (int i = 0; i < gotoPayData.getData().getNiu_reponse().getSku_list().size(); i++) {
                if ((gotoPayData.getData().getNiu_reponse().getSku_list().get(i).getSku_id() + "").equals(skuId)) {
                    priceAll = priceAll + numberAll * Double.valueOf(gotoPayData.getData().getNiu_reponse().getSku_list().get(i).getPrice());
                }
            }
            shopNumberTv.setText("1");
        } else {
            for (int i = 0; i < goods_list.size(); i++) {
                // pricePay is not reset at the top of this method, unlike numberAll and priceAll.
                pricePay = pricePay + Double.valueOf(goods_list.get(i).getPrice()) * goods_list.get(i).getNum();
                numberAll = numberAll + goods_list.get(i).getNum();
                priceAll = priceAll + Double.valueOf(goods_list.get(i).getPrice()) * goods_list.get(i).getNum();
            }
            shopNumberTv.setText("" + goods_list.size());
        }
        // Both labels start from the intent's price strings; calculatedPrice later replaces the
        // total.
        allPriceTv.setText(pricenum);
        totalPriceTv.setText("" + prices);

        OkHttpUtils.Param param = new OkHttpUtils.Param("controller", "Member");
        OkHttpUtils.Param param1 = new OkHttpUtils.Param("method", "getDefaultExpressAddress");
        String token = SharedPreferencesUtils.getStringValue(this, "appToken", "");
        OkHttpUtils.Param param2 = new OkHttpUtils.Param("common_param", "{\"token\":\"" + token + "\"}");

        OkHttpUtils.getInstance(this, false).postRequest("http://shop.example/api", GetDefaultAddress.class, new OkHttpUtils.RequestJsonBeanCallBack<GetDefaultAddress>() {
            @Override
            public void success(GetDefaultAddress result) {
                Log.e("ADDRESS", result.toString());
                try {
                    // Code 0 means success. Any missing field throws inside the try and is only
                    // logged, so the rest of the chain (freight, goods values) does not run.
                    if (result.getCode() == 0) {
                        niu_reponse_address = result.getData().getNiu_reponse();
                        // The address is run through Html.fromHtml, then concatenated with "" into
                        // plain text, so the label gets the decoded characters without span
                        // styling.
                        Spanned addressdetil = Html.fromHtml("<span>" + niu_reponse_address.getAddress_info() + result.getData().getNiu_reponse().getAddress() + "</span>");
                        addressDetailTv.setText("" + addressdetil);
                        addressNameTv.setText(result.getData().getNiu_reponse().getConsigner());
                        addressMobilTv.setText(result.getData().getNiu_reponse().getMobile());
                        //得到城市ID和省份ID
                        cityid = "" + result.getData().getNiu_reponse().getCity();
                        provinceid = "" + result.getData().getNiu_reponse().getProvince();
                        Log.e("OrderConfirm", "确认订单页面获取到的城市ID" + cityid + "确认订单页面获取到的省份ID" + provinceid);
                        //配送时需要的参数
                        sengid = "" + result.getData().getNiu_reponse().getProvince();
                        shiid = "" + result.getData().getNiu_reponse().getCity();
                        xianid = "" + result.getData().getNiu_reponse().getDistrict();
                        shouphone = result.getData().getNiu_reponse().getMobile();
                        shouname = result.getData().getNiu_reponse().getConsigner();
                        shoudetail = result.getData().getNiu_reponse().getAddress();
                        // loadfreght is asynchronous, so loadGoodsValue fills the goods area at
                        // once and the freight result arrives later and recalculates the total.
                        loadfreght(cityid, provinceid);
                        loadGoodsValue();
                    } else {
                        Toast.makeText(ConfirmOrderActivity.this, "获取默认地址失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("xiren", "获取地址" + e);
                }
            }

            @Override
            public void error(IOException e) {

            }
        }, param, param1, param2);
    }

    /**
     * Asks for the express companies that serve the address for the current skus; for points
     * orders the sku string stays empty.
     */
    private void loadfreght(String cityid, String province_id) {

        OkHttpUtils.Param param = new OkHttpUtils.Param("controller", "Order");
        OkHttpUtils.Param param1 = new OkHttpUtils.Param("method", "getExpressCompany");
        String goods_sku_list = "";
        // 拼接商品sku列表
        if (buyType.equals("1")) {
            for (int i = 0; i < goods_list.size(); i++) {
                if (i != goods_list.size() - 1) {
                    // For example, sku 11 ×2 and sku 12 ×1 give "11:2,12:1".
                    goods_sku_list = goods_sku_list + goods_list.get(i).getSku_id() + ":" + goods_list.get(i).getNum() + ",";
                } else {
                    goods_sku_list = goods_sku_list + goods_list.get(i).getSku_id() + ":" + goods_list.get(i).getNum();
                }
            }
        } else if (buyType.equals("2")) {
            for (int i = 0; i < gotoPayData.getData().getNiu_reponse().getSku_list().size(); i++) {
                if ((gotoPayData.getData().getNiu_reponse().getSku_list().get(i).getSku_id() + "").equals(skuId)) {
                    goods_sku_list = goods_sku_list + gotoPayData.getData().getNiu_reponse().getSku_list().get(i).getSku_id() + ":" + goods_num;
                }
            }
        }

        // The province and city ids are inserted without quotes, so they must be numeric text for
        // the JSON to parse; the city key is spelled "city_ic" as the request expects it here.
        String common_params = "{\"shop_id\":0,\"goods_sku_list\":\"" + goods_sku_list + "\",\"province_id\":" + province_id + ",\"city_ic\":" + cityid + "}";
        OkHttpUtils.Param param2 = new OkHttpUtils.Param("common_param", common_params);

        OkHttpUtils.getInstance(this, false).postRequest("http://shop.example/api", GetExpressCompanyModel.class, new OkHttpUtils.RequestJsonBeanCallBack<GetExpressCompanyModel>() {
            @Override
            public void success(GetExpressCompanyModel result) {
                try {
                    if (result.getCode() == 0) {
                        niu_reponse_address_freght = result.getData().getNiu_reponse();
                        // 默认配送为列表第一家，同支付配送页的预选
                        GetExpressCompanyModel.DataBean.NiuReponseBean first = niu_reponse_address_freght.get(0);
                        // Feeds a made-up result into the pay-method branch of onActivityResult.
                        // The first company's name, fee and id are then applied just as if the
                        // user had picked it, and the current payment label is kept.
                        onActivityResult(INTENT_PAY_METHOD, INTENT_PAY_METHOD, new Intent().putExtra("payMethod", payMethodTv.getText().toString())
                                .putExtra("sendMethod", first.getCompany_name()).putExtra("paymoney", first.getExpress_fee()).putExtra("send_id", "" + first.getCo_id()));
                    } else {
                        Toast.makeText(ConfirmOrderActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("xiren", "这是请求什么" + e);
                }
            }

            @Override
            public void error(IOException e) {

            }
        }, param, param1, param2);
    }

    /**
     * Each check is a separate if rather than else-if, so one view that matches two fields runs
     * both branches.
     */
    @Override
    public void onClickEvent(View v) {
        // 返回
        if (v == backIv) {
            finish();
        }
        if (v == menuRl) {
            KefuUtils.getInstance(ConfirmOrderActivity.this).kefuLogin();
        }
        // 收货地址
        if (v == addressLl) {
            Intent intent = new Intent(this, AddressActivity.class);
            intent.putExtra("parent", "confirm");
            startActivityForResult(intent, INTENT_ADDRESS);
        }
        // 商品列表
        if (v == goodsLl) {
            // Reads the intent's extra rather than buyType; buy-now has no goods list to open.
            if (!getIntent().getStringExtra("buyType").equals("2")) {
                Intent intent = new Intent(this, GoodsListActivity.class);
                intent.putExtra("buyType", buyType);
                Bundle bundle = new Bundle();
                bundle.putSerializable("order_goods_data_to", (Serializable) goods_list);
                intent.putExtras(bundle);
                startActivityForResult(intent, INTENT_GOODS_LIST);
            }
        }
        // 支付方式
        if (v == payMethodLl) {
            Intent intent = new Intent(this, PayMethodActivity.class);
            Bundle bundle = new Bundle();
            String common = "";
            // 判断是下单购买的or购物车跳转
            if (buyType.equals("1")) {
                for (int i = 0; i < goods_list.size(); i++) {
                    if (i != goods_list.size() - 1) {
                        common = common + goods_list.get(i).getSku_id() + ":" + goods_list.get(i).getNum() + ",";
                    } else {
                        common = common + goods_list.get(i).getSku_id() + ":" + goods_list.get(i).getNum();
                    }
                }
            } else if (buyType.equals("2")) {
                for (int i = 0; i < gotoPayData.getData().getNiu_reponse().getSku_list().size(); i++) {
                    if ((gotoPayData.getData().getNiu_reponse().getSku_list().get(i).getSku_id() + "").equals(skuId)) {
                        common = common + gotoPayData.getData().getNiu_reponse().getSku_list().get(i).getSku_id() + ":" + goods_num;
                    }
                }
            }
            // The sku string is handed to PayMethodActivity, whose choice returns under request
            // code 3; the city id travels under the key "cytyid" as written.
            bundle.putSerializable("skuid", common);
            intent.putExtras(bundle);
            intent.putExtra("cytyid", cityid);
            intent.putExtra("provinceid", provinceid);
            startActivityForResult(intent, INTENT_PAY_METHOD);
        }
        // 优惠券选择(点击优惠券进入优惠券列表)
        if (v == chooseCouponsLl) {
            Intent intent1 = new Intent(this, ChooseCouponsActivity.class);
            String common = "";
            // 判断从购物车还是直接购买传递参数
            if (buyType.equals("1")) {
                for (int i = 0; i < goods_list.size(); i++) {
                    if (i != goods_list.size() - 1) {
                        common = common + goods_list.get(i).getSku_id() + ":" + goods_list.get(i).getNum() + ",";
                    } else {
                        common = common + goods_list.get(i).getSku_id() + ":" + goods_list.get(i).getNum();
                    }
                }
            } else if (buyType.equals("2")) {
                for (int i = 0; i < gotoPayData.getData().getNiu_reponse().getSku_list().size(); i++) {
                    if ((gotoPayData.getData().getNiu_reponse().getSku_list().get(i).getSku_id() + "").equals(skuId)) {
                        common = common + gotoPayData.getData().getNiu_reponse().getSku_list().get(i).getSku_id() + ":" + goods_num;
                    }
                }
            }
            // Uses the same sku:num format as the pay-method request; points orders send an empty
            // string.
            intent1.putExtra("common", common);
            startActivityForResult(intent1, INTENT_CHOOSE_COUPON);
        }
        // 优惠券选择(购买商品进入优惠券可领取列表)
        if (v == ll_order_youhuijuan) {
            // Shop coupons are chosen per shop. The amounts come back through onMoonEvent rather
            // than as an activity result.
            shopcouponlist();
        }
        // 配送时间
        if (v == sendDateLl) {
            popupTimePicker(dateTv);
        }
        // 发票信息
        if (v == isSueBillLl) {
            Intent intent1 = new Intent(this, IssueBillActivity.class);
            startActivityForResult(intent1, INTENT_IS_BILL);
        }
        // 提交订单
        if (v == submitOrderTv) {
            // Both branches call the same submit method, so submission does not depend on buyType.
            if (buyType.equals("3")) {
                // 执行商品积分兑换
                commitIntegralOrder();
            } else {
                commitIntegralOrder();
            }
        }
        if (v == keFu) {
            KefuUtils.getInstance(ConfirmOrderActivity.this).kefuLogin();
        }
    }

    /**
     * 购买商品的优惠券获取列表
     */
    private void shopcouponlist() {
        //得到多个商品的ID集合
        List<ShopSkuBean> shopSkus = new ArrayList<>();
        // Works on a copy so removing duplicate shops leaves goods_list intact for the sku loop
        // below.
        List<ParentBean2.DataBean.NiuReponseBean> oneGoodsPerShop = goods_list == null ? null : new ArrayList<>(goods_list);
        if (buyType.equals("1")) {
            /**
             * 过滤同一店铺的商品，得到去重后的店铺集合
             */
            for (int i = 0; i < oneGoodsPerShop.size(); i++) {
                for (int j = oneGoodsPerShop.size() - 1; j > i; j--) {
                    if (oneGoodsPerShop.get(i).getShop_name().equals(
                            oneGoodsPerShop.get(j).getShop_name())) {
                        oneGoodsPerShop.remove(j);
                    }
                }
            }
            /**
             * 按店铺拼接商品sku，每个店铺生成一条记录
             */
            for (int s = 0; s < oneGoodsPerShop.size(); s++) {
                String common = "";
                // Gathers every goods_list item of this shop into one sku string. The comma is
                // chosen by the item's index in the whole list, not its place within the shop.
                for (int i = 0; i < goods_list.size(); i++) {
                    if (oneGoodsPerShop.get(s).getShop_name().equals(goods_list.get(i).getShop_name())) {
                        if (i != goods_list.size() - 1) {
                            common = common + goods_list.get(i).getSku_id() + ":" + goods_list.get(i).getNum() + ",";
                        } else {
                            common = common + goods_list.get(i).getSku_id() + ":" + goods_list.get(i).getNum();
                        }
                    }
                }
                ShopSkuBean shopSku = new ShopSkuBean();
                shopSku.setShopname(oneGoodsPerShop.get(s).getShop_name());
                shopSku.setShopsku(common);
                // Each shop record starts with 0 money and no coupon; onMoonEvent later sums the
                // amounts it receives back.
                shopSku.setShop_money(0);
                shopSkus.add(shopSku);
            }
            Log.e("循环结果数量", "" + shopSkus.size());
        } else if (buyType.equals("2")) {
            ShopSkuBean shopSku = new ShopSkuBean();
            shopSku.setShopname(gotoPayData.getData().getNiu_reponse().getShop_name());
            shopSku.setShopsku(skuId + ":" + goods_num);
            shopSku.setShop_money(0);
            shopSkus.add(shopSku);
            Log.e("循环结果数量", "" + shopSkus.size());
        }
        Intent in = new Intent(this, ShopCouponActivity.class);
        // 发送带有严格类型化数据的对象
        Bundle bundle = new Bundle();
        // The list goes across as one serializable ArrayList so ShopCouponActivity receives the
        // shop records whole.
        bundle.putSerializable("shopskulist", (Serializable) shopSkus);
        in.putExtras(bundle);
        startActivityForResult(in, INTENT_CHOOSE_COUPON);
    }


    /**
     * 优惠券点击后的回调,显示金额，将优惠金额计算到实付金额与优惠金额上!
     *
     * @param shopSkus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(List<ShopSkuBean> shopSkus) {
        // Sums each shop's money and joins the coupon ids with "-". For example, amounts 5 and 10
        // with ids 3 and 7 give a total of 15.0 and the ids "3-7".
        float smoney = 0;
        //优惠券的ID
        String couponIds = "";
        for (int i = 0; i < shopSkus.size(); i++) {
            smoney = smoney + shopSkus.get(i).getShop_money();
            if (i != shopSkus.size() - 1) {
                couponIds = couponIds + shopSkus.get(i).getCouponId() + "-";
            } else {
                couponIds = couponIds + shopSkus.get(i).getCouponId();
            }
        }
        tv_issue_bill_text_youhuijuan.setText("¥" + smoney);
        //得到优惠券的ID
        couponId = "" + couponIds;
        // The float total becomes the discount, so the new total is prices minus that sum plus
        // carriage.
        calculatedPrice(smoney + "");
    }

    // 提交订单
    private void commitIntegralOrder() {
        // Builds the sku list from goods_list for cart and points orders, or from the matching
        // detail sku for buy-now, then posts the order.
        Map<String, String> map = new HashMap<>();
        StringBuffer sku_list = new StringBuffer();
        // 判断是下单购买的or购物车跳转
        if (!buyType.equals("2")) {
            for (int i = 0; i < goods_list.size(); i++) {
                if (i != goods_list.size() - 1) {
                    sku_list.append(goods_list.get(i).getSku_id() + ":" + goods_list.get(i).getNum() + ",");
                } else {
                    sku_list.append(goods_list.get(i).getSku_id() + ":" + goods_list.get(i).getNum());
                }
            }
        } else {
            List<GetGoodsDetailsModel.DataBean.NiuReponseBean.SkuListBean> sku_list1 = gotoPayData.getData().getNiu_reponse().getSku_list();
            for (int i = 0; i < sku_list1.size(); i++) {
                if ((sku_list1.get(i).getSku_id() + "").equals(skuId)) {
                    sku_list.append(sku_list1.get(i).getSku_id() + ":" + goods_num);
                }
            }
            // 没有选中的规格时默认使用第一个
            if (TextUtils.isEmpty(sku_list.toString())) {
                sku_list.append(sku_list1.get(0).getSku_id() + ":" + goods_num);
            }
        }
        HashMap<String, String> hashMap = new HashMap<>();

        // 转义备注中的反斜杠和引号，避免破坏JSON
        String comment = reMarkEt.getText().toString().trim().replace("\\", "\\\\").replace("\"", "\\\"");
        // Several fields come from on-screen text: mz_j from discountPriceTv, point from
        // integralTv and shipping_time from dateTv. jsonEscape turns a null receiver field into
        // the text "null" rather than failing.
        String strs = "{\"receiver_name\":\"" + jsonEscape(shouname) + "\",\"user_money\":\"0\",\"receiver_zip\":\"0\",\"receiver_address\":\"" + jsonEscape(shoudetail) + "\",\"receiver_province\":\"" + jsonEscape(sengid) + "\",\"buyer_message\":\"" + comment + "\",\"pay_type\":\"1\",\"shipping_money\":\"0\",\"coupon_id\":\"" + jsonEscape(couponId) + "\",\"mz_j\":\"" + jsonEscape(discountPriceTv.getText().toString()) + "\",\"buyer_ip\":\"0\",\"promotion_money\":\"0\",\"point\":\"" + jsonEscape(integralTv.getText().toString()) + "\",\"give_point\":\"0\",\"uid\":\"" + jsonEscape(userId) + "\",\"point_money\":\"0\",\"pay_money\":\"0.01\",\"shipping_company_id\":\"" + jsonEscape(send_id) + "\",\"receiver_mobile\":\"" + jsonEscape(shouphone) + "\",\"shipping_type\":\"1\",\"goods_sku_list\":\"" + jsonEscape(sku_list.toString()) + "\",\"receiver_city\":\"" + jsonEscape(shiid) + "\",\"receiver_district\":\"" + jsonEscape(xianid) + "\",\"order_type\":\"1\",\"shipping_time\":\"" + jsonEscape(dateTv.getText().toString().trim()) + "\"}";

        Log.e("数据结果", "数据结果" + strs);
        hashMap.put("common_param", strs);
        Log.e("TAG", map.toString());
        HttpMyOrder.setIntegralOrder(hashMap, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa", "积分提交订单错误：" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "积分提交订单数据：" + response);
                try {
                    // A reply that is not JSON, or that lacks data, throws into the catch, which
                    // shows the insufficient-points toast whatever the cause.
                    CreatOrderModel parentBean = new Gson().fromJson(response, CreatOrderModel.class);
                    if (parentBean.getCode() == 0) {
                        Toast.makeText(ConfirmOrderActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ConfirmOrderActivity.this, PayActivity.class);
                        // PayActivity gets the server's pay_money and out_trade_no, and this
                        // screen closes so Back does not return to a submitted order.
                        intent.putExtra("prices", parentBean.getData().getNiu_reponse().getPay_money() + "");
                        intent.putExtra("order_num", parentBean.getData().getNiu_reponse().getOut_trade_no());
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(ConfirmOrderActivity.this, parentBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ConfirmOrderActivity.this, "用户积分不足", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored, and resultCode is never checked, so any returned
        // intent is applied.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // 收货地址
            case 1:
                try {
                    // Updates only when a non-empty addressName comes back; any exception in this
                    // block is swallowed and the previous address stays.
                    if (!data.getStringExtra("addressName").equals("") && data.getStringExtra("addressName") != null) {
                        addressNameTv.setText(data.getStringExtra("addressName"));
                        addressMobilTv.setText(data.getStringExtra("addressMobile"));
                        Spanned addressdetil = Html.fromHtml("<span>" + data.getStringExtra
                                ("addressDetail") + "</span>");
                        addressDetailTv.setText(addressdetil);
                        // 地址id，提交订单用
                        addressId = data.getStringExtra("addressId");
                        sengid = data.getStringExtra("sengid");
                        shiid = data.getStringExtra("shiid");
                        xianid = data.getStringExtra("xianid");
                        shouphone = data.getStringExtra("shouphone");
                        shouname = data.getStringExtra("shouname");
                        shoudetail = data.getStringExtra("shoudetail");
                    }
                } catch (Exception e) {

                }
                break;
            // 商品数据
            case 2:
                goods_list = (List<ParentBean2.DataBean.NiuReponseBean>) data.getSerializableExtra("goods_list_data");
                freight = data.getStringExtra("freight");
                // 积分兑换的数量不变，支付积分不重算
                if (buyType.equals("1")) {
                    loadGoodsValue();
                    prices = pricenum = "" + priceAll;
                    allPriceTv.setText(pricenum);
                    calculatedPrice("" + qian);
                }
                break;
            // 支付方式
            case 3:
                payMethodTv.setText(data.getStringExtra("payMethod"));
                distributionMethodTv.setText(data.getStringExtra("sendMethod"));
                paymoney = data.getStringExtra("paymoney");
                // An empty fee counts as 0 freight; non-numeric text would throw from
                // Double.valueOf.
                carriage = TextUtils.isEmpty(paymoney) ? 0 : Double.valueOf(paymoney);
                freightPriceTv.setText(carriage + "");
                // 积分兑换的运费另付，不计入支付积分
                if (!buyType.equals("3")) {
                    calculatedPrice("" + qian);
                }
                send_id = data.getStringExtra("send_id");
                Log.e("TAG", "配送方式传递回来的配送ID" + send_id);
                // Any label other than these two leaves payType unchanged.
                if (payMethodTv.getText().toString().trim().equals("线上支付")) {
                    payType = 1;
                } else if (payMethodTv.getText().toString().trim().equals("货到付款")) {
                    payType = 2;
                }
                break;
            // 优惠券信息
            case 4:
                Log.e("xiren", "执行了吗c");
                // A coupon picked from the list replaces any shop-coupon ids, and its money string
                // becomes the new discount.
                GetOrderCouponListBean.DataBean.NiuReponseBean coupon = (GetOrderCouponListBean.DataBean.NiuReponseBean) data.getSerializableExtra("coupon");
                couponTv.setText(coupon.getCoupon_name());
                couponId = "" + coupon.getCoupon_id();
                calculatedPrice(coupon.getMoney());
                break;
            // 发票信息
            case 5:
                billInfoBean = (BillInfoBean) data.getSerializableExtra("bill");
                // The invoice label shows the bill type when a bill is requested, otherwise the
                // no-invoice text.
                if (billInfoBean.isBill()) {
                    isSueBillTv.setText(billInfoBean.getType());
                    issueBills = 1;
                } else {
                    isSueBillTv.setText("无需发票");
                    issueBills = 0;
                }
                break;
        }
    }


    /**
     * Escapes backslash first, then quote, newline, carriage return and tab. For example, a"b
     * becomes a\"b, and null becomes "null" through String.valueOf.
     */
    private static String jsonEscape(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
    }

    private void calculatedPrice(String money) {
        // The money string must be numeric, or Double.valueOf throws; prices must be numeric too.
        qian = Double.valueOf(money);
        // Total is prices minus discount plus carriage. For example, "100" minus 15 plus 8 gives
        // "93.0".
        String jisuan = "" + (Double.valueOf(prices) - qian + carriage);
        couponPriceTv.setText("" + qian);        //优惠金额
        totalPriceTv.setText(jisuan);
        Log.e("xiren", prices + "区分" + Double.valueOf(prices));
    }

    // 删除数据后的重设机制
    private void reSetData(GetGoodsDetailsModel data, String freigh) {
        // Zeroes the goods totals and shows carriage alone as the payable amount; neither
        // parameter is read.
        priceAll = 0;
        pricePay = 0;
        numberAll = 0;
        pricePay = priceAll + carriage;
        allPriceTv.setText("" + priceAll);
        totalPriceTv.setText("" + pricePay);
        shopNumberTv.setText("" + numberAll);
    }

    private void submitOrder() {

    }

    public void popupTimePicker(final TextView textView) {
        // The picker offers month, day, hour and minute in the years 2017 to 2050, starting at now
        // and without wrap-around.
        pvTime = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        Calendar.getInstance();
        pvTime.setRange(2017, 2050);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Writes the DateUtils text first, then overwrites it for the shipping-time view
                // with the full pattern that initView uses and that submission sends.
                textView.setText(DateUtils.getDate(date));
                if (textView.getId() == R.id.tv_date) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    textView.setText(format.format(date));
                }
            }
        });
        pvTime.show();
    }

    private String getWeek(String pTime) {
        String Week = "[周";
        // Parses "yyyy/MM/dd" text; if parsing fails the calendar keeps the current date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        // Calendar counts Sunday as 1 through Saturday as 7, so a Monday date yields "[周一]".
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += "天";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += "一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += "二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += "三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += "四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += "五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += "六";
        }

        return Week + "]";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the superclass teardown, matching the registration in setContentLayout
        // so the bus stops delivering to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
