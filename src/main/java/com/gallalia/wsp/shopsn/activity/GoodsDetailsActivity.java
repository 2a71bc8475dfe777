/*
 * Shows one product's detail page and lets the user pick a SKU, set a quantity, add it to the
 * cart, buy it, mark it as a favourite, share it or call the shop. afterInitView starts two
 * requests at once: getData loads the detail model and fills the header, image carousel, tabs,
 * spec picker and options popup, and getShopCarNum fills the cart badge. In the popup the user
 * picks one value per spec, and changeOptions joins the picked names into the key mStr_GuiGe,
 * which is matched against SKU names to set stock, SKU id and price. Quantity taps change shopNum
 * and keep a running decimal total in popPriceTotal. Most click listeners are attached only after
 * the first successful detail load, because the handlers read the loaded model and the popups
 * built from it.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.ShopDetailPictureAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.GoodsDaetailBean;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.bean.ParentBean1;
import com.gallalia.wsp.shopsn.bean.ParentBean2;
import com.gallalia.wsp.shopsn.bean.ResultBean;
import com.gallalia.wsp.shopsn.bean.ShopCarGoods;
import com.gallalia.wsp.shopsn.bean.YouLikeBean;
import com.gallalia.wsp.shopsn.fragment.shop_detail.FragmentShopComments;
import com.gallalia.wsp.shopsn.fragment.shop_detail.FragmentShopDetailImageText;
import com.gallalia.wsp.shopsn.fragment.shop_detail.FragmentShopDetailNorms;
import com.gallalia.wsp.shopsn.fragment.shop_detail.ShopDetailViewpagerAdapter;
import com.gallalia.wsp.shopsn.model.GetGoodsDetailsModel;
import com.gallalia.wsp.shopsn.model.GetGoodsDetailsModel.DataBean.NiuReponseBean.SpecListBean;
import com.gallalia.wsp.shopsn.model.GoodsDetailAttrBean;
import com.gallalia.wsp.shopsn.page.Page;
import com.gallalia.wsp.shopsn.page.PageContainer;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpShopCart;
import com.gallalia.wsp.shopsn.utils.okhttp.other.OkHttpUtils;
import com.gallalia.wsp.shopsn.utils.time.TimerUtils;
import com.gallalia.wsp.shopsn.view.MyViewPager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Each BaseActivity hook below sets up one stage of the screen, and onClickEvent receives the
 * clicks for every view that registered this activity as its listener.
 */
public class GoodsDetailsActivity extends BaseActivity {

    private ImageView backIv, menuIv;
    private TextView shareTv;
    private MyViewPager myViewPager;
    private TabLayout tabLayout;
    private ImageView mainIcon;
    private List<Fragment> fragments;
    private LinearLayout timeContainerLl;
    private TextView goodsTitle, vipPriceTv, normalPriceTv, sendAddressTv, shopliketv ;
    private TextView tv_goods_point_now;
    private RecyclerView youLikeRecyclerView, recommendRecyclerView;
    private LinearLayout sendAddressLl, item_shop_sales_linear;
    private LinearLayout chooseColorLl;
    private CheckBox collectionCb;
    private PopupWindow menuPopupWindow, myPopupWindow;
    /**
     * Holds the "come" extra. The cart button tests it for "hotSell" to decide between starting
     * MainActivity and returning a result to the caller.
     */
    private String come;
    private TextView changeOtherTv;

    private ImageView shopCar;
    private TextView shopCarNumTv;
    private TextView addShopCarTv, integral_shop_tv;
    /**
     * Promotion text in the form "amount#discount". It is shown in the promotion row and passed to
     * the order screen as "mj_zs".
     */
    private String mj_z;
    private TextView buyNowTv, tvShopPriceAll;

    LinearLayout loadView;
    PageContainer dataView;
    public static final int LOAD_VIEW = 2, DATA_VIEW = 1;
    /**
     * Assigned in setContentLayout. beforeInitView reads preferences through it, so that hook
     * depends on setContentLayout having run first.
     */
    private Context context;

    /**
     * Assigned in beforeInitView. getShopCarNum uses it to read the token.
     */
    private Context mContext;
    private String userId;
    private String goodsId;
    private String goodsId1;
    private GoodsDaetailBean goodsDaetailBean;
    /**
     * Quantity in the options popup. The taps keep it at 1 or more and at no more than max_buy or
     * the matched SKU's stock, and binding a selected spec value resets it to 1.
     */
    private int shopNum = 1;//商品数量
    /**
     * Created here so that show() and the request callbacks can show and close the same loading
     * popup.
     */
    private LoadingWindow loadingWindow;

    LinearLayout good_detail_linear_load;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.goods_detail_layout);
        context = this;
        loadingWindow = new LoadingWindow();
    }

    private void setVisibleView(int position) {
        switch (position) {
            case LOAD_VIEW:
                break;

            default:
                break;
        }
    }

    @Override
    public void beforeInitView() {
        // Paired with ShareSDK.stopSDK in onDestroy.
        ShareSDK.initSDK(this);
        mContext = this;
        Intent intent = getIntent();

        come = intent.getStringExtra("come");
        // An empty string means no user is signed in; judgeLogin and the request builders depend
        // on that rule.
        userId = SharedPreferencesUtils.getStringValue(context, "appUserId", "");
        // The int extra becomes a string, so a missing extra gives "-1" and the id 42 gives "42".
        // Later, a SKU binding can replace it with that SKU's goods_id, and a tap on a recommended
        // item can replace it with that item's id.
        goodsId = intent.getExtras().getInt("goodsId", -1) + "";
        Log.e("TAG", "商品详情接受到的goodsid" + intent.getExtras().getInt("goodsId", -1));
    }
    private ImageView goods_detail_phone;
    private TextView xiaoliang_num;
    private TextView tvPicNowNum, tvPicNowAll;//商品图片轮播图当前图片
    private ViewPager viewPager;//商品图片ViewPager
    @Override
    public void initView() {
        xiaoliang_num = (TextView)findViewById(R.id.xiaoliang_num);
        goods_detail_phone = (ImageView)findViewById(R.id.goods_detail_phone);
        tv_goods_point_now = (TextView) findViewById(R.id.tv_goods_point_now);
        good_detail_linear_load = (LinearLayout)findViewById(R.id.good_detail_linear_load);
        page = (Page) findViewById(R.id.pageOne);
        tvPicNowNum = (TextView) findViewById(R.id.tv_shop_detail_picnumber_now);
        tvPicNowAll = (TextView) findViewById(R.id.tv_shop_detail_picnumber_all);
        viewPager = (ViewPager) findViewById(R.id.vp_shop_detail_pic);
        loadView = (LinearLayout) findViewById(R.id.goods_detail_loading_ll);
        dataView = (PageContainer) findViewById(R.id.data_view_pc);
        setVisibleView(LOAD_VIEW);
        myViewPager = (MyViewPager) findViewById(R.id.vp_shop_detail);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_shop_detail);
        mainIcon = (ImageView) findViewById(R.id.shop_detail_home_img);
        timeContainerLl = (LinearLayout) findViewById(R.id.ll_downtime_parent);
        // The countdown row starts hidden; initRushTimerView is the only code that makes it
        // visible and adds a timer to it.
        timeContainerLl.setVisibility(View.GONE);
        goodsTitle = (TextView) findViewById(R.id.tv_goods_title);
        vipPriceTv = (TextView) findViewById(R.id.tv_goods_price_now);//现价
        normalPriceTv = (TextView) findViewById(R.id.tv_goods_price_old);//原价
        sendAddressTv = (TextView) findViewById(R.id.tv_send_address);//默认仓库
        shopCarNumTv = (TextView) findViewById(R.id.tv_shopcart_number);//购物车数量
        youLikeRecyclerView = (RecyclerView) findViewById(R.id.rlv_shop_detail_youlike);//猜你喜欢
        recommendRecyclerView = (RecyclerView) findViewById(R.id.rlv_shop_detail_match); //搭配推荐

        item_shop_sales_linear = (LinearLayout) findViewById(R.id.item_shop_sales_linear);//满折满送布局
        item_shop_detail_mj_z = (TextView) findViewById(R.id.item_shop_detail_mj_z);//满折满送
        integral_shop_tv = (TextView) findViewById(R.id.integral_shop_tv);//赠送积分
        backIv = (ImageView) findViewById(R.id.iv_back);//返回
        menuIv = (ImageView) findViewById(R.id.iv_menu);//菜单
        shareTv = (TextView) findViewById(R.id.tv_share);//分享
        sendAddressLl = (LinearLayout) findViewById(R.id.ll_send_address);//配送地址选择
        chooseColorLl = (LinearLayout) findViewById(R.id.ll_shop_detail_options);//颜色等参数选择
        shopliketv =  (TextView) findViewById(R.id.shop_details_like_tv); //店铺名称
        changeOtherTv = (TextView) findViewById(R.id.shop_detail_change_like_tv);//进入他家店铺  shop_detail_change_like_tv
        shopCar = (ImageView) findViewById(R.id.iv_shopcar);//购物车按钮
        addShopCarTv = (TextView) findViewById(R.id.shop_detail_add_shopcart_tv);//加入购物车按钮
        buyNowTv = (TextView) findViewById(R.id.buy_now_tv);//立即购买按钮
        collectionCb = (CheckBox) findViewById(R.id.cb_collect);//收藏按钮


        // Only back and menu are wired here. The other buttons get this listener in setonclick
        // once the detail data has arrived, because their handlers dereference the model,
        // pvOptions or myPopupWindow.
        backIv.setOnClickListener(this);
        menuIv.setOnClickListener(this);
    }

    /**
     * Runs after every successful detail load. Setting the same listener again replaces it, so
     * repeated loads never stack handlers.
     */
    public void setonclick() {
        goods_detail_phone.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        sendAddressLl.setOnClickListener(this);
        chooseColorLl.setOnClickListener(this);
        changeOtherTv.setOnClickListener(this);
        shopCar.setOnClickListener(this);
        addShopCarTv.setOnClickListener(this);
        buyNowTv.setOnClickListener(this);
        collectionCb.setOnClickListener(this);
    }

    public void show() {
        // The loading popup is anchored to this view. Posting to the view's queue delays showing
        // it until the current call has returned, and the dim level of 0.7 is applied through the
        // loading window itself.
        good_detail_linear_load.post(new Runnable() {
            @Override
            public void run() {
                if (loadingWindow != null) {
                    loadingWindow.showLoadingWindow(good_detail_linear_load, GoodsDetailsActivity.this);
                    loadingWindow.backgroundAlpha(0.7f, GoodsDetailsActivity.this);
                }
            }
        });
    }

    @Override
    public void afterInitView() {

        // Both requests are asynchronous and finish in either order. An error in either callback
        // closes the loading window that getData opened.
        getData();
        getShopCarNum();

    }

    /**
     * 猜你喜欢
     */
    private void setYouLikeData() {
        HttpHome.shopDetailYouLike(userId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa", "猜你喜欢cuowu" + e);
                Toast.makeText(context, "猜你喜欢获取错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "猜你喜欢" + response);
                ParentBean parentBean = new Gson().fromJson(response, ParentBean.class);
                if (parentBean.getStatus().equals("1")) {
                    YouLikeBean youLikeBean = new Gson().fromJson(response, YouLikeBean.class);
                    GridLayoutManager youLikeManager = new GridLayoutManager(GoodsDetailsActivity.this, 3);
                    youLikeRecyclerView.setLayoutManager(youLikeManager);
                    setVisibleView(DATA_VIEW);
                    youLikeRecyclerView.setAdapter(new CommonAdapter<YouLikeBean.YouLikeDataBean>(GoodsDetailsActivity.this,
                            R.layout.item_rlv_shop_detail, youLikeBean.getData()) {
                        @Override
                        protected void convert(ViewHolder holder, Object o, int position) {
                            final YouLikeBean.YouLikeDataBean data = (YouLikeBean.YouLikeDataBean) o;
                            GlideImageLoader imageLoader = new GlideImageLoader();
                            ImageView icon = (ImageView) holder.getView(R.id.item_shop_like_iv);
                            imageLoader.displayImage(GoodsDetailsActivity.this, "http://shop.example/" + data.getPic_url(), icon);
                            holder.setText(R.id.item_shop_like_title_tv, data.getTitle());
                            holder.setText(R.id.item_shop_like_price_tv, data.getPrice_market());
                            holder.setOnClickListener(R.id.item_you_like_ll, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goodsId = data.getId();
                                    GoodsDetailsActivity.this.getData();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * 购物车请求数量
     */
    private void getShopCarNum() {
        // The body is built by hand. uid and the token go inside quotes, so an empty uid (no user
        // signed in) still makes valid JSON.
        String info = "{\"uid\":\"" + userId + "\",\"shop_id\":\"0\",\"token\":\"" + SharedPreferencesUtils.getStringValue(mContext, "appToken", "") + "\"}";
        Log.e("CART", "请求参数uid:" + userId);
        // The badge adds the number of entries in niu_reponse to shopCartNum. That counter starts
        // at 0, so a cart with 3 lines shows "3", and each later successful add raises it by one.
        HttpShopCart.shopCartList(info, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(":KTY****", "" + e);
                // This closes the loading window that getData opened, because the two requests run
                // at the same time.
                loadingWindow.closeLoadingWindow();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "购物车数据：" + response);
                ParentBean2 parentBean = new Gson().fromJson(response, ParentBean2.class);
                Log.e("CART", "购物车数据" + parentBean.getData().getNiu_reponse().size());
                shopCartNum = shopCartNum + parentBean.getData().getNiu_reponse().size();
                shopCarNumTv.setText(shopCartNum + "");
            }
        });
    }

    /**
     * 获取数据
     */

    private Page page;
    private String imageUrl;
    private GetGoodsDetailsModel getGoodsDetailsModel;

    private int max_buy;
    private TextView item_shop_detail_mj_z;
    /**
     * Loads the detail for the current goodsId and rebuilds every model-driven part of the screen.
     * It is called again when goodsId changes, so each step here must tolerate running more than
     * once.
     */
    private void getData() {

        Log.e("TAG", goodsId);
        // Shows the loading popup. It is closed in both the error callback and the response
        // callback.
        show();
        HttpHome.shopDetail(userId, goodsId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingWindow.closeLoadingWindow();
            }

            @Override
            public void onResponse(String response, int id) {

                loadingWindow.closeLoadingWindow();
                Log.e("aa", "商品详情数据：" + response.toString());
                getGoodsDetailsModel = new Gson().fromJson(response, GetGoodsDetailsModel.class);

                // Nothing on screen changes unless niu_reponse is present and code is 0. In that
                // case the buttons stay without listeners and the user still sees the previous
                // content.
                if (getGoodsDetailsModel.getData().getNiu_reponse() != null) {
                    if (getGoodsDetailsModel.getCode() == 0) {
                        // The text is cleared before the check, so the promotion row is hidden
                        // here. A value such as "100#20" would split into the parts 100 and 20,
                        // and a value without '#' would raise an index error, which is caught and
                        // logged below.
                        mj_z = "";

                        try {
                            if (mj_z.length() == 0) {
                                item_shop_sales_linear.setVisibility(View.GONE);
                            }else{
                                String[] temp = mj_z.split("#");
                                item_shop_detail_mj_z.setText("满" + temp[0] + "元立减" + temp[1] + "元现金");
                            }

                        }catch (Exception e)
                        {
                            Log.e("detail","" + e);
                        }

                        // max_buy is the upper bound that the popup's add button checks before it
                        // looks at stock.
                        max_buy = getGoodsDetailsModel.getData().getNiu_reponse().getMax_buy();
                        point_exchange_type = getGoodsDetailsModel.getData().getNiu_reponse().getPoint_exchange_type();
                        // The tabs are rebuilt for the goodsId in use at this moment. Scrolling
                        // back to the top matters when a reload replaces a page the user had
                        // scrolled down.
                        initTablayout(goodsId);
                        page.smoothScrollTo(0, 0);
                        // This picture id is sent as "picture" in the add-to-cart body.
                        picture_id = getGoodsDetailsModel.getData().getNiu_reponse().getPicture();

                        if (getGoodsDetailsModel != null) {
                            List<String> image_list = new ArrayList<String>();
                            GetGoodsDetailsModel.DataBean.NiuReponseBean niu_reponse = getGoodsDetailsModel
                                    .getData().getNiu_reponse();
                            for (int i = 0; i < niu_reponse.getImg_list().size(); i++) {
                                image_list.add(
                                        "http://shop.example/"
                                                + niu_reponse.getImg_list().get(i)
                                                .getPic_cover());
                            }
                            initPicViewPager(image_list);
                            goodsTitle.setText(niu_reponse.getGoods_name());
                            // If the "xianshi" extra equals "xianshi", the price comes from the
                            // "prices" extra. If the extra is present with any other value, the
                            // price view is left unchanged. If the extra is absent, the promotion
                            // price is shown.
                            if(getIntent().getStringExtra("xianshi")!=null){
                                if(getIntent().getStringExtra("xianshi").equals("xianshi")){
                                    vipPriceTv.setText(getIntent().getStringExtra("prices"));
                                }
                            }else{
                                vipPriceTv.setText(niu_reponse.getPromotion_price());
                            }
                            // Html.fromHtml is used so that only the points number is drawn in the
                            // red font colour.
                            integral_shop_tv.setText(Html.fromHtml("赠送积分<span><font color='#ff3838'>"+
                                    niu_reponse.getGive_point() + "</font></span>分"));
                            shopliketv.setText(niu_reponse.getShop_name());
                            normalPriceTv.setText(niu_reponse.getPrice());
                            xiaoliang_num.setText("销量: " + niu_reponse.getSales());

                            // The SKU list must be stored before initPopupWindow, because the
                            // option bindings and setOptionsValuesByGuige search it by name.
                            mList_Skulist = getGoodsDetailsModel.getData().getNiu_reponse().getSku_list();
                            point_exchange_type();

                            //弹出框选颜色属性
                            initPvOptions(niu_reponse.getSpec_list());
                            if (niu_reponse.getSku_list().size() > 0 && niu_reponse.getSpec_list().size() > 0) {
                            }
                            initPopupWindow(niu_reponse);
                        }
                        setonclick();
                    }
                }


            }
        });

    }

    private int point_exchange_type;
    /**
     * 积分选择
     */
    private void point_exchange_type() {
        // Type 1 means the price is paid partly in points: the original price is hidden and "+ N"
        // points is shown. For any other type, neither view is changed here.
        if (point_exchange_type == 1) {
            normalPriceTv.setVisibility(View.GONE);
            tv_goods_point_now.setText(Html.fromHtml("+ <span><font color='#ff3838'>" +
                    getGoodsDetailsModel.getData().getNiu_reponse().getPoint_exchange() + "</font></span>积分"));

        }
    }

    private ImageView[] mImageViews;

    //商品图片轮播图
    private void initPicViewPager(List<String> goodsImgs) {
        // There is one ImageView for each URL. An empty list gives an empty pager and a total of
        // "0".
        mImageViews = new ImageView[goodsImgs.size()];
        for (int i = 0; i < goodsImgs.size(); i++) {
            ImageView imageView = new ImageView(this);
            mImageViews[i] = imageView;
            GlideImageLoader imageLoader = new GlideImageLoader();
            Log.e("TAG", "详情轮播图http://shop.example/" + (goodsImgs.get(i)));
            // The URLs already carry the host prefix added in getData; the log line adds it again
            // only in the printed text.
            imageLoader.displayImage(this, goodsImgs.get(i), imageView);
        }
        tvPicNowAll.setText("" + mImageViews.length);
        viewPager.setAdapter(new ShopDetailPictureAdapter(mImageViews, tvPicNowNum));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages count from 0 and the label from 1, so page 0 shows "1".
                tvPicNowNum.setText("" + (position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private TextView tvStock;
    private TextView tvShopNumConfirm;//确认数量
    private TextView tvShopNum;//购物车数量
    private TextView tvGoodsPrice;//商品价格

    /**
     * Builds the options popup for the loaded goods: its views, spec lists, quantity buttons and
     * buy/cart actions. It also sets the SKU-dependent fields through setOptionsDefaultValues.
     */
    private void initPopupWindow(GetGoodsDetailsModel.DataBean.NiuReponseBean data) {
        //商品规格
        specs = data.getSpec_list();
        // Expects at least one SKU. The first SKU supplies the initial warehouseId and the text of
        // the send-address row until the picker changes them.
        warehouseId = getGoodsDetailsModel.getData().getNiu_reponse().getSku_list().get(0).getSku_id()+ "";
        sendAddressTv.setText(getGoodsDetailsModel.getData().getNiu_reponse().getSku_list().get(0).getSku_name());
        View view = getLayoutInflater().inflate(R.layout.item_popupwindow_shop_options, null);
        // A new popup replaces the previous one on every load.
        myPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myPopupWindow.setFocusable(true);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it on older Android versions.
        myPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        myPopupWindow.setOutsideTouchable(true);
        RelativeLayout tvShopSub = (RelativeLayout) view.findViewById(R.id.rl_shop_num_sub);
        RelativeLayout tvShopAdd = (RelativeLayout) view.findViewById(R.id.rl_shop_num_add);
        tvStock = (TextView) view.findViewById(R.id.tv_shop_inventory);//库存
        tvShopNum = (TextView) view.findViewById(R.id.tv_shop_number);//弹窗数量
        tvShopNumConfirm = (TextView) view.findViewById(R.id.tv_shop_number_confirm);//确认数量
        TextView tvAddShopCar = (TextView) view.findViewById(R.id.add_shopcart_tv);
        TextView tvBuy = (TextView) view.findViewById(R.id.tv_buy);
        tvShopPriceAll = (TextView) view.findViewById(R.id.tv_shop_price);//弹窗价格
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        RecyclerView rlvAttrParent = (RecyclerView) view.findViewById(R.id.rlv_shopcar_options_parent);

        priceTotal1 = data.getPromotion_price();
        // Spec rows and default selections are set up only when both the SKU list and the spec
        // list are non-empty. Without them, the popup keeps the promotion price and no SKU can
        // match.
        if (getGoodsDetailsModel.getData().getNiu_reponse().getSku_list().size() > 0 && data.getSpec_list().size() > 0) {
            allattrchas = data.getSpec_list().get(0).getValue();
            loadPopupWindowOptions(rlvAttrParent);//加载属性规格
            // The adapter binds at the next layout pass. By then the default flags are set and
            // tvGoodsPrice, assigned just below, exists, so the first binding of a selected value
            // can fill in the SKU price, stock and total.
            setOptionsDefaultValues();//设置默认参数为第一个
        }


        TextView tvGoodsTitle = (TextView) view.findViewById(R.id.tv_goods_title);
        tvGoodsPrice = (TextView) view.findViewById(R.id.tv_goods_price);
        tvShopPriceAll.setText(data.getPromotion_price());
        ImageView ivGoodsPic = (ImageView) view.findViewById(R.id.iv_goods_pic);
        GlideImageLoader imageLoader = new GlideImageLoader();
        imageLoader.displayImage(this, "http://shop.example/" + data.getPicture_detail().getPic_cover_mid(), ivGoodsPic);
        tvGoodsPrice.setText(data.getPromotion_price());
        tvGoodsTitle.setText(data.getGoods_name());

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myPopupWindow.dismiss();
            }
        });


        tvAddShopCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding to the cart needs a signed-in user; judgeLogin opens the login screen
                // otherwise.
                if (judgeLogin()) {
                    addShopCar();
                }
            }
        });
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gotoPay checks the SKU itself, and the popup closes whether or not the order
                // screen opens.
                gotoPay();

                myPopupWindow.dismiss();
            }
        });
        //增加数量
        tvShopAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The max_buy cap is checked before stock. With max_buy 5 and a quantity of 5,
                // only the toast appears.
                if(max_buy <= shopNum){
                    Toast.makeText(GoodsDetailsActivity.this , "您的选择达到上限" , Toast.LENGTH_SHORT).show();
                }else{
                    addShopNum();
                    tvShopNum.setText("" + shopNum);
                    tvShopNumConfirm.setText("" + shopNum);
                    // isAdd is true only when addShopNum changed the quantity. The unit price is
                    // then added to the total, so a unit of "12.50" and a total of "25.00" give
                    // "37.50".
                    if (isAdd) {
                        getprice(tvGoodsPrice.getText().toString().trim(), 1);
                        tvShopPriceAll.setText("" + popPriceTotal);
                    }
                }
            }
        });

        //减少数量
        tvShopSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // subShopNum keeps the quantity at 1 or more. When it clamps, isAdd is false and
                // the total stays as it is.
                subShopNum();
                tvShopNum.setText("" + shopNum);
                tvShopNumConfirm.setText("" + shopNum);
                if (isAdd) {
                    getprice(tvGoodsPrice.getText().toString().trim(), 2);
                    tvShopPriceAll.setText("" + popPriceTotal);
                }
            }
        });

        //窗口消失的时候将背景还原
        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dim applied when the popup opened. With no matching SKU, the tabs
                // are rebuilt for the current goodsId.
                backgroundAlpha(1f);
                if(isSkuChosen() == true){

                }else{
                    initTablayout(goodsId);
                }

            }
        });
    }

    /**
     * Running total for the popup. A selected SKU binding sets it to the unit price, and every
     * quantity change adds or subtracts one unit price.
     */
    private String popPriceTotal;

    /**
     * BigDecimal does the arithmetic, so "0.1" plus "0.2" gives "0.30" after "#0.00" formatting. A
     * null or non-numeric operand throws, is logged, and leaves popPriceTotal as it was.
     */
    private void getprice(String price, int add) {
        try {

        BigDecimal bd1 = new BigDecimal(popPriceTotal);
        BigDecimal bd2 = new BigDecimal(price);
        DecimalFormat df = new DecimalFormat("#0.00");
        // An add value of 1 adds; any other value subtracts.
        if (add == 1) {
            popPriceTotal = df.format(bd1.add(bd2).doubleValue());
        } else {
            popPriceTotal = df.format(bd1.subtract(bd2).doubleValue());
        }
        }catch (Exception e)
        {
            Log.e("detail",e + "价格计算  增加" + popPriceTotal);
        }
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changing the window's alpha dims or restores the whole activity behind a popup: it is
        // set to 0.7 when a popup opens and to 1 when the options popup closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0 ~透明 1.0不透明
        getWindow().setAttributes(lp);
    }


    /**
     * Stock of the SKU last examined by setOptionsValuesByGuige. addShopNum compares the quantity
     * against it.
     */
    private int shopInventory;
    private boolean isAdd;
    private String priceTotal1;

    /**
     * 增减商品数量
     */
    private void addShopNum() {
        // Increment first, then roll back on overflow. With a stock of 3 and a quantity of 3, the
        // value goes to 4, is over the stock, and returns to 3 with isAdd false.
        shopNum++;
        if (shopNum > shopInventory) {
            Toast.makeText(context, "商品库存不足", Toast.LENGTH_SHORT).show();
            shopNum--;
            isAdd = false;
        } else {
            isAdd = true;
        }
    }

    private void subShopNum() {
        // Decrement first, then clamp: 1 becomes 0, is below the minimum, and returns to 1 with
        // isAdd false.
        shopNum--;
        if (shopNum < 1) {
            Toast.makeText(context, "商品数量不能小于1", Toast.LENGTH_SHORT).show();
            shopNum = 1;
            isAdd = false;
        } else {
            isAdd = true;
        }
    }

    /**
     * 加载PopupWindow_Options的父属性数据
     * param rlvParent
     */
    private void loadPopupWindowOptions(RecyclerView rlvParent) {
        //RecyclerView展示分类；如果需要做类型区分条目样式，可以改变CommonAdapter
        LinearLayoutManager parentManager = new LinearLayoutManager(context);
        // One vertical row for each spec, each row holding its own grid of values.
        parentManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvParent.setLayoutManager(parentManager);
        rlvParent.setAdapter(new CommonAdapter<GoodsDetailAttrBean>(context, R.layout.item_rlv_shopcart_options_parent,
                getGoodsDetailsModel.getData().getNiu_reponse().getSpec_list()) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                // convert takes the spec from the model by its position rather than from o, so the
                // row order matches the spec list order.
                SpecListBean spec = getGoodsDetailsModel.getData().getNiu_reponse().getSpec_list().get(position);
                holder.setText(R.id.tv_shopcar_options_name, spec.getSpec_name());

                RecyclerView rlvChild = (RecyclerView) holder.getView(R.id.rlv_shopcar_options_value);
                loadPopupWindowOptionsChild(rlvChild, spec.getValue(), position);
            }
        });
    }

    private void loadPopupWindowOptionsChild(RecyclerView rlvChild, final List<SpecListBean.ValueBean> childrens,
                                             final int parentPosition) {
        // Five values per grid row.
        GridLayoutManager childManager = new GridLayoutManager(context, 5);
        rlvChild.setLayoutManager(childManager);
        rlvChild.setAdapter(new CommonAdapter<GoodsDaetailBean.GoodsDetailData.AllattrchaBean>(context,
                R.layout.item_rlv_shopcart_options_children, childrens) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                SpecListBean.ValueBean childrenData = childrens.get(position);
                // allattrchas ends up pointing at the value list bound most recently.
                allattrchas = childrens;
                TextView tvValue = (TextView) holder.getView(R.id.tv_shopcar_options_value);
                try {
                //第一次初始化
                if (childrenData.isSelector()) {
                    tvValue.setTextColor(getResources().getColor(R.color.text_red));
                    tvValue.setBackgroundResource(R.drawable.shape_background_strock_radius_red);
                    for(int i = 0 ; i < mList_Skulist.size() ; i ++){
                        if(mStr_GuiGe.trim().equals(mList_Skulist.get(i).getSku_name().trim())){
                            tvGoodsPrice.setText(mList_Skulist.get(i).getPrice());//商品原价
                            shopNum = 1;
                            tvShopNum.setText("1");
                            tvShopNumConfirm.setText("1");
                            vipPriceTv.setText(mList_Skulist.get(i).getMember_price() + "");//修改显示零售价
                            tvShopPriceAll.setText(mList_Skulist.get(i).getPrice());//修改弹窗显示总价
                            popPriceTotal = mList_Skulist.get(i).getPrice();
                            goodsId = mList_Skulist.get(i).getGoods_id() + "";
                            tvStock.setText("" + mList_Skulist.get(i).getStock());//库存
                            Log.e("aa","设置上面的数据" + mList_Skulist.get(i));
                    }
                    }
                } else {
                    tvValue.setTextColor(getResources().getColor(R.color.text_black1));
                    tvValue.setBackgroundResource(R.drawable.shape_background_strock_radius_white);
                }
                }catch (Exception e)
                {
                    Log.e("aa", "错误：" + e);
                }

                holder.setText(R.id.tv_shopcar_options_value, childrenData.getSpec_value_name());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap toggles this value and rebuilds the key. The rebind of this grid
                        // then lets the newly selected value run the SKU lookup.
                        setOptionsSelected(childrens, position);
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * The selection key: each selected value name followed by a space, in spec order. For example,
     * "Red" and "XL" give "Red XL ".
     */
    private String mStr_GuiGe = "";
    private HashMap<String, String[]> goods_attr = new HashMap<>();
    private List<SpecListBean> specs;

    /**
     * Marks the first value of every spec as selected. changeOptions, reached through
     * setDefaultSelect, rebuilds mStr_GuiGe from all the flags on each pass, so the concatenation
     * here is replaced each time, and after the loop the key holds every spec's first value.
     */
    private void setOptionsDefaultValues() {
        for (int i = 0; i < specs.size(); i++) {
            specs.get(i).getValue().get(0).setSelector(true);
            mStr_GuiGe = mStr_GuiGe + specs.get(i).getValue().get(0).getSpec_value_name();
            Log.e("GUIGE", "设置默认的规格" + mStr_GuiGe);
            setDefaultSelect(mStr_GuiGe);
        }
    }

    /**
     * Sku_id, Sku_name and sku_pice are filled only by a SKU name match in
     * setOptionsValuesByGuige. The cart and order requests send them.
     */
    private String Sku_id = "";
    /**
     * Stays -1 until a detail load sets it from the model's picture field.
     */
    private int picture_id = -1;
    private String Sku_name = "";
    private String sku_pice = "";
    /**
     * The result depends only on the selector flags, which changeOptions reads to rebuild the key.
     */
    private void setDefaultSelect(String keys) {
        changeOptions();
    }

    private List<SpecListBean.ValueBean> allattrchas;

    /**
     * 点击选择属性选项时，设置此前已选值的选择状态为未选
     *
     * @param childrens
     * @param position
     */
    private void setOptionsSelected(List<SpecListBean.ValueBean> childrens, int position) {
        // Only one value per spec can be selected. Tapping another value moves the selection, and
        // tapping the selected value clears it, leaving that spec out of the key. With B selected
        // among A, B and C, tapping C selects only C, and tapping C again selects none.
        for (int i = 0; i < childrens.size(); i++) {
            if (i == position) {
                if (childrens.get(i).isSelector()) {
                    childrens.get(i).setSelector(false);
                } else {
                    childrens.get(i).setSelector(true);
                }
            } else {
                childrens.get(i).setSelector(false);
            }
        }
        changeOptions();
    }

    /**
     * 根据选择的不同选项，设置商品的最新信息
     */
    private void changeOptions() {

           // The key is rebuilt from scratch so that values cleared by a tap disappear from it.
           mStr_GuiGe = "";
        List<SpecListBean> spec_list = getGoodsDetailsModel.getData().getNiu_reponse().getSpec_list();
        for(int i = 0 ; i < spec_list.size() ; i ++){
            for(int j = 0 ; j < spec_list.get(i).getValue().size() ; j++)
            {
                if(spec_list.get(i).getValue().get(j).isSelector())
                {
                    mStr_GuiGe  += spec_list.get(i).getValue().get(j).getSpec_value_name() + " ";
                }
            }
        }

        setOptionsValuesByGuige();
    }

    int a;
    List<SpecListBean.ValueBean> list;
    ParentBean2 parentBean2;
    List<GetGoodsDetailsModel.DataBean.NiuReponseBean.SkuListBean> mList_Skulist;
    /**
     * The SKU whose name, spaces at its ends aside, is the key supplies the stock, id, name and
     * unit price. Setting i to the list size ends the loop at that match.
     */
    private void setOptionsValuesByGuige() {
        // Every SKU before the match, and every SKU when nothing matches, sets shopInventory to
        // its own stock while the label shows "0". With no match, shopInventory ends as the last
        // SKU's stock, and Sku_id, Sku_name and sku_pice keep their earlier values.
        for(int i = 0 ; i < mList_Skulist.size() ; i++){
            Log.e("TAG", "后台返回的图片ID" + mList_Skulist.get(i).getPicture());
            String skuName = mList_Skulist.get(i).getSku_name();

            if (mStr_GuiGe.trim().equals(skuName.trim())) {
                shopInventory = mList_Skulist.get(i).getStock();//库存
                tvStock.setText("" + shopInventory);
                Sku_id = "" + mList_Skulist.get(i).getSku_id();
                Sku_name = mList_Skulist.get(i).getSku_name();
                sku_pice = mList_Skulist.get(i).getPrice();
                i = mList_Skulist.size();
            } else {
                shopInventory = mList_Skulist.get(i).getStock();//库存
                tvStock.setText("0");
            }
        }
    }

    private void setOptionsValues() {
        String key = getOptionsKey();
        for (int i = 0; i < specs.size(); i++) {
            if (key.equals(specs.get(i).getSpec_name())) {
                shopInventory = specs.get(i).getSpec_id();
                tvStock.setText("" + shopInventory);
                break;
            } else {
                shopInventory = specs.get(i).getSpec_id();//库存
                tvStock.setText("0");
            }
        }
    }

    private List<Integer> optionsId = new ArrayList<Integer>();

    private String getOptionsKey() {

        for (int i = 0; i < optionsId.size() - 1; i++) {
            for (int j = 0; j < optionsId.size() - i - 1; j++) {
                if (optionsId.get(j) > optionsId.get(j + 1)) {
                    int temp = optionsId.get(j);
                    optionsId.set(j, optionsId.get(j + 1));
                    optionsId.set(j + 1, temp);
                }
            }
        }

        String key = "";

        for (int i = 0; i < optionsId.size(); i++) {
            if (i == optionsId.size() - 1) {
                key = key + String.valueOf(optionsId.get(i));
            } else {
                key = key + String.valueOf(optionsId.get(i)) + "_";
            }
        }

        return key;
    }

    //选择仓库
    private OptionsPickerView pvOptions;

    private void initPvOptions(final List<SpecListBean> wareHouses) {

        // One column, listing the name of each spec.
        pvOptions = new OptionsPickerView<String>(this);
        final ArrayList<String> optionsItem = new ArrayList<String>();
        for (int i = 0; i < wareHouses.size(); i++) {
            optionsItem.add(wareHouses.get(i).getSpec_name());
        }

        pvOptions.setPicker(optionsItem);
        pvOptions.setCyclic(false, true, true);
        pvOptions.setSelectOptions(1, 1, 1);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The chosen spec's name is shown in the send-address row, and its spec_id becomes
                // warehouseId in place of the first SKU's id set by initPopupWindow.
                sendAddressTv.setText(optionsItem.get(options1));
                warehouseId = "" + wareHouses.get(options1).getSpec_id();
            }
        });

    }

    private void initTablayout(String goodsId) {

        // The list is reused and cleared on reloads, and a new adapter is set each time so that
        // the three tabs show the current goods.
        if (fragments == null) {
            fragments = new ArrayList<>();//图文详情页面
        } else {
            fragments.clear();
        }
        // The order of additions sets the tab order: description, spec parameters, comments. The
        // comments tab is keyed by the goodsId passed in.
        FragmentShopDetailImageText contentFragment = FragmentShopDetailImageText.newInstance(getGoodsDetailsModel.getData().getNiu_reponse().getDescription());
        fragments.add(contentFragment);
        //规格参数
        FragmentShopDetailNorms normsFragment = FragmentShopDetailNorms.newInstance(getGoodsDetailsModel);
        fragments.add(normsFragment);
        //商品评论
        FragmentShopComments commentFragment = FragmentShopComments.newInstance(goodsId);
        fragments.add(commentFragment);
        ShopDetailViewpagerAdapter viewpagerAdapter =
                new ShopDetailViewpagerAdapter(getSupportFragmentManager(), context, fragments);
        myViewPager.setAdapter(viewpagerAdapter);
        // setupWithViewPager creates one tab for each page of the new adapter.
        tabLayout.setupWithViewPager(myViewPager);
    }

    @Override
    public void onClickEvent(View v) {
        // The checks are separate ifs, each comparing against one view, so only the branch for the
        // clicked view runs.
        if (v == backIv) {
            finish();
        }
        if (v == menuIv) {
            initMenuPopupWindow(v);
        }
        if (v == shareTv) {
            showShare();
        }
        if (v == sendAddressLl) {
            // pvOptions exists because this listener is attached only in setonclick, after getData
            // has built the picker.
            pvOptions.show();
        }
        if (v == chooseColorLl && myPopupWindow != null) {
            myPopupWindow.showAtLocation(chooseColorLl, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.7f);
        }
        if (v == changeOtherTv) {
            setJumpShop();
        }
        // When opened with come "hotSell", it writes "car" under "toSorta" and starts
        // MainActivity. Otherwise it returns MainActivity.GO_SHOPCAR as the result to the caller.
        // The screen finishes in both cases.
        if (v == shopCar) {
            if (come.equals("hotSell")) {
                SharedPreferencesUtils.setStringValue(this, "toSorta", "car");
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
            } else {
                setResult(MainActivity.GO_SHOPCAR);
            }
            finish();
        }
        // The add-to-cart button only opens the options popup; the request is sent from the
        // popup's own cart button.
        if (v == addShopCarTv && addShopCarTv != null) {
            myPopupWindow.showAtLocation(addShopCarTv, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.7f);
        }
        // Buy-now checks login, then opens the same popup anchored at the cart button; the order
        // starts from the popup's buy button.
        if (v == buyNowTv && judgeLogin()) {

                myPopupWindow.showAtLocation(addShopCarTv, Gravity.BOTTOM, 0, 0);
                backgroundAlpha(0.7f);
        }
        // A CheckBox toggles before its click listener runs, so inside addCollect isChecked
        // already holds the state the user wants.
        if (collectionCb == v && judgeLogin()) {
            addCollect(collectionCb);
        }
        if(v == goods_detail_phone)
        {
            // Shops without a phone record show a toast instead of the dialog.
            if(getGoodsDetailsModel.getData().getNiu_reponse().getShoptel() != null){
                dialog(getGoodsDetailsModel.getData().getNiu_reponse().getShoptel().getUser_tel());
            }else{
                Toast.makeText(this, "当前商铺无电话", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void dialog(final String telephone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("联系电话")

                .setMessage(telephone)

                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intent);

                    }

                })

                .setNegativeButton("返回", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("alertdialog", " 请保存数据！");
                        dialog.dismiss();
                    }
                });
        builder.show();

    }
    private boolean judgeLogin() {
        // The id is read again from preferences each time, so a sign-in completed in LoginActivity
        // after this screen opened is picked up.
        userId = SharedPreferencesUtils.getStringValue(context, "appUserId", "");
        if (userId.equals("")) {
            startActivity(LoginActivity.class);
            return false;
        } else
            return true;
    }

    private void setJumpShop() {
        // Opens the shop page with the shop's id and name, then closes this screen.
        Intent intent = new Intent(this, BrandDetailActivity.class);
        intent.putExtra("id", getGoodsDetailsModel.getData().getNiu_reponse().getShop_id());
        intent.putExtra("title",getGoodsDetailsModel.getData().getNiu_reponse().getShop_name());
        startActivity(intent);
        finish();
    }

    private void gotoPay() {
        // The order screen opens only when the key names a SKU.
        if(isSkuChosen() == true) {

            // The shop id is written to preferences under "shop_ids" along with the extras below.
            SharedPreferencesUtils.setStringValue(this, "shop_ids", getGoodsDetailsModel.getData().getNiu_reponse().getShop_id() + "");
            Intent intent = new Intent(this, ConfirmOrderActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("buyType", "2");
            intent.putExtra("Sku_id" , Sku_id);
            intent.putExtra("goods_num" , shopNum);
            // "prices" carries the popup total, meaning the unit price multiplied by the quantity,
            // not the unit price. "goods" holds a Bundle with the whole detail model, which
            // putSerializable requires to be Serializable.
            intent.putExtra("prices" , popPriceTotal + "");
            intent.putExtra("mj_zs" , mj_z);
            bundle.putSerializable("goods_details",getGoodsDetailsModel);
            intent.putExtra("goods" , bundle);
            startActivity(intent);
        }else{
            Toast.makeText(context, "请选择规格参数", Toast.LENGTH_SHORT).show();
        }
    }

    private String getGotoPayGsonInfo() {
        List<ShopCarGoods> shopCarGoodsList = new ArrayList<>();
        ShopCarGoods goods = new ShopCarGoods();
        goods.setId(goodsId);
        goods.setNum(shopNum);
        goods.setPrice_new(Double.parseDouble(vipPriceTv.getText().toString().trim()));
        shopCarGoodsList.add(goods);
        return new Gson().toJson(shopCarGoodsList);
    }

    StringCallback deleteCollectCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("aa", "收藏失败：" + e);
            Toast.makeText(context, "收藏失败" + e, Toast.LENGTH_SHORT).show();
            // A failed removal puts the check back, since the tap had cleared it.
            collectionCb.setChecked(true);
        }

        @Override
        public void onResponse(String response, int id) {

            ResultBean bean = new Gson().fromJson(response, ResultBean.class);
            // The toast appears before the code is checked. A code of "0" keeps the box unchecked,
            // and any other code rechecks it.
            Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
            if (bean.getCode().equals("0")) {
                collectionCb.setChecked(false);
            } else {
                collectionCb.setChecked(true);
            }
        }
    };
    StringCallback addCollectCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("aa", "收藏失败：" + e);
            Toast.makeText(context, "收藏失败" + e, Toast.LENGTH_SHORT).show();
            // A failed add clears the check that the tap had set.
            collectionCb.setChecked(false);
        }

        @Override
        public void onResponse(String response, int id) {
            ResultBean bean = new Gson().fromJson(response, ResultBean.class);
            Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
            // A code of "0" keeps the box checked, and any other code clears it.
            if (bean.getCode().equals("0")) {
                collectionCb.setChecked(true);
            } else {
                collectionCb.setChecked(false);
            }
        }
    };

    /**
     * Starts as the first SKU's sku_id and changes to a spec_id when the user chooses from the
     * picker.
     */
    private String warehouseId;
    private void addCollect(View view) {
        // Favourites also require a SKU match. The checked state after the toggle chooses between
        // add (type "1") and delete (type "2").
        if(isSkuChosen() == false)
        {
            Toast.makeText(context, "请选择规格参数", Toast.LENGTH_SHORT).show();
        }else {
            Log.e("detail", "userid" + userId);
            if (collectionCb.isChecked()) {
                HttpShopCart.addCollection(userId, getGoodsDetailsModel.getData().getNiu_reponse().getGoods_id() + "", "1", addCollectCallback);
            } else {
                HttpShopCart.deleteCollection(userId, getGoodsDetailsModel.getData().getNiu_reponse().getGoods_id() + "", "2", deleteCollectCallback);
            }
        }
    }

    public void initMenuPopupWindow(View view) {
        // A new popup is built for each menu tap, with the dropdown offset by -70 and -20 pixels
        // from the menu icon.
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        menuPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes "1" under "toSorta" before starting MainActivity.
                SharedPreferencesUtils.setStringValue(GoodsDetailsActivity.this, "toSorta", "1");
                Intent intent = new Intent(GoodsDetailsActivity.this, MainActivity.class);
                startActivity(intent);
                menuPopupWindow.dismiss();
            }
        });
        llMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(MessageActivity.class);
                menuPopupWindow.dismiss();
            }
        });
    }

    private void initRushTimerView(long time) {
        timeContainerLl.setVisibility(View.VISIBLE);
        // The timer is configured through TimerUtils' chained setters, and its text is then
        // recoloured with the app's red.
        TextView timerView = TimerUtils.getTimer(3, context, time, "dd天HH时mm分ss秒", R.drawable.timer_shape).setTimerPadding(10, 10, 10, 10).setTimerTextColor(Color.RED).setTimerTextSize(40).setTimerGapColor(Color.BLACK).getmDateTv();
        timerView.setTextColor(getResources().getColor(R.color.text_red));
        timeContainerLl.addView(timerView);
    }

    /**
     * This is true when the key contains some SKU's full name. For example, the key "Red XL "
     * contains the SKU "Red XL". The other lookups take the SKU whose name, spaces at its ends
     * aside, is the key.
     */
    private boolean isSkuChosen(){
        boolean is_select = false;
       for(int i = 0 ;i < getGoodsDetailsModel.getData().getNiu_reponse().getSku_list().size() ; i++){
           if(mStr_GuiGe.contains(getGoodsDetailsModel.getData().getNiu_reponse().getSku_list().get(i).getSku_name())){
                is_select = true;
                // Setting i to the list size ends the loop at the first hit.
                i = getGoodsDetailsModel.getData().getNiu_reponse().getSku_list().size();
           }
       }
        return is_select;
    }

    ///向服务端发送请求
    private void addShopCar() {
        Log.e("GUIGE" , "规格是否已选" + isSkuChosen());
        if(isSkuChosen() == false)
        {
            Toast.makeText(context, "请选择规格参数", Toast.LENGTH_SHORT).show();
        }else {
            // The map is passed empty; the request data travels in info.
            Map<String, String> paramsMap = new HashMap<>();
            // picture是图片ID , bl_id是商品最终ID
            String info = "{\"uid\":" + userId + ",\"shop_id\":\"" + getGoodsDetailsModel.getData().getNiu_reponse().getShop_id() + "\",\"shop_name:\":\""
                    + getGoodsDetailsModel.getData().getNiu_reponse().getShop_name()
                    + "\",\"goods_id\":\"" + getGoodsDetailsModel.getData().getNiu_reponse().getGoods_id() + "\",\"goods_name\":\"" + getGoodsDetailsModel.getData().getNiu_reponse().getGoods_name()
                    + "\",\"sku_id\":\"" + Sku_id + "\",\"sku_name\":\"" + Sku_name + "\",\"price\":\""
                    + sku_pice + "\",\"num\":\"" + tvShopNum.getText().toString() + "\",\"picture\":\"" + picture_id
                    + "\",\"bl_id\":\"" + Sku_id + "\"}";
            Log.e("TAG", info );
            HttpShopCart.addShopCart(paramsMap, addShopCarTvCallback, info);
        }
    }

    StringCallback addShopCarTvCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("aa", "加入购物车错误：" + e);
        }

        @Override
        public void onResponse(String response, int id) {
            ParentBean1 bean = new Gson().fromJson(response, ParentBean1.class);
            // Code 0 closes the popup and raises the badge by one entry, whatever the quantity
            // was.
            if (bean.getCode() == 0) {
                myPopupWindow.dismiss();
                shopCartNum++;
                shopCarNumTv.setText("" + shopCartNum);
                Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, bean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Badge counter: set from the cart list size by getShopCarNum and raised by one on each
     * successful add.
     */
    private int shopCartNum = 0;

    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(goodsTitle.getText().toString().trim());
        // titleUrl是标题的网络链接
        String url = "http://share.example/index.php/Home/Goods/goodsDetails/" + goodsId + "/1974.html";
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(goodsTitle.getText().toString().trim());
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);
        oks.setExecuteUrl(url);
        // address是接收分享的地址
        oks.setAddress("address");
        oks.setComment("是我对这条分享的评论 ");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.show(this);


        // After the share panel opens, this also sends a webpage share through ShareSDK's Wechat
        // platform, with its own goods URL. It does not wait for the panel.
        final Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setText(getString(R.string.app_name));
        params.setTitle(goodsTitle.getText().toString().trim());
        params.setUrl("http://shop.example/goods/goodsinfo?goodsid=" + goodsId);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.share(params);
    }

    @Override
    protected void onDestroy() {
        //关闭SDK
        ShareSDK.stopSDK(this);
        super.onDestroy();
        // Cancels the OkHttp requests registered under this activity's tag, so their callbacks do
        // not run after the screen is gone.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
