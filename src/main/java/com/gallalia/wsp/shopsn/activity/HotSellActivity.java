/*
 * Shows a hot-sale storefront screen that refetches one JSON payload on every resume and fills a
 * banner, a vertical popularity list, a two-column recommend grid, four category tiles, three
 * featured goods and an advert image from it. The response is parsed twice: first into a status
 * envelope, and only for status "1" into the full page bean. That bean is kept in a field so later
 * taps on tiles and featured images can read goods and category ids from it. Before the first
 * successful response those taps open nothing. A "go to buy" tap in the popularity list posts a
 * one-item cart and, on status "1", opens order confirmation with the returned goods rows.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.BGABannerAdapter;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.GotoPayBean;
import com.gallalia.wsp.shopsn.bean.HotSellBean;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.bean.ShopCarGoods;
import com.gallalia.wsp.shopsn.utils.DividerGridItemDecoration;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpShopCart;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//热卖馆

public class HotSellActivity extends BaseActivity implements BGABanner.Delegate<ImageView, String> {

    private Context mContext;
    private LinearLayout llOne, llTwo, llThree, llFour;
    private RecyclerView hotRecyclerview, recommendRlv;
    /**
     * Assigned only by a successful response with status "1", so it stays null until then;
     * jumpGoodsDetail and jumpSortActivity read ids from it.
     */
    private HotSellBean bean;
    /**
     * Rebuilt on every banner load with host-prefixed picture URLs, ad links and ids;
     * loadBannerData uses its size for the autoplay decision.
     */
    private List<HotSellBean.HotSellData.HotImageData> images;
    /**
     * Created anew in each successful response; the adapters set earlier in that same response
     * also call it when they bind rows.
     */
    private GlideImageLoader imageLoader;//图片加载
    private BGABanner banner;
    private ImageView adviceIv;
    /**
     * Parallel lists of the same length handed to the banner together, one picture URL and one
     * single-space title per hot_img entry.
     */
    private List<String> bannerImages, bannerTitles;
    private ImageView ivOne, ivTwo, ivThree, ivFour;
    private TextView tvOne, tvTwo, tvThree, tvFour;
    private TextView priceOne, priceTwo, priceThree;
    private ImageView oneImg, twoImg, threeImg;
    /**
     * Replaced with a new window each time the menu is tapped; the click handlers dismiss
     * whichever window was built last.
     */
    private PopupWindow menuPopupWindow;
    private List<HotSellBean.HotSellData.HotImageData> titles;
    private LinearLayout menuLl;
    private RelativeLayout searchRl;
    /**
     * Sent with every cart request in gotoPay; an absent preference yields the default passed
     * below.
     */
    private String userId;

    @Override
    public void setContentLayout() {
        //隐藏上面的状态栏，全屏显示
        setFullScreen(true);
        setContentView(R.layout.hot_sell_layout);
    }

    @Override
    public void beforeInitView() {
        mContext = this;
        // The user id is read once here rather than on resume, so it keeps the value it had when
        // this method ran.
        userId=SharedPreferencesUtils.getStringValue(mContext,"appUserId","");
    }

    @Override
    public void initView() {
        // Each clickable view below gets this activity as its listener, and onClickEvent tells
        // them apart by comparing the clicked view with these fields.
        menuLl = (LinearLayout) findViewById(R.id.ll_menu);
        menuLl.setOnClickListener(this);
        searchRl = (RelativeLayout) findViewById(R.id.rl_search);
        searchRl.setOnClickListener(this);

        banner = (BGABanner) findViewById(R.id.banner);

        llOne = (LinearLayout) findViewById(R.id.ll_hot_sell_stationery);
        llOne.setOnClickListener(this);
        llTwo = (LinearLayout) findViewById(R.id.ll_hot_sell_composite);
        llTwo.setOnClickListener(this);
        llThree = (LinearLayout) findViewById(R.id.ll_hot_sell_work);
        llThree.setOnClickListener(this);
        llFour = (LinearLayout) findViewById(R.id.ll_hot_sell_paper);
        llFour.setOnClickListener(this);

        oneImg = (ImageView) findViewById(R.id.shot_one_iv);
        oneImg.setOnClickListener(this);
        twoImg = (ImageView) findViewById(R.id.shot_two_iv);
        twoImg.setOnClickListener(this);
        threeImg = (ImageView) findViewById(R.id.shot_three_iv);
        threeImg.setOnClickListener(this);

        ivOne = (ImageView) findViewById(R.id.class_iv_one);
        ivTwo = (ImageView) findViewById(R.id.class_iv_two);
        ivThree = (ImageView) findViewById(R.id.class_iv_three);
        ivFour = (ImageView) findViewById(R.id.class_iv_four);

        tvOne = (TextView) findViewById(R.id.class_tv_one);
        tvTwo = (TextView) findViewById(R.id.class_tv_two);
        tvThree = (TextView) findViewById(R.id.class_tv_three);
        tvFour = (TextView) findViewById(R.id.class_tv_four);

        priceOne = (TextView) findViewById(R.id.hot_money_one);
        priceTwo = (TextView) findViewById(R.id.hot_money_two);
        priceThree = (TextView) findViewById(R.id.hot_money_three);
        //初始化控件
        adviceIv = (ImageView) findViewById(R.id.hot_advice_iv);
        // Both recycler views stay empty until getData's response supplies their layout managers
        // and adapters.
        hotRecyclerview = (RecyclerView) findViewById(R.id.rlv_home_hot_moods);

        recommendRlv = (RecyclerView) findViewById(R.id.rlv_home_hot_recommend);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    protected void onResume() {
        // Fetching on every resume means returning from detail, search or confirm screens rebuilds
        // the banner, lists and tiles from fresh data.
        getData();
        super.onResume();
    }

    private void getData() {
        // Request failures are ignored, so the screen keeps whatever the previous response drew.
        HttpHome.hotSellData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "热卖馆：" + response);

                // Parsing into the small envelope first checks the status before the full page
                // bean is built; any other status leaves the screen unchanged.
                ParentBean parentBean = new Gson().fromJson(response, ParentBean.class);
                if (parentBean.getStatus().equals("1")) {
                    // The same response string is parsed a second time, now into the full page
                    // structure.
                    bean = new Gson().fromJson(response, HotSellBean.class);
                    //设置轮播
                    initBanner(bean);
                    //设置热卖时间列表
                    setHotList(bean.getData());
                    //设置我的推荐的列表
                    setRecommendList(bean.getData().getRecommend());
                    //本周爆款

                    try {
                        // Each group sits in its own try, so a short list stops only that group.
                        // If goods_type has two entries, tvOne and tvTwo are set, get(2) throws
                        // and is logged, tvThree and tvFour keep their old text, and the image
                        // groups below still run.
                        tvOne.setText(bean.getData().getGoods_type().get(0).getClass_name());
                        tvTwo.setText(bean.getData().getGoods_type().get(1).getClass_name());
                        tvThree.setText(bean.getData().getGoods_type().get(2).getClass_name());
                        tvFour.setText(bean.getData().getGoods_type().get(3).getClass_name());
                    } catch (Exception e) {
                        Log.e("aa", "超级热卖错误：" + e);
                    }
                    imageLoader = new GlideImageLoader();
                    // An empty ad list leaves the advert picture as it was.
                    if (!bean.getData().getAd().isEmpty()) {
                        imageLoader.displayImage(mContext, "http://mall.example/" + bean.getData().getAd().get(0).getPic_url(), adviceIv);
                    }
                    try {
                        // The tile pictures use the same goods_type indexes 0 to 3 as the tile
                        // texts and as jumpSortActivity for taps.
                        imageLoader.displayImage(mContext, "http://mall.example/" + bean.getData().getGoods_type().get(0).getPic_url(), ivOne);
                        imageLoader.displayImage(mContext, "http://mall.example/" + bean.getData().getGoods_type().get(1).getPic_url(), ivTwo);
                        imageLoader.displayImage(mContext, "http://mall.example/" + bean.getData().getGoods_type().get(2).getPic_url(), ivThree);
                        imageLoader.displayImage(mContext, "http://mall.example/" + bean.getData().getGoods_type().get(3).getPic_url(), ivFour);
                    } catch (Exception e) {
                        Log.e("aa", "超级热卖错误：" + e);
                    }
                    try {
                        // Featured images use hot_sale indexes 0 to 2, the same indexes
                        // jumpGoodsDetail uses when one of them is tapped.
                        imageLoader.displayImage(mContext, "http://mall.example/" + bean.getData().getHot_sale().get(0).getImg(), oneImg);
                        imageLoader.displayImage(mContext, "http://mall.example/" + bean.getData().getHot_sale().get(1).getImg(), twoImg);
                        imageLoader.displayImage(mContext, "http://mall.example/" + bean.getData().getHot_sale().get(2).getImg(), threeImg);
                    } catch (Exception e) {
                        Log.e("aa", "超级热卖错误：" + e);
                    }

                    try {
                        // The featured cards show the market price, while the popularity list
                        // shows the member price as its main price.
                        priceOne.setText(bean.getData().getHot_sale().get(0).getPrice_market());
                        priceTwo.setText(bean.getData().getHot_sale().get(1).getPrice_market());
                        priceThree.setText(bean.getData().getHot_sale().get(2).getPrice_market());
                    } catch (Exception e) {
                        Log.e("aa", "超级热卖错误：" + e);
                    }


                }
            }
        });
    }

    //设置我的推荐的列表
    private void setRecommendList(final List<HotSellBean.HotSellData.RecommendData> datas) {
        //设置布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // A fresh two-column grid manager and adapter are installed on each call.
        recommendRlv.setLayoutManager(gridLayoutManager);
        //设置分隔线（注意是用addItemDecoration方法添加分隔线）
        // One divider only, though every resume rebuilds the list.
        if (recommendRlv.getItemDecorationCount() == 0) {
            recommendRlv.addItemDecoration(new DividerGridItemDecoration(this));
        }
        //设置适配器
        recommendRlv.setAdapter(new CommonAdapter<HotSellBean.HotSellData.RecommendData>(mContext, R.layout.item_rlv_home_shop_like, datas) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                // Rows read from the captured datas list by position rather than from the bound
                // object o.
                imageLoader.displayImage(mContext, "http://mall.example/" + datas.get(position).getImg(), (ImageView) holder.getView(R.id.iv_home_shop_pic));
                holder.setText(R.id.tv_home_shop_title, datas.get(position).getTitle());
                holder.setText(R.id.tv_price, datas.get(position).getPrice_market());
                holder.getView(R.id.commond_item_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HotSellActivity.this, GoodsDetailsActivity.class);
                        intent.putExtra("goodsId", datas.get(position).getId());
                        intent.putExtra("come", "hotSell");//表明从热卖馆过来
                        // Detail screens from this activity are all started with request code 1
                        // and the "hotSell" origin extra.
                        startActivityForResult(intent, 1);
                    }
                });
            }
        });
    }

    //设置热卖时间列表
    private void setHotList(HotSellBean.HotSellData data) {
        // The popularity list comes from the page data, not from a dedicated argument, and the row
        // handlers below capture it.
        final List<HotSellBean.HotSellData.PopularityData> popularity = data.getPopularity();
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hotRecyclerview.setLayoutManager(layoutManager);
        //设置适配器
        hotRecyclerview.setAdapter(new CommonAdapter<HotSellBean.HotSellData.PopularityData>(this, R.layout.item_rlv_home_hot_moods, popularity) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {

                //加载图片
                ImageView img = (ImageView) holder.getView(R.id.hot_item_img);
                imageLoader.displayImage(mContext, "http://mall.example/" + popularity.get(position).getImg(), img);
                holder.setText(R.id.hot_item_title, popularity.get(position).getTitle());
                holder.setText(R.id.tv_shop_price, popularity.get(position).getPrice_member());
                // Only the market price gets the "¥" prefix; the member price above is shown as
                // sent.
                holder.setText(R.id.hot_item_price, "¥" + popularity.get(position).getPrice_market());
                holder.getView(R.id.hot_item_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HotSellActivity.this, GoodsDetailsActivity.class);
                        // The id is converted to Integer before being passed, so the detail screen
                        // receives it as a number on this path.
                        intent.putExtra("goodsId", Integer.valueOf(popularity.get(position).getId()));
                        intent.putExtra("come", "hotSell");//表明从热卖馆过来
                        startActivityForResult(intent, 1);
                    }
                });
                holder.getView(R.id.hot_item_gotobuy_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The member price string travels on to getGotoPayGsonInfo, where it is
                        // parsed as a double.
                        gotoPay(popularity.get(position).getId(), popularity.get(position).getPrice_member());
                    }
                });
            }
        });
    }

    //组合购物车支付json字符串
    private String getGotoPayGsonInfo(String goodsId, String price) {
        // Builds a one-element list with quantity 1 and serializes it with Gson. For example, id
        // "12" and price "9.90" give a JSON array holding one ShopCarGoods with id "12", num 1 and
        // price_new 9.9. Double.parseDouble throws on a non-numeric price string.
        List<ShopCarGoods> shopCarGoodsList = new ArrayList<>();
        ShopCarGoods goods = new ShopCarGoods();
        goods.setId(goodsId);
        goods.setNum(1);
        goods.setPrice_new(Double.parseDouble(price));
        shopCarGoodsList.add(goods);
        return new Gson().toJson(shopCarGoodsList);
    }

    //购物车支付
    private void gotoPay(String goodsId, String price) {
        // Failures are ignored, and a non-"1" status opens nothing, so a tap can end silently.
        HttpShopCart.gotoPay(userId, getGotoPayGsonInfo(goodsId, price), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "gotopay数据：" + response);
                GotoPayBean bean = new Gson().fromJson(response, GotoPayBean.class);
                // The confirm-order screen opens only for status "1". Its goods rows go in the
                // "goods" Bundle under "goods_list", with the price, as the cart hands them over.
                if (bean.getStatus().equals("1")) {
                    Intent intent = new Intent(HotSellActivity.this, ConfirmOrderActivity.class);
                    intent.putExtra("buyType", "1");//立即购买
                    // The original price string is forwarded unchanged, not the parsed double.
                    intent.putExtra("prices", price);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goods_list", bean.getData());

                    intent.putExtra("goods", bundle);
                    startActivity(intent);
                }
            }
        });
    }

    //设置轮播图
    private void initBanner(HotSellBean bean) {
        // This first delegate is replaced at the end of the method, so banner taps reach the
        // anonymous delegate, not this activity's empty method.
        banner.setDelegate(this);
        images = new ArrayList<>();
        bannerImages = new ArrayList<>();
        bannerTitles = new ArrayList<>();
        // Each hot_img entry contributes one URL, one blank title and one copied entry to images,
        // keeping all three lists the same length.
        for (int i = 0; i < bean.getData().getHot_img().size(); i++) {
            HotSellBean.HotSellData.HotImageData imagedata = new HotSellBean.HotSellData.HotImageData();
            imagedata.setPic_url("http://mall.example/" + bean.getData().getHot_img().get(i).getPic_url());//设置图片路径；
            bannerImages.add("http://mall.example/" + bean.getData().getHot_img().get(i).getPic_url());
            bannerTitles.add(" ");//设置标题（无）
            imagedata.setAd_link(bean.getData().getHot_img().get(i).getAd_link());//设置广告链接
            imagedata.setId(bean.getData().getHot_img().get(i).getId());//设置id
            images.add(imagedata);
        }
        // Must run after the loop, because loadBannerData reads the bannerImages and bannerTitles
        // fields this method just filled.
        loadBannerData(banner, images.size());
        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // A banner tap only shows a toast with the zero-based position of the tapped
                // picture.
                Toast.makeText(banner.getContext(), "点击了" + position, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        // Each check runs in turn with no else; tiles map to goods_type indexes 0 to 3 and
        // featured images to hot_sale indexes 0 to 2.
        if (v == searchRl) {
            Intent intent = new Intent(mContext, HomeSearchActivity.class);
            intent.putExtra("goods_list_type", "home");
            startActivity(intent);
        }
        if (v == llOne) {
            jumpSortActivity(0);
        }
        if (v == llTwo) {
            jumpSortActivity(1);
        }
        if (v == llThree) {
            jumpSortActivity(2);
        }
        if (v == llFour) {
            jumpSortActivity(3);
        }
        if (v == oneImg) {
            jumpGoodsDetail(0);
        }
        if (v == twoImg) {
            jumpGoodsDetail(1);
        }
        if (v == threeImg) {
            jumpGoodsDetail(2);
        }
        if (v == menuLl) {
            initMenuPopupWindow(v);
        }
    }

    /**
     * The intent is built before the guard, but it is discarded if the guard returns.
     */
    private void jumpGoodsDetail(int i) {
        Intent intent = new Intent(this, GoodsDetailsActivity.class);
        // Until bean is loaded, or when hot_sale has no entry i, a tap opens nothing.
        if (bean == null || i >= bean.getData().getHot_sale().size()) {
            return;
        }
        intent.putExtra("goodsId", bean.getData().getHot_sale().get(i).getId());
        intent.putExtra("come", "hotSell");//表明从热卖馆过来
        startActivityForResult(intent, 1);
    }

    /**
     * Stores the chosen category id and a "yes" flag in preferences, then opens MainActivity. Any
     * exception, such as bean still null or fewer than i+1 goods types, is swallowed, so the tap
     * does nothing.
     */
    private void jumpSortActivity(int i) {
        Intent intent = new Intent(mContext, MainActivity.class);
        try {
            SharedPreferencesUtils.setStringValue(mContext, "sortId", bean.getData().getGoods_type().get(i).getId());
            SharedPreferencesUtils.setStringValue(mContext, "toSorta", "yes");
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Kept for the Delegate interface; initBanner installs a different delegate, so banner taps do
     * not arrive here.
     */
    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

    }

    /**
     * Inflates a new menu and shows it below the anchor, shifted 70 pixels left and 20 pixels up.
     */
    public void initMenuPopupWindow(View view) {
        //加载布局文件
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        menuPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //点击外部时关闭弹窗：需要设置背景、可获取焦点和外部可触摸
        menuPopupWindow.setFocusable(true);
        // 设置透明背景
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable together with a non-null background is what lets the window close on an
        // outside tap or back press.
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes "1" under the same "toSorta" key that a category tile sets to "yes".
                SharedPreferencesUtils.setStringValue(HotSellActivity.this, "toSorta", "1");
                Intent intent = new Intent(HotSellActivity.this, MainActivity.class);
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

    /**
     * Autoplay is on only for more than one picture: size 1 gives false and size 3 gives true. The
     * data always comes from the fields, not from the size argument.
     */
    private void loadBannerData(BGABanner banner, int size) {
        banner.setAutoPlayAble(size > 1);
        BGABannerAdapter bannerAdapter = new BGABannerAdapter(mContext);
        banner.setAdapter(bannerAdapter);
        banner.setData(bannerImages, bannerTitles);
    }
}
