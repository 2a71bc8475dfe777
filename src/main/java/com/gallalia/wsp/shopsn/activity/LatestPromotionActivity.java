/*
 * Shows a promotion screen that fetches a promotion goods list for the category id passed in the
 * "classid" extra and lists it in a two-column grid, with a loading popup covering the request.
 * The fetch runs from onResume, so the grid is reloaded on every return to the screen, using the
 * views bound in initView and the values read in beforeInitView. Tapping a goods entry or featured
 * image opens the goods detail screen with the numeric goods id. Category tiles and the menu's
 * home entry open the main screen and pass their choice only through shared preferences values.
 * Helper methods fill banners, featured images, horizontal and grid lists and category tiles from
 * a LatestPromotionBean, and each image path is prefixed with the mall host before it goes to the
 * shared Glide loader.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.gallalia.wsp.shopsn.bean.HomeSearchDataBean1;
import com.gallalia.wsp.shopsn.bean.LastPromotionBean;
import com.gallalia.wsp.shopsn.bean.LatestPromotionBean;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.utils.DividerGridItemDecoration;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;
import com.gallalia.wsp.shopsn.view.SmartScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class LatestPromotionActivity extends BaseActivity {

    private Context mContext;
    private LoadingWindow loadingWindow;
    private BGABanner topBanner, saleBanner;
    private ImageView latest_home_icon_logo;
    private RecyclerView newestRecyclerview;
    private GlideImageLoader imageLoader;
    private ImageView iv_menu;
    private RelativeLayout searchRl;
    private ImageView bigOneImg, bigtwoImg, bigThreeImg;
    private RecyclerView middleRecyclerview;
    private RecyclerView bottomRecyclerview;
    private ImageView saleOneImage;
    private TextView saleOneTitle;
    private ImageView saleTwoImage;
    private TextView saleTwoTitle;
    private ImageView saleThreeImage;
    private TextView saleThreeTitle;
    private RecyclerView electric_rlv;
    /**
     * Stored app user id, or an empty string when nothing is saved under "appUserId"; it becomes
     * the app_user_id cart parameter.
     */
    private String userId;
    private String clothing;
    private LinearLayout xianshi_linear_load, menuLl;
    private LatestPromotionBean data;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SmartScrollView smartScrollView;
    private TextView bigSecondTitle, bigThirdTitle;
    /**
     * Category id from the "classid" extra; it goes unchanged into the promotion list request,
     * including null when the extra is absent.
     */
    private String classids;
    /**
     * Holds the most recently created menu popup so that its item click handlers can dismiss that
     * same window.
     */
    private PopupWindow menuPopupWindow;
    private List<HomeSearchDataBean1.DataBeanX.NiuReponseBean.DataBean> crabList = new ArrayList<>();
    private ImageView xianshi_back;
    /**
     * Parses a reply carrying a status and a message, shows the message as a toast, and closes the
     * loading window only on status "1".
     */
    StringCallback addShopCarTvCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("aa", "错误数据：：" + e);
        }

        @Override
        public void onResponse(String response, int id) {
            ParentBean bean = new Gson().fromJson(response, ParentBean.class);
            Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
            // On any status other than "1" the loading window stays on screen after the toast.
            if (bean.getStatus().equals("1")) {
                loadingWindow.closeLoadingWindow();
            }
        }
    };

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.electric_layout);
    }

    @Override
    public void beforeInitView() {
        mContext = this;
        clothing = getIntent().getStringExtra("clothing");
        imageLoader = new GlideImageLoader();
        loadingWindow = new LoadingWindow();
        userId = SharedPreferencesUtils.getStringValue(mContext, "appUserId", "");
        classids = getIntent().getStringExtra("classid");
    }


    /**
     * Shows the loading popup anchored to the loading layout and dims the screen to 0.7 alpha; the
     * null check skips both steps if no loading window exists.
     */
    public void show() {
        // The work is posted to the view's queue so it runs after the view is attached; a
        // PopupWindow shown before its anchor has a window token fails to show.
        xianshi_linear_load.post(new Runnable() {
            @Override
            public void run() {
                if (loadingWindow != null) {
                    loadingWindow.showLoadingWindow(xianshi_linear_load, LatestPromotionActivity.this);
                    loadingWindow.backgroundAlpha(0.7f, LatestPromotionActivity.this);
                }
            }
        });
    }

    @Override
    public void initView() {
        xianshi_linear_load = (LinearLayout) findViewById(R.id.xianshi_linear_load);
        xianshi_back = (ImageView) findViewById(R.id.xianshi_back);
        electric_rlv = (RecyclerView) findViewById(R.id.electric_rlv);
        // Two spans, so results fill rows of two: five goods give three rows, with the last row
        // holding one.
        electric_rlv.setLayoutManager(new GridLayoutManager(this, 2));
        electric_rlv.addItemDecoration(new DividerGridItemDecoration(this));
        iv_menu = (ImageView) findViewById(R.id.iv_menu);
        // The menu icon opens a fresh popup on every tap, anchored under the icon itself.
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMenuPopupWindow(v);
            }
        });
        xianshi_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LatestPromotionActivity.this.finish();
            }
        });

    }

    @Override
    public void afterInitView() {

    }


    @Override
    protected void onResume() {
        // getData runs before super.onResume on every resume, including returns from the goods
        // detail screen, so the grid is re-fetched and a new adapter is set each time.
        getData();
        super.onResume();
    }


    /**
     * Shows the loading popup, requests the promotion list for classids, and on success replaces
     * the grid adapter with one built from data.niu_reponse. The popup is closed on both error and
     * success.
     */
    private void getData() {
        show();
        HttpHome.LatesPromotionList(classids, new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {
                loadingWindow.closeLoadingWindow();
            }

            @Override
            public void onResponse(String response, int id) {
                // The loading window closes before parsing, so it is already gone even if the body
                // cannot be turned into a LastPromotionBean.
                loadingWindow.closeLoadingWindow();

                final LastPromotionBean promotionBean = new Gson().fromJson(response, LastPromotionBean.class);
                // Each cell reads from promotionBean's list by position rather than from the item
                // argument, so the adapter list and promotionBean must be the same list, and here
                // they are.
                electric_rlv.setAdapter(new CommonAdapter<LastPromotionBean.DataBean.NiuReponseBean>(LatestPromotionActivity.this, R.layout.home_maybe_item_layout, promotionBean.getData().getNiu_reponse()) {

                    @Override
                    protected void convert(ViewHolder holder, Object o, final int position) {
                        // Image paths in the reply are relative and are joined onto the mall host;
                        // the price cell gets a "¥" prefix.
                        imageLoader.displayImage(mContext, "http://mall.example/" + promotionBean.getData().getNiu_reponse().get(position).getPicture_info().getPic_cover_mid(), (ImageView) holder.getView(R.id.meybe_love_icon));
                        holder.setText(R.id.maybe_love_title, promotionBean.getData().getNiu_reponse().get(position).getGoods_info().getGoods_name());
                        holder.setText(R.id.maybe_love_price, "¥" + promotionBean.getData().getNiu_reponse().get(position).getGoods_info().getPrice());

                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // goods_id is turned into a string here and parsed back to an int
                                // in jumpGoodsDetail, so a non-numeric id would fail there.
                                jumpGoodsDetail(promotionBean.getData().getNiu_reponse().get(position).getGoods_id() + "");
                            }
                        });
                    }
                });

            }
        });

    }

    /**
     * Fills a two-column grid of sale goods showing member price, market price with a "¥" prefix,
     * and title. Each call adds another divider decoration to the same RecyclerView.
     */
    private void initBottomData(final List<LatestPromotionBean.LatestPromotionData.SalePromotionBean> sale_promotion) {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        bottomRecyclerview.setLayoutManager(gridLayoutManager);
        bottomRecyclerview.addItemDecoration(new DividerGridItemDecoration(mContext));
        bottomRecyclerview.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_rlv_newest_bottom, sale_promotion) {

            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                imageLoader.displayImage(mContext, "http://mall.example/" + sale_promotion.get(position).getImg(), (ImageView) holder.getView(R.id.bottom_icon));
                holder.setText(R.id.tv_price, sale_promotion.get(position).getPrice_member());
                holder.setText(R.id.bottom_other_price, "¥" + sale_promotion.get(position).getPrice_market());
                holder.setText(R.id.bottom_title, sale_promotion.get(position).getTitle());
                holder.getView(R.id.bottom_item_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpGoodsDetail(sale_promotion.get(position).getId());
                    }
                });
                // The add-to-cart button shows the loading window anchored on the tapped button,
                // then passes the item's id and member price to addShopCar.
                holder.getView(R.id.tv_add_shopcart).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadingWindow.showLoadingWindow(view, LatestPromotionActivity.this);
                        addShopCar(sale_promotion.get(position).getId(), sale_promotion.get(position).getPrice_member());

                    }
                });
            }
        });
    }

    /**
     * Builds add-to-cart parameters for one unit at the caller's price, with integral_rebate set
     * to "1" and an empty warehouse_id.
     */
    private void addShopCar(String goodId, String price) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_user_id", userId);
        paramsMap.put("goods_id", goodId);
        paramsMap.put("goods_num", "1");
        paramsMap.put("price_new", price);
        paramsMap.put("integral_rebate", "1");
        paramsMap.put("warehouse_id", "");
    }

    /**
     * Requires at least three classes, because entries 0, 1 and 2 are read directly. With two
     * entries, get(2) throws IndexOutOfBoundsException after the first two tiles are already
     * filled.
     */
    private void initClassesData(final List<LatestPromotionBean.LatestPromotionData.ClassesBean> classes) {
        saleOneTitle.setText(classes.get(0).getClass_name());
        imageLoader.displayImage(mContext, "http://mall.example/" + classes.get(0).getPic_url(), saleOneImage);
        saleTwoTitle.setText(classes.get(1).getClass_name());
        imageLoader.displayImage(mContext, "http://mall.example/" + classes.get(1).getPic_url(), saleTwoImage);
        saleThreeTitle.setText(classes.get(2).getClass_name());
        imageLoader.displayImage(mContext, "http://mall.example/" + classes.get(2).getPic_url(), saleThreeImage);

        // The clicks go on these three text views, not on the images, and each one opens the sort
        // screen for the class at the matching index.
        TextView one = (TextView) findViewById(R.id.one_gg_tv);
        TextView two = (TextView) findViewById(R.id.two_gg_tv);
        TextView three = (TextView) findViewById(R.id.three_gg_tv);
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSortMethod(classes.get(0).getId());
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSortMethod(classes.get(1).getId());
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSortMethod(classes.get(2).getId());
            }
        });


    }

    /**
     * Lays recommended goods out in one horizontal row. Each card shows title, market price and
     * image, and a tap on it opens that goods' detail screen.
     */
    private void initmiddleData(final List<LatestPromotionBean.LatestPromotionData.RecommendHotBean> recommend_hot) {
        LinearLayoutManager middleManager = new LinearLayoutManager(mContext);
        middleManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        middleRecyclerview.setLayoutManager(middleManager);
        middleRecyclerview.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_rlv_newest_sales_middle, recommend_hot) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                holder.setText(R.id.tv_shop_title, recommend_hot.get(position).getTitle());
                // Unlike the bottom list, the market price here is shown without a "¥" prefix.
                holder.setText(R.id.middle_price, recommend_hot.get(position).getPrice_market());

                RelativeLayout item = (RelativeLayout) holder.getView(R.id.middle_item_rl);
                imageLoader.displayImage(mContext, "http://mall.example/" + recommend_hot.get(position).getImg(), ((ImageView) holder.getView(R.id.middle_imageView)));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpGoodsDetail(recommend_hot.get(position).getId());
                    }
                });
            }
        });
    }


    /**
     * Fills the two-column hot promotion grid with title and image, using the shape_divider1
     * drawable as the divider. It then registers a scroll listener and moves focus back to the top
     * banner.
     */
    private void initSaleData(final List<LatestPromotionBean.LatestPromotionData.HotPromotionBean> hot_promotion) {
        final GridLayoutManager topLayoutManager = new GridLayoutManager(mContext, 2);
        newestRecyclerview.setLayoutManager(topLayoutManager);
        newestRecyclerview.addItemDecoration(new DividerGridItemDecoration(mContext, getResources().getDrawable(R.drawable.shape_divider1)));
        newestRecyclerview.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_rlv_print_material_top, hot_promotion) {

            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                LinearLayout item = (LinearLayout) holder.getView(R.id.newest_item_ll);
                holder.setText(R.id.tv_shop_title, hot_promotion.get(position).getTitle());
                imageLoader.displayImage(mContext, "http://mall.example/" + hot_promotion.get(position).getImage(), (ImageView) holder.getView(R.id.iv_shop_picture));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpGoodsDetail(hot_promotion.get(position).getId());
                    }
                });
            }
        });

        // Both scroll callbacks are empty, so reaching the top or bottom of the scroll view
        // triggers nothing.
        smartScrollView.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {

            }

            @Override
            public void onScrolledToTop() {

            }
        });
        // Runs after the adapter is set, so focus moves to the top banner once the grid has been
        // filled.
        setScrollViewStartInTop();
    }

    /**
     * Makes the top banner focusable in touch mode and requests focus for it, so focus rests on
     * the banner at the top of the page rather than on a list further down.
     */
    private void setScrollViewStartInTop() {
        topBanner.setFocusable(true);
        topBanner.setFocusableInTouchMode(true);
        topBanner.requestFocus();
    }

    /**
     * Opens the goods detail screen with the id as an int extra "goodsId" and "come" set to
     * "hotSell". Integer.valueOf throws NumberFormatException on null or non-numeric ids: "42"
     * passes 42, "abc" throws.
     */
    private void jumpGoodsDetail(String id) {
        Intent intent = new Intent(this, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", Integer.valueOf(id));
        intent.putExtra("come", "hotSell");
        // Started for a result with request code 1.
        startActivityForResult(intent, 1);
    }

    /**
     * The Intent carries no extras. The category id travels only through shared preferences, as
     * "sortId" together with "toSorta" set to "yes".
     */
    private void jumpToSortMethod(String id) {
        Intent intent = new Intent(mContext, MainActivity.class);
        SharedPreferencesUtils.setStringValue(mContext, "sortId", id);
        SharedPreferencesUtils.setStringValue(mContext, "toSorta", "yes");
        startActivity(intent);

    }

    /**
     * Builds parallel lists of full image URLs and placeholder titles, one pair per entry, and
     * hands them to the sale banner.
     */
    private void initSaleBanner(final List<LatestPromotionBean.LatestPromotionData.HotPromotionImgBean> imageData) {
        int count = imageData.size();
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            images.add("http://mall.example/" + imageData.get(i).getPic_url());
            // A single space is stored as each title so the title list stays the same length as
            // the image list.
            titles.add(" ");
        }
        // 设置BGABanner的数据并绑定到视图上
        loadBannerData(saleBanner, count, images, titles);

    }

    /**
     * Fills three featured slots: one from top_goods_img[0] and two from top_goods[0] and [1],
     * each with a tap that opens the detail screen.
     */
    private void initBigImage(final LatestPromotionBean.LatestPromotionData datas) {
        // Any exception is caught and ignored, so a short list leaves later slots unset. With only
        // one top_goods entry, the first two slots are filled and get(1) stops the rest.
        try {
            imageLoader.displayImage(mContext, "http://mall.example/" + datas.getTop_goods_img().get(0).getPic_url(), bigOneImg);
            bigOneImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpGoodsDetail(datas.getTop_goods_img().get(0).getId());
                }
            });
            imageLoader.displayImage(mContext, "http://mall.example/" + datas.getTop_goods().get(0).getImg(), bigtwoImg);
            LinearLayout secondll = (LinearLayout) findViewById(R.id.ll_newest_sales_1);
            secondll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpGoodsDetail(datas.getTop_goods().get(0).getId());
                }
            });
            bigSecondTitle.setText(datas.getTop_goods().get(0).getTitle());
            // The third slot needs a second top_goods entry; its image and title are the steps
            // skipped when that entry is missing.
            imageLoader.displayImage(mContext, "http://mall.example/" + datas.getTop_goods().get(1).getImg(), bigThreeImg);
            bigThreeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpGoodsDetail(datas.getTop_goods().get(1).getId());
                }
            });
            bigThirdTitle.setText(datas.getTop_goods().get(1).getTitle());
        } catch (Exception e) {

        }

    }

    /**
     * Builds the same URL and placeholder-title lists as initSaleBanner, but for the top banner.
     */
    private void initTopBanner(final List<LatestPromotionBean.LatestPromotionData.TopImgBean> topImg) {
        int count = topImg.size();
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            images.add("http://mall.example/" + topImg.get(i).getPic_url());
            titles.add(" ");
        }
        // 设置BGABanner的数据并绑定到视图上
        loadBannerData(topBanner, count, images, titles);
    }


    /**
     * Compares the clicked view by identity with the menu layout and the search bar. The two
     * checks are separate ifs, so one view could match both.
     */
    @Override
    public void onClickEvent(View v) {
        if (v == menuLl) {
            initMenuPopupWindow(v);
        }
        // Opens the search screen with goods_list_type "home".
        if (v == searchRl) {
            Intent intent = new Intent(mContext, HomeSearchActivity.class);
            intent.putExtra("goods_list_type", "home");
            startActivity(intent);
        }
    }

    /***
     * 初始化PopupWindow
     */
    public void initMenuPopupWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        // A new popup is created on every call and replaces the field, so dismiss calls always
        // reach the window created last.
        menuPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 需要设置一下此参数，点击外边可消失
        menuPopupWindow.setFocusable(true);
        //设置点击窗口外边窗口消失
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Drops the popup below the anchor, shifted 70 pixels left and 20 pixels up.
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);

        LinearLayout ll_home = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout ll_message = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);

        ll_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Sets "toSorta" to "1" before opening the main screen, a different value from the
                // "yes" written by jumpToSortMethod.
                SharedPreferencesUtils.setStringValue(LatestPromotionActivity.this, "toSorta", "1");
                Intent intent = new Intent(LatestPromotionActivity.this, MainActivity.class);
                startActivity(intent);

                menuPopupWindow.dismiss();
            }
        });
        ll_message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Uses the base class's startActivity overload that takes a Class, then dismisses
                // the menu.
                startActivity(MessageActivity.class);
                menuPopupWindow.dismiss();
            }
        });
    }

    /**
     * 加载轮播图，数量不大于1时不自动滚动
     *
     * @param currentBanner
     * @param count
     * @param imgs
     * @param tips
     */

    private void loadBannerData(BGABanner currentBanner, int count, List<String> imgs, List<String> tips) {

        // Auto-play is on only for more than one image: count 3 enables it, while 1 or 0 leaves a
        // still banner.
        currentBanner.setAutoPlayAble(count > 1);
        // A new adapter is set before the data, so each call replaces the banner's adapter before
        // the lists are bound.
        BGABannerAdapter bannerAdapter = new BGABannerAdapter(mContext);
        currentBanner.setAdapter(bannerAdapter);
        currentBanner.setData(imgs, tips);
    }
}
