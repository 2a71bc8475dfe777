/*
 * Builds the shop's home screen. onCreateView binds the views, then fires separate requests for
 * the banner, goods sections, scrolling notice, brand grid and coupon row, and each callback fills
 * only its own views. The goods answer also triggers the advert request, and both answers are kept
 * in fields so later taps read class ids and advert links by the indices used to draw them. A
 * thread and a Handler rotate the notice text every two seconds until onDestroyView interrupts the
 * thread. The scan icon goes through the camera permission flow into a scanner whose result is
 * opened as a link.
 */
package com.gallalia.wsp.shopsn.fragment.main;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.activity.BrandDetailActivity;
import com.gallalia.wsp.shopsn.activity.BrandMuseumActivity;
import com.gallalia.wsp.shopsn.activity.CampWebActivity;
import com.gallalia.wsp.shopsn.activity.DianPuActivity;
import com.gallalia.wsp.shopsn.activity.ElectricActivity;
import com.gallalia.wsp.shopsn.activity.ExchangeDetailActivity;
import com.gallalia.wsp.shopsn.activity.ExchangeGoodsActivity;
import com.gallalia.wsp.shopsn.activity.GoodsDetailsActivity;
import com.gallalia.wsp.shopsn.activity.HomeSearchActivity;
import com.gallalia.wsp.shopsn.activity.LatestPromotionActivity;
import com.gallalia.wsp.shopsn.activity.LoginActivity;
import com.gallalia.wsp.shopsn.activity.MessageActivity;
import com.gallalia.wsp.shopsn.activity.NoticeActivity;
import com.gallalia.wsp.shopsn.activity.PoopClearanceActivity;
import com.gallalia.wsp.shopsn.activity.XianShiActivity;
import com.gallalia.wsp.shopsn.adapter.BGABannerAdapter;
import com.gallalia.wsp.shopsn.adapter.BrandAdapter;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.ChooseCouponBean;
import com.gallalia.wsp.shopsn.bean.HomeDataBean;
import com.gallalia.wsp.shopsn.bean.HomeDataBean1;
import com.gallalia.wsp.shopsn.bean.HomeDataGgBean;
import com.gallalia.wsp.shopsn.bean.HomeDataLbtBean;
import com.gallalia.wsp.shopsn.bean.ResponseBeanAll;
import com.gallalia.wsp.shopsn.model.GetGoodsBrandModel;
import com.gallalia.wsp.shopsn.model.GetPlatFormGoodsModel;
import com.gallalia.wsp.shopsn.utils.DividerGridItemDecoration;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.OkHttpUtils;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;
import com.gallalia.wsp.shopsn.zxing.CaptureActivity;
import com.zrq.spanbuilder.Spans;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @Description: 首页
 */

public class Home extends Fragment implements View.OnClickListener, BGABanner.Delegate<ImageView, String> {
    /**
     * setNotice appends one message per answer, and BitHandler reads them by index, cycling back
     * to the first after the last.
     */
    private List<String> noticeList = new ArrayList<>(); // 首页动态消息管理
    /**
     * One loader is shared by every adapter below. Each call gets the application context and a
     * full URL made by prefixing the shop host to the server's relative path.
     */
    private GlideImageLoader imageLoader = new GlideImageLoader();
    /**
     * Application context, set in onCreateView before initView because initView already reads the
     * stored user id with it. It outlives the activity, so it serves adapters and intents that
     * don't need an activity.
     */
    private Context mContext;
    /**
     * Placeholder, content and failure containers; displayWhichLayout shows exactly one of the
     * three.
     */
    private LinearLayout beforeViewLl;
    private LinearLayout visibleViewLl;
    private LinearLayout failViewLl;
    /**
     * saoIv starts the camera permission and scan flow and is visible only while a user id is
     * stored, as set in onResume.
     */
    private ImageView messageIv, saoIv;
    private RelativeLayout searchRl;
    /**
     * onActivityResult acts only on a result carrying this code together with RESULT_OK.
     */
    private static final int SCANER_CODE = 1;
    /**
     * onRequestPermissionsResult matches this code to recognise the answer to the camera request.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;//相机权限的请求码
    /**
     * Last goods answer whose section list was non-empty. The section header taps read class ids
     * from it, so it stays null until such an answer arrives, and those taps do nothing until
     * then.
     */
    HomeDataBean1 homeDataBean;
    /**
     * Last advert answer with non-null data. The advert image taps read their links from it at the
     * same indices homeSpGg used to pick the images.
     */
    HomeDataLbtBean homeDataBeanimg;
    /**
     * Created in setNotice; every post from noticeThread is handled here.
     */
    BitHandler bitHandler;
    /**
     * Started by setNotice and interrupted in onDestroyView; each setNotice call starts a new one.
     */
    private myThread noticeThread;
    /**
     * Brand list behind the brand grid. setBrandData swaps in the newest answer and
     * brandRecyclerClick indexes into it, so the adapter and the click read the same list.
     */
    List<GetGoodsBrandModel.DataBeanX.NiuReponseBean.DataBean> brandList = new ArrayList<>();
    /**
     * Login prompt, shown in place of the scan icon when no user id is stored.
     */
    private TextView loginTv;
    /**
     * Top banner, fed by setHeadBannerView with one image per advert.
     */
    private BGABanner mDefaultBanner;
    // 滚动提示框
    private TextSwitcher noticeTextView;
    private RelativeLayout noticeRelativeLayout;
    /**
     * Notice row. It is made visible whenever the coupon row is hidden, and tapping it opens
     * NoticeActivity.
     */
    private LinearLayout notice_linear;
    /**
     * Section grids, each filled from one position of the goods answer; ObtainData holds the
     * mapping.
     */
    private RecyclerView latestPromotionsRlv, poopClearanceRlv, brandRlv, integralRlv, electricRlv, computerRlv, phoneRlv;
    private RecyclerView eightRlv;
    /**
     * Advert images. homeSpGg fills them from the advert list by position, and onClick opens the
     * matching link.
     */
    private ImageView latestProImg, poopClearImg, brandLongImg, integralTopImg, integralBottomImg;
    private ImageView electricImg, phoneImg, computerImg;
    private LinearLayout latestPromotionsLl, poopClearLl, brandLl, integralLl, electricLl, phoneLl, computerLl;
    /**
     * Section titles, set from the class_name of sections 1, 2 and 3.
     */
    private TextView mText_jydq, mText_longxia, mText_pangxie;
    /**
     * Whole section blocks, hidden when the goods answer has too few sections to fill them.
     */
    private LinearLayout mLinear_jydq, mLinear_longxia, mLinear_pangxie;
    /**
     * Stored login id, empty when nobody is logged in. It is read in initView and read again in
     * onResume, so a login made elsewhere shows after returning.
     */
    private String userId;
    private TextView text_latest_promotions_l2;
    /**
     * Static, so it is shared by every instance of this fragment and the listener set last wins.
     * The eighth grid button calls it, so it has to be set before that button is tapped.
     */
    public static ChangeFragmentClick click;

    /**
     * Coupon row and its button. Every coupon answer shown here leaves the row hidden and the
     * notice row visible.
     */
    private LinearLayout coupon_linear;
    private Button coupon_button;

    /**
     * Looks up every view and registers this fragment as the listener for most of them. It must
     * run after mContext is set because it reads the stored user id, and it builds the
     * eight-button grid before any data arrives.
     */
    private void initView(View view) {
        home_longxia_all_one = (LinearLayout) view.findViewById(R.id.home_longxia_all_one);
        home_longxia_all_two = (LinearLayout) view.findViewById(R.id.home_longxia_all_two);
        home_longxia_one = (TextView) view.findViewById(R.id.home_longxia_one);
        home_longxia_two = (TextView) view.findViewById(R.id.home_longxia_two);
        phone_img_one = (ImageView) view.findViewById(R.id.phone_img_one);
        phone_img_one.setOnClickListener(this);
        phone_img_two = (ImageView) view.findViewById(R.id.phone_img_two);
        phone_img_two.setOnClickListener(this);
        phone_rlv_one = (RecyclerView) view.findViewById(R.id.phone_rlv_one);
        phone_rlv_two = (RecyclerView) view.findViewById(R.id.phone_rlv_two);
        // The empty default is what judgeLogin treats as not logged in.
        userId = SharedPreferencesUtils.getStringValue(mContext, "appUserId", "");
        text_latest_promotions_l2 = (TextView) view.findViewById(R.id.latest_promotions_l2);
        eightRlv = (RecyclerView) view.findViewById(R.id.eight_button_rlv);
        setEightButton();
        beforeViewLl = (LinearLayout) view.findViewById(R.id.home_before_view_ll);
        visibleViewLl = (LinearLayout) view.findViewById(R.id.home_data_visible_ll);
        failViewLl = (LinearLayout) view.findViewById(R.id.home_load_fail_ll);
        phone_ll_one = (LinearLayout) view.findViewById(R.id.phone_ll_one);
        // Tapping the failure view reruns ObtainData, which also refetches the adverts once the
        // goods answer is back.
        failViewLl.setOnClickListener(this);
        phone_ll_one.setOnClickListener(this);
        mDefaultBanner = (BGABanner) view.findViewById(R.id.banner);
        mDefaultBanner.setDelegate(this);
        mDefaultBanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
            }
        });
        noticeTextView = (TextSwitcher) view.findViewById(R.id.ts_jd_notice);
        noticeRelativeLayout = (RelativeLayout) view.findViewById(R.id.home_head_notice_more);
        notice_linear = (LinearLayout) view.findViewById(R.id.notice_linear);
        // The notice row opens the full notice list through its own listener rather than through
        // onClick.
        notice_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity().getApplicationContext(), NoticeActivity.class));
            }
        });
        // 跳转至搜索界面
        searchRl = (RelativeLayout) view.findViewById(R.id.title_search_rl);
        searchRl.setOnClickListener(this);
        // 跳转至消息界面
        messageIv = (ImageView) view.findViewById(R.id.home_message_iv);
        messageIv.setOnClickListener(this);
        // 扫一扫
        saoIv = (ImageView) view.findViewById(R.id.home_saoyisao_iv);
        saoIv.setOnClickListener(this);
        // 最新促销
        latestPromotionsRlv = (RecyclerView) view.findViewById(R.id.home_latest_promotions_rlv);
        latestProImg = (ImageView) view.findViewById(R.id.home_latest_promotions_img);
        latestProImg.setOnClickListener(this);
        // 清仓甩卖
        poopClearanceRlv = (RecyclerView) view.findViewById(R.id.poop_learance_rlv);
        poopClearImg = (ImageView) view.findViewById(R.id.poop_img);
        poopClearImg.setOnClickListener(this);
        // 品牌馆
        brandRlv = (RecyclerView) view.findViewById(R.id.home_brand_rlv);
        brandLongImg = (ImageView) view.findViewById(R.id.brand_long_icon);
        brandLongImg.setOnClickListener(this);

        // 积分馆
        integralTopImg = (ImageView) view.findViewById(R.id.integral_top_img);
        integralBottomImg = (ImageView) view.findViewById(R.id.integral_bottom_img);
        integralRlv = (RecyclerView) view.findViewById(R.id.home_integral_rlv);
        // 家用电器
        electricRlv = (RecyclerView) view.findViewById(R.id.home_electric_rlv);
        electricImg = (ImageView) view.findViewById(R.id.electric_img);
        electricImg.setOnClickListener(this);
        // 电子器件
        phoneRlv = (RecyclerView) view.findViewById(R.id.phone_rlv);
        phoneImg = (ImageView) view.findViewById(R.id.phone_img);
        phoneImg.setOnClickListener(this);

        computerRlv = (RecyclerView) view.findViewById(R.id.home_computer_rlv);
        computerImg = (ImageView) view.findViewById(R.id.computer_img);
        computerImg.setOnClickListener(this);
        // 最新促销条目
        latestPromotionsLl = (LinearLayout) view.findViewById(R.id.latest_promotions_ll);
        latestPromotionsLl.setOnClickListener(this);
        // 清仓甩卖条目
        poopClearLl = (LinearLayout) view.findViewById(R.id.poop_clear_ll);
        poopClearLl.setOnClickListener(this);
        // 品牌条目
        brandLl = (LinearLayout) view.findViewById(R.id.brand_ll);
        brandLl.setOnClickListener(this);
        // 积分馆条目
        integralLl = (LinearLayout) view.findViewById(R.id.integral_ll);
        integralLl.setOnClickListener(this);
        // 家用电器条目
        electricLl = (LinearLayout) view.findViewById(R.id.electric_ll);
        electricLl.setOnClickListener(this);
        // 电子器件条目
        phoneLl = (LinearLayout) view.findViewById(R.id.phone_ll);
        phoneLl.setOnClickListener(this);

        computerLl = (LinearLayout) view.findViewById(R.id.computer_ll);
        computerLl.setOnClickListener(this);

        mText_jydq = (TextView) view.findViewById(R.id.home_jydi);//家用电气
        mText_longxia = (TextView) view.findViewById(R.id.home_longxia);//龙虾
        mText_pangxie = (TextView) view.findViewById(R.id.home_pangxie);//螃蟹

        mLinear_jydq = (LinearLayout) view.findViewById(R.id.home_jydi_all);//家用电气
        mLinear_longxia = (LinearLayout) view.findViewById(R.id.home_longxia_all);//龙虾
        mLinear_pangxie = (LinearLayout) view.findViewById(R.id.home_pangxie_all);//螃蟹

        loginTv = (TextView) view.findViewById(R.id.home_login_tv);
        loginTv.setOnClickListener(this);
        coupon_linear = (LinearLayout) view.findViewById(R.id.coupon_linear);
        coupon_button = (Button) view.findViewById(R.id.coupon_button);
        coupon_button.setOnClickListener(this);
    }

    /**
     * Lets the host switch tabs. The grid passes the tapped view and its position, and here only
     * position 7 calls it.
     */
    public interface ChangeFragmentClick {
        void click(View v, int position);
    }
    /**************************click 事件**************************/
    public void setChangeFragmentClickListener(ChangeFragmentClick click) {
        // Writes the static field, so this replaces the listener for every instance.
        this.click = click;
    }

    /**
     * Extra section blocks filled from sections 3 and 4 of the goods answer, each with its own
     * advert image taken from adverts 3 and 4.
     */
    private LinearLayout home_longxia_all_one;
    private LinearLayout home_longxia_all_two;
    private LinearLayout phone_ll_one;
    TextView home_longxia_one;
    TextView home_longxia_two;
    ImageView phone_img_one;
    ImageView phone_img_two;
    RecyclerView phone_rlv_one;
    RecyclerView phone_rlv_two;

    // 滚动提示框
    private class myThread extends Thread {
        @Override
        public void run() {
            super.run();
            // index is written by BitHandler on its own thread. It stays below the list size
            // because the handler wraps it.
            while (index < noticeList.size()) {
                try {
                    synchronized (this) {
                        bitHandler.sendEmptyMessage(0);
                        sleep(2000);
                    }
                } catch (InterruptedException e) {
                    // onDestroyView stops it
                    return;
                }
            }
        }
    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that calls
     * setNotice. The view updates below rely on that being the main thread.
     */
    class BitHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the fragment is detached there is no activity to load animations from, so the
            // message is dropped and index does not move.
            if (getActivity() != null) {
                noticeTextView.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.jd_push_up_in));
                noticeTextView.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.jd_push_up_out));
                // Shows the current message, then advances. With two notices: index 0 shows the
                // first and becomes 1, then index 1 shows the second and becomes 2, which equals
                // the size, so it wraps to 0.
                noticeTextView.setText(noticeList.get(index));
                index++;
                // A single notice wraps straight back to 0 and is shown again every two seconds.
                if (index == noticeList.size()) {
                    index = 0;
                }
            }
        }
    }

    /**
     * Position in noticeList of the next message. BitHandler writes it and noticeThread reads it
     * in its loop condition.
     */
    int index = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aaaaa, container, false);
        // Must come before initView, which reads preferences with it.
        mContext = getActivity().getApplicationContext();
        initView(view);//初始化控件
//        首页轮播图
          homeLbt();
//        方案一：获取数据
           ObtainData();
//        优惠活动
           homeGg();
//        品牌专区
           homepp();
        Log.e("TAG","执行了这");
        //优惠券按钮的显示状态
        AchieveCoupon(userId);
        return view;
    }

    /**
     * Opens the tapped brand's detail page from the same list the adapter shows. sort is sent as a
     * string and nums is fixed at 1.
     */
    BrandAdapter.BrandRecyclerClick brandRecyclerClick = new BrandAdapter.BrandRecyclerClick() {
        @Override
        public void onclick(View view, int position) {
            Intent intent = new Intent(getActivity().getApplicationContext(), BrandDetailActivity.class);
            intent.putExtra("id", brandList.get(position).getBrand_id());
            intent.putExtra("sort", brandList.get(position).getSort() + "");
            intent.putExtra("nums", 1);
            intent.putExtra("title", brandList.get(position).getBrand_name() + "");
            startActivity(intent);
        }
    };

    //平台推荐商品和品牌列表
    private void initData() {
        OkHttpUtils.getInstance(mContext, false).getRequest("http://shop.example/api/Platform/getPlatformGoodsRecommendClass", GetPlatFormGoodsModel.class, new OkHttpUtils.RequestJsonBeanCallBack<GetPlatFormGoodsModel>() {
            @Override
            public void success(GetPlatFormGoodsModel result) {
                if (result.getCode() == 0) {
                    if (result.getData() != null) {
                        //最新促销
                        final List<GetPlatFormGoodsModel.DataBean.NiuReponseBean.GoodsListBean> goods_list = result.getData().getNiu_reponse().get(0).getGoods_list();
                        latestPromotionsRlv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                        latestPromotionsRlv.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_latest_pro, goods_list) {
                            @Override
                            protected void convert(ViewHolder holder, Object o, final int position) {
                                //加载图片 商品索引
                                imageLoader.displayImage(mContext, "http://shop.example/" + goods_list.get(position).getPicture_info().getPic_cover(), (ImageView) holder.getView(R.id.icon));
                                holder.setText(R.id.title, goods_list.get(position).getGoods_info().getGoods_name());
                                TextView redTv = (TextView) holder.getView(R.id.red_price);
                                redTv.setText("¥" + goods_list.get(position).getGoods_info().getPrice());
                                TextView grayTv = (TextView) holder.getView(R.id.gray_tv);
                                // The market price is drawn in gray at size 14 with deleteLine
                                // applied, beside the red selling price.
                                grayTv.setText(Spans.builder().text("¥" + goods_list.get(position).getGoods_info().getMarket_price(), 14, Color.GRAY).deleteLine().build());
                                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity().getApplicationContext(), GoodsDetailsActivity.class);
                                        intent.putExtra("goodsId", goods_list.get(position).getGoods_id());
                                        intent.putExtra("come", "1");
                                        // Started from the host activity, so the result goes to
                                        // the activity's onActivityResult, not to this fragment's.
                                        getActivity().startActivityForResult(intent, 1);
                                    }
                                });
                            }
                        });
                        //龙虾
                        final List<GetPlatFormGoodsModel.DataBean.NiuReponseBean.GoodsListBean> longxia = result.getData().getNiu_reponse().get(2).getGoods_list();
                        phoneRlv.setLayoutManager(new GridLayoutManager(mContext, 2));
                        phoneRlv.addItemDecoration(new DividerGridItemDecoration(mContext, getResources().getDrawable(R.drawable.shape_divider)));
                        phoneRlv.setAdapter(new CommonAdapter(mContext, R.layout.home_maybe_item_layout, longxia) {
                            @Override
                            protected void convert(ViewHolder holder, Object o, final int position) {
                                imageLoader.displayImage(mContext, "http://shop.example/" + longxia.get(position).getPicture_info().getPic_cover(), (ImageView) holder.getView(R.id.meybe_love_icon));
                                holder.setText(R.id.maybe_love_title, longxia.get(position).getGoods_info().getGoods_name());
                                holder.setText(R.id.maybe_love_price, "¥" + longxia.get(position).getGoods_info().getPrice());
                                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity().getApplicationContext(), GoodsDetailsActivity.class);
                                        intent.putExtra("goodsId",longxia.get(position).getGoods_id());
                                        intent.putExtra("come", "1");
                                        getActivity().startActivityForResult(intent, 1);
                                    }
                                });
                            }
                        });
                        final List<GetPlatFormGoodsModel.DataBean.NiuReponseBean.GoodsListBean> pangxie = result.getData().getNiu_reponse().get(1).getGoods_list();
                        computerRlv.setLayoutManager(new GridLayoutManager(mContext, 2));
                        computerRlv.addItemDecoration(new DividerGridItemDecoration(mContext, getResources().getDrawable(R.drawable.shape_divider)));
                        computerRlv.setAdapter(new CommonAdapter(mContext, R.layout.home_maybe_item_layout, pangxie) {
                            @Override
                            protected void convert(ViewHolder holder, Object o, final int position) {
                                imageLoader.displayImage(mContext, "http://shop.example/" + pangxie.get(position).getPicture_info().getPic_cover(), (ImageView) holder.getView(R.id.meybe_love_icon));
                                holder.setText(R.id.maybe_love_title, pangxie.get(position).getGoods_info().getGoods_name());
                                holder.setText(R.id.maybe_love_price, "¥" + pangxie.get(position).getGoods_info().getPrice());
                                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity().getApplicationContext(), GoodsDetailsActivity.class);
                                        intent.putExtra("goodsId", pangxie.get(position).getGoods_id());
                                        intent.putExtra("come", "1");
                                        getActivity().startActivityForResult(intent, 1);
                                    }
                                });
                            }
                        });
                    }
                }
            }

            @Override
            public void error(IOException e) {
                Log.e("TAG", e.toString());
            }
        });
        OkHttpUtils.getInstance(mContext, false).getRequest("http://shop.example/api?controller=GoodsBrand&method=getGoodsBrandList", GetGoodsBrandModel.class, new OkHttpUtils.RequestJsonBeanCallBack<GetGoodsBrandModel>() {
            @Override
            public void success(GetGoodsBrandModel result) {
                //品牌专区
                List<GetGoodsBrandModel.DataBeanX.NiuReponseBean.DataBean> data = result.getData().getNiu_reponse().getData();
                setBrandData(data);
            }

            @Override
            public void error(IOException e) {
            }
        });
    }

    /**************************获取首页轮播图**************************/
    private void homeLbt() {
        // Loads the banner adverts. An error leaves the banner empty, and an answer with no
        // adverts leaves the banner unset.
        HttpHome.loadHomeLbtData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // A code of 0 marks a good answer; any other code is ignored.
                HomeDataLbtBean bannerBean = new Gson().fromJson(response, HomeDataLbtBean.class);
                if (bannerBean.getCode() == 0) {
                    if (bannerBean.getData() != null) {
                        if (bannerBean.getData().getNiu_reponse().getAdv_list().size() > 0) {
                            setHeadBannerView(bannerBean.getData().getNiu_reponse().getAdv_list());
                        }
                    }
                }
            }

        });
    }

    /**************************获取首页优惠活动和广告图片**************************/
    private void homeSpGg() {
        // Loads the advert images placed over each section. It is called from ObtainData's
        // callback, so it starts only after the goods answer has arrived and been handled.
        HttpHome.loadHomeSpglData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                HomeDataLbtBean homeDataBeanimg = new Gson().fromJson(response, HomeDataLbtBean.class);
                if (homeDataBeanimg.getCode() == 0) {
                    if (homeDataBeanimg.getData() != null) {
                        // the advert taps read only an answer that holds adverts
                        Home.this.homeDataBeanimg = homeDataBeanimg;
                        // Each size check guards its own index, so a short list fills only the
                        // first images. With 4 adverts, latestProImg, poopClearImg, brandLongImg,
                        // electricImg and phone_img_one are filled, while phoneImg, phone_img_two
                        // and computerImg keep their layout images.
                        if (homeDataBeanimg.getData().getNiu_reponse().getAdv_list().size() > 0) {
                            //优惠活动图片
                            imageLoader.displayImage(mContext, "http://shop.example/" + homeDataBeanimg.getData().getNiu_reponse().getAdv_list().get(0).getAdv_image(), latestProImg);
                            Log.e("aa", "http://shop.example/" + homeDataBeanimg.getData().getNiu_reponse().getAdv_list().get(0).getAdv_image());
                        }
                        if (homeDataBeanimg.getData().getNiu_reponse().getAdv_list().size() > 1) {
                            //清仓
                            imageLoader.displayImage(mContext, "http://shop.example/" + homeDataBeanimg.getData().getNiu_reponse().getAdv_list().get(1).getAdv_image(), poopClearImg);
                        }
                        if (homeDataBeanimg.getData().getNiu_reponse().getAdv_list().size() > 2) {
                            //品牌馆
                            imageLoader.displayImage(mContext, "http://shop.example/" + homeDataBeanimg.getData().getNiu_reponse().getAdv_list().get(2).getAdv_image(), brandLongImg);
                        }
                        if (homeDataBeanimg.getData().getNiu_reponse().getAdv_list().size() > 3) {
                            //家用电气
                            imageLoader.displayImage(mContext, "http://shop.example/" + homeDataBeanimg.getData().getNiu_reponse().getAdv_list().get(3).getAdv_image(), electricImg);
                        }
                        if (homeDataBeanimg.getData().getNiu_reponse().getAdv_list().size() > 4) {
                            //龙虾
                            imageLoader.displayImage(mContext, "http://shop.example/" + homeDataBeanimg.getData().getNiu_reponse().getAdv_list().get(4).getAdv_image(), phoneImg);
                        }
                        if (homeDataBeanimg.getData().getNiu_reponse().getAdv_list().size() > 5) {
                            //螃蟹
                            imageLoader.displayImage(mContext, "http://shop.example/" + homeDataBeanimg.getData().getNiu_reponse().getAdv_list().get(5).getAdv_image(), computerImg);
                        }
                        // Advert 3 is reused for phone_img_one, the same advert electricImg shows.
                        // Advert 4 likewise goes to both phoneImg and phone_img_two.
                        if (homeDataBeanimg.getData().getNiu_reponse().getAdv_list().size() > 3) {
                            //广告图片3
                            imageLoader.displayImage(mContext, "http://shop.example/" + homeDataBeanimg.getData().getNiu_reponse().getAdv_list().get(3).getAdv_image(), phone_img_one);
                        }
                        if (homeDataBeanimg.getData().getNiu_reponse().getAdv_list().size() > 4) {
                            //广告图片4
                            imageLoader.displayImage(mContext, "http://shop.example/" + homeDataBeanimg.getData().getNiu_reponse().getAdv_list().get(4).getAdv_image(), phone_img_two);
                        }
                    }
                }
            }

        });
    }

    /**************************获取滚动的文章**************************/
    private void homeGg() {
        // Loads the scrolling notice. Only an answer with code 0 and non-null data reaches
        // setNotice, which adds one message and starts the rotation.
        HttpHome.loadHomeGgData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                HomeDataGgBean noticeBean = new Gson().fromJson(response, HomeDataGgBean.class);
                if (noticeBean.getCode() == 0) {
                    if (noticeBean.getData() != null) {
                        setNotice(noticeBean.getData().getNiu_reponse());
                    }
                }
            }

        });
    }

    /**************************获取品牌专区**************************/
    private void homepp() {
        // Loads the brand area. A good answer replaces brandList and rebuilds the brand grid;
        // errors leave the grid as it was.
        HttpHome.loadHomePpData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                GetGoodsBrandModel getGoodsBrandModel = new Gson().fromJson(response, GetGoodsBrandModel.class);
                if (getGoodsBrandModel.getCode() == 0) {
                    if (getGoodsBrandModel.getData() != null) {
                        setBrandData(getGoodsBrandModel.getData().getNiu_reponse().getData());
                    }
                }
            }
        });
    }

    //首页铺码出现的数据
    private void ObtainData() {

        // Loads the goods sections and assigns them by position in niu_reponse: 0 to latest
        // promotions, 1 to the jydq block, 2 to longxia, 3 to pangxie and to home_longxia_all_one,
        // and 4 to home_longxia_all_two.
        HttpHome.loadHomeData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa", "首页数据错误:" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The answer is kept local at first; the field is replaced only once the
                    // answer proves to hold sections.
                    HomeDataBean1 homeDataBean = new Gson().fromJson(response, HomeDataBean1.class);
                    if (homeDataBean.getCode() == 0) {
                        // Returning here also skips the homeSpGg call at the end, so adverts load
                        // only when goods data exists. A non-zero code skips the sections but
                        // still loads the adverts.
                        if (homeDataBean.getData() == null)
                            return;
                        if (homeDataBean.getData().getNiu_reponse() != null && homeDataBean.getData().getNiu_reponse().size() > 0) {
                            // the section headers' taps read the classes of the answer that shows them
                            Home.this.homeDataBean = homeDataBean;
                            //最新促销
                            setLatestPromotionsData(homeDataBean.getData().getNiu_reponse());
                        }
                        // Each block checks the section count again, so a short list hides the
                        // blocks it can't fill. With three sections, 0 to 2 are drawn and the
                        // pangxie, home_longxia_all_one and home_longxia_all_two blocks are
                        // hidden. A null list hides all four.
                        if (homeDataBean.getData().getNiu_reponse() != null && homeDataBean.getData().getNiu_reponse().size() > 1) {
                            setElectricData(homeDataBean.getData().getNiu_reponse());
                        } else {
                            mLinear_jydq.setVisibility(View.GONE);
                        }
                        if (homeDataBean.getData().getNiu_reponse() != null && homeDataBean.getData().getNiu_reponse().size() > 2) {
                            setPhoneData(homeDataBean.getData().getNiu_reponse());
                        } else {
                            mLinear_longxia.setVisibility(View.GONE);
                        }
                        if (homeDataBean.getData().getNiu_reponse() != null && homeDataBean.getData().getNiu_reponse().size() > 3) {
                            setComputerData(homeDataBean.getData().getNiu_reponse());
                        } else {
                            mLinear_pangxie.setVisibility(View.GONE);
                        }
                        if (homeDataBean.getData().getNiu_reponse() != null && homeDataBean.getData().getNiu_reponse().size() > 3) {
                            setPhoneDataone(homeDataBean.getData().getNiu_reponse());
                        } else {
                            home_longxia_all_one.setVisibility(View.GONE);
                        }
                        if (homeDataBean.getData().getNiu_reponse() != null && homeDataBean.getData().getNiu_reponse().size() > 4) {
                            setPhoneDatatwo(homeDataBean.getData().getNiu_reponse());
                        } else {
                            home_longxia_all_two.setVisibility(View.GONE);
                        }

                    }


                    // 获取首页优惠活动和广告图片
                    homeSpGg();

                } catch (Exception e) {
                    // Any exception while parsing or filling ends up here. One bad section stops
                    // the sections after it and also the advert request.
                    Toast.makeText(getActivity(), "数据格式异常", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Fills the pangxie block from section 3 as a two-column grid titled by its class_name. A tap
     * opens the goods page with the id from goods_info.
     */
    private void setComputerData(List<HomeDataBean1.DataBean.NiuReponseBean> computerOffice) {
        final List<HomeDataBean1.DataBean.NiuReponseBean.GoodsListBean> goods_list = computerOffice.get(3).getGoods_list();
        computerRlv.setLayoutManager(new GridLayoutManager(mContext, 2));
        mText_pangxie.setText(computerOffice.get(3).getClass_name());
        computerRlv.addItemDecoration(new DividerGridItemDecoration(mContext, getResources().getDrawable(R.drawable.shape_divider)));
        computerRlv.setAdapter(new CommonAdapter(mContext, R.layout.home_maybe_item_layout, goods_list) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                imageLoader.displayImage(mContext, "http://shop.example/" + goods_list.get(position).getPicture_info().getPic_cover(), (ImageView) holder.getView(R.id.meybe_love_icon));
                holder.setText(R.id.maybe_love_title, goods_list.get(position).getGoods_info().getGoods_name());
                holder.setText(R.id.maybe_love_price, "¥" + goods_list.get(position).getGoods_info().getPrice());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), GoodsDetailsActivity.class);
                        intent.putExtra("goodsId", goods_list.get(position).getGoods_info().getGoods_id());
                        intent.putExtra("come", "1");
                        getActivity().startActivityForResult(intent, 1);
                    }
                });
            }
        });
    }

    /**
     * Fills the longxia block from section 2, laid out the same way and opening goods by the id
     * from goods_info.
     */
    private void setPhoneData(List<HomeDataBean1.DataBean.NiuReponseBean> phone_digital) {
        final List<HomeDataBean1.DataBean.NiuReponseBean.GoodsListBean> goods_list = phone_digital.get(2).getGoods_list();
        phoneRlv.setLayoutManager(new GridLayoutManager(mContext, 2));
        mText_longxia.setText(phone_digital.get(2).getClass_name());
        phoneRlv.addItemDecoration(new DividerGridItemDecoration(mContext, getResources().getDrawable(R.drawable.shape_divider)));
        phoneRlv.setAdapter(new CommonAdapter(mContext, R.layout.home_maybe_item_layout, goods_list) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                imageLoader.displayImage(mContext, "http://shop.example/" + goods_list.get(position).getPicture_info().getPic_cover(), (ImageView) holder.getView(R.id.meybe_love_icon));
                String name = goods_list.get(position).getGoods_info().getGoods_name();
                holder.setText(R.id.maybe_love_title, name);
                holder.setText(R.id.maybe_love_price, "¥" + goods_list.get(position).getGoods_info().getPrice());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), GoodsDetailsActivity.class);
                        intent.putExtra("goodsId",  goods_list.get(position).getGoods_info().getGoods_id());
                        intent.putExtra("come", "1");
                        getActivity().startActivityForResult(intent, 1);
                    }
                });
            }
        });
    }

    /**
     * Fills home_longxia_all_one from section 3, the same section computerRlv shows, with its own
     * title and grid.
     */
    private void setPhoneDataone(List<HomeDataBean1.DataBean.NiuReponseBean> phone_digital) {
        final List<HomeDataBean1.DataBean.NiuReponseBean.GoodsListBean> goods_list = phone_digital.get(3).getGoods_list();
        phone_rlv_one.setLayoutManager(new GridLayoutManager(mContext, 2));
        home_longxia_one.setText(phone_digital.get(3).getClass_name());
        phone_rlv_one.addItemDecoration(new DividerGridItemDecoration(mContext, getResources().getDrawable(R.drawable.shape_divider)));
        phone_rlv_one.setAdapter(new CommonAdapter(mContext, R.layout.home_maybe_item_layout, goods_list) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                imageLoader.displayImage(mContext, "http://shop.example/" + goods_list.get(position).getPicture_info().getPic_cover(), (ImageView) holder.getView(R.id.meybe_love_icon));
                String name = goods_list.get(position).getGoods_info().getGoods_name();
                holder.setText(R.id.maybe_love_title, name);
                holder.setText(R.id.maybe_love_price, "¥" + goods_list.get(position).getGoods_info().getPrice());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), GoodsDetailsActivity.class);
                        intent.putExtra("goodsId",  goods_list.get(position).getGoods_info().getGoods_id());
                        intent.putExtra("come", "1");
                        getActivity().startActivityForResult(intent, 1);
                    }
                });
            }
        });
    }

    /**
     * Fills home_longxia_all_two from section 4 in the same two-column layout.
     */
    private void setPhoneDatatwo(List<HomeDataBean1.DataBean.NiuReponseBean> phone_digital) {
        final List<HomeDataBean1.DataBean.NiuReponseBean.GoodsListBean> goods_list = phone_digital.get(4).getGoods_list();
        phone_rlv_two.setLayoutManager(new GridLayoutManager(mContext, 2));
        home_longxia_two.setText(phone_digital.get(4).getClass_name());
        phone_rlv_two.addItemDecoration(new DividerGridItemDecoration(mContext, getResources().getDrawable(R.drawable.shape_divider)));
        phone_rlv_two.setAdapter(new CommonAdapter(mContext, R.layout.home_maybe_item_layout, goods_list) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                imageLoader.displayImage(mContext, "http://shop.example/" + goods_list.get(position).getPicture_info().getPic_cover(), (ImageView) holder.getView(R.id.meybe_love_icon));
                String name = goods_list.get(position).getGoods_info().getGoods_name();
                holder.setText(R.id.maybe_love_title, name);
                holder.setText(R.id.maybe_love_price, "¥" + goods_list.get(position).getGoods_info().getPrice());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), GoodsDetailsActivity.class);
                        intent.putExtra("goodsId",  goods_list.get(position).getGoods_info().getGoods_id());
                        intent.putExtra("come", "1");
                        getActivity().startActivityForResult(intent, 1);
                    }
                });
            }
        });
    }

    //加载家用电器数据
    private void setElectricData(List<HomeDataBean1.DataBean.NiuReponseBean> appliances) {
        // Fills the jydq block from section 1, with its title from class_name.
        final List<HomeDataBean1.DataBean.NiuReponseBean.GoodsListBean> goods_list = appliances.get(1).getGoods_list();
        mText_jydq.setText(appliances.get(1).getClass_name());
        electricRlv.setLayoutManager(new GridLayoutManager(mContext, 2));
        electricRlv.addItemDecoration(new DividerGridItemDecoration(mContext, getResources().getDrawable(R.drawable.shape_divider)));
        electricRlv.setAdapter(new CommonAdapter(mContext, R.layout.home_maybe_item_layout, goods_list) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                imageLoader.displayImage(mContext, "http://shop.example/" + goods_list.get(position).getPicture_info().getPic_cover(), (ImageView) holder.getView(R.id.meybe_love_icon));
                holder.setText(R.id.maybe_love_title, goods_list.get(position).getGoods_info().getGoods_name());
                holder.setText(R.id.maybe_love_price, "¥" + goods_list.get(position).getGoods_info().getPrice());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), GoodsDetailsActivity.class);
                        intent.putExtra("goodsId",  goods_list.get(position).getGoods_info().getGoods_id());
                        intent.putExtra("come", "1");
                        getActivity().startActivityForResult(intent, 1);
                    }
                });
            }
        });
    }

    //加载积分数据
    private void setIntegralData(List<HomeDataBean.DataBean.IntegralBean> integral) {
        // Horizontal row of exchange goods. A tap opens ExchangeDetailActivity with the item's id,
        // started through this fragment rather than for a result.
        integralRlv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        integralRlv.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_integral, integral) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                imageLoader.displayImage(mContext, "http://shop.example/" + integral.get(position).getPic_url(), (ImageView) holder.getView(R.id.item_icon));
                holder.setText(R.id.item_title, integral.get(position).getTitle());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ExchangeDetailActivity.class);
                        intent.putExtra("goodsId", integral.get(position).getId());
                        startActivity(intent);
                    }
                });
            }
        });

    }

    private void setBrandData(List<GetGoodsBrandModel.DataBeanX.NiuReponseBean.DataBean> brand) {
        // Keeping the list lets brandRecyclerClick index the same data the adapter shows; the grid
        // has four columns.
        brandList = brand;
        final BrandAdapter brandAdapter = new BrandAdapter(brandList, mContext);
        brandRlv.setLayoutManager(new GridLayoutManager(mContext, 4));
        brandRlv.addItemDecoration(new DividerGridItemDecoration(mContext));
        brandAdapter.onBrandClick(brandRecyclerClick);
        brandRlv.setAdapter(brandAdapter);
    }

    private void setPoopClearanceData(List<HomeDataBean.DataBean.PoopClearBean> poopClear) {
        // Horizontal clearance row. Each price shows the member price in red, then a slash and the
        // market price in gray.
        poopClearanceRlv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        poopClearanceRlv.setAdapter(new CommonAdapter(mContext, R.layout.item_poop_clearance, poopClear) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                imageLoader.displayImage(mContext, "http://shop.example/" + poopClear.get(position).getPic_url(), (ImageView) holder.getView(R.id.limit_item_icon));
                holder.setText(R.id.tv_shop_title, poopClear.get(position).getTitle());
                TextView price = (TextView) holder.getView(R.id.price);
                price.setText(Spans.builder().text("¥" + poopClear.get(position).getPrice_member(), 16, Color.RED).text("/", 14, Color.GRAY).text("¥" + poopClear.get(position).getPrice_market(), 14, Color.GRAY).deleteLine().build());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), GoodsDetailsActivity.class);
                        intent.putExtra("goodsId", poopClear.get(position).getId());
                        intent.putExtra("come", "1");
                        getActivity().startActivityForResult(intent, 1);
                    }
                });
            }
        });
    }

    private void setLatestPromotionsData(List<HomeDataBean1.DataBean.NiuReponseBean> promotions) {

        // The row heading comes from the class name of section 0, the same section whose goods
        // fill the row.
        text_latest_promotions_l2.setText(promotions.get(0).getClass_name());
        final List<HomeDataBean1.DataBean.NiuReponseBean.GoodsListBean> goods_list = promotions.get(0).getGoods_list();
        latestPromotionsRlv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        latestPromotionsRlv.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_latest_pro, goods_list) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                imageLoader.displayImage(mContext, "http://shop.example/" + goods_list.get(position).getPicture_info().getPic_cover(), (ImageView) holder.getView(R.id.icon));
                String name = goods_list.get(position).getGoods_info().getGoods_name();

                // 过长的商品名截断
                String newName = name;
                // Names longer than 15 characters are cut to their first 14. A 20-character name
                // shows 14 characters, while a name of exactly 15 is kept whole.
                if (name.length() > 15) {
                    newName = name.substring(0, 14);
                }
                holder.setText(R.id.title, newName);
                TextView redTv = (TextView) holder.getView(R.id.red_price);
                redTv.setText("¥" + goods_list.get(position).getGoods_info().getPrice());
                TextView grayTv = (TextView) holder.getView(R.id.gray_tv);
                grayTv.setText(Spans.builder().text("¥" + goods_list.get(position).getGoods_info().getMarket_price(), 14, Color.GRAY).deleteLine().build());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), GoodsDetailsActivity.class);
                        // This row takes the id from the list item itself, while the grids take it
                        // from goods_info.
                        intent.putExtra("goodsId",  goods_list.get(position).getGoods_id());
                        intent.putExtra("come", "1");
                        getActivity().startActivityForResult(intent, 1);
                    }
                });
            }
        });
    }


    private void setNotice(HomeDataGgBean.DataBean.NiuReponseBean announcements) {
        // Appends the message, then sets the factory and starts a fresh handler and thread; each
        // call repeats all three steps.
        noticeList.add(announcements.getNotice_message());
        // 首页消息滚动
        noticeTextView.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // Each switcher child is a single-line, end-ellipsized text view, so a long notice
                // is cut with an ellipsis instead of wrapping.
                TextView textView = new TextView(getActivity().getApplication());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_14sp));
                textView.setSingleLine();
                textView.setTextColor(getResources().getColor(R.color.text_black2));
                textView.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(lp);
                return textView;
            }
        });
        // 实例化Handler
        bitHandler = new BitHandler();
        // 实例化线程
        noticeThread = new myThread();
        noticeThread.start();
    }

    // 设置大图展示内容
    private void setHeadBannerView(List<HomeDataLbtBean.DataBean.NiuReponseBean.AdvListBean> banner) {
        // Autoplay is on only when there is more than one image, so a single advert stays still.
        mDefaultBanner.setAutoPlayAble(banner.size() > 1);
        BGABannerAdapter bannerAdapter = new BGABannerAdapter(getActivity().getApplicationContext());
        mDefaultBanner.setAdapter(bannerAdapter);

        List<String> image = new ArrayList<>();
        List<String> title = new ArrayList<>();
        for (int i = 0; i < banner.size(); i++) {
            // The titles are empty strings, one per image, keeping both lists the same length.
            // Three adverts give three URLs and three empty titles.
            title.add("");
            image.add("http://shop.example/" + banner.get(i).getAdv_image());
            Log.e("TAG", "首页轮播图地址：http://shop.example/" + banner.get(i).getAdv_image());
        }
        mDefaultBanner.setData(image, title);
    }


    private void setEightButton() {
        // Builds the fixed eight-button grid in four columns. names and imageID share positions,
        // so adding a button means adding to both.
        eightRlv.setLayoutManager(new GridLayoutManager(getActivity().getApplication(), 4));
        final List<String> names = new ArrayList<>();
        names.add("店铺街");
        names.add("积分中心");
        names.add("限时折扣");
        names.add("品牌专区");
        names.add("海参");
        names.add("龙虾");
        names.add("螃蟹");
        names.add("分类");
        eightRlv.addItemDecoration(new DividerGridItemDecoration(getActivity(), getResources().getDrawable(R.drawable.shape_divider1)));
        eightRlv.setAdapter(new CommonAdapter<String>(getActivity().getApplication(), R.layout.item_eight_button, names) {
            @Override
            protected void convert(final ViewHolder holder, Object o, final int position) {
                final ImageView icon = (ImageView) holder.getView(R.id.icon);
                // Indexed by position, so it needs one entry for each name.
                int[] imageID = {R.mipmap.dianpu, R.mipmap.jifen, R.mipmap.zhekou, R.mipmap.pinpai, R.mipmap.huiyuan, R.mipmap.longxia, R.mipmap.pangxie, R.mipmap.fenlei};
                icon.setImageResource(imageID[position]);
                holder.setText(R.id.name, names.get(position));
                holder.getView(R.id.ll_home_hot_sell).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Positions 4 to 6 open the same ElectricActivity, told apart only by the
                        // state extra.
                        switch (position) {
                            case 0:
                                //店铺街
                                Intent intent = new Intent(getActivity().getApplicationContext(), DianPuActivity.class);
                                startActivity(intent);
                                break;
                            case 1:
                                Intent intent1 = new Intent(getActivity().getApplicationContext(), ExchangeGoodsActivity.class);
                                startActivity(intent1);
                                break;
                            case 2:
                                //限时折扣
                                Intent intent2 = new Intent(getActivity().getApplicationContext(), XianShiActivity.class);
                                startActivity(intent2);
                                break;
                            case 3:
                                //品牌专区
                                Intent intent3 = new Intent(getActivity().getApplicationContext(), BrandMuseumActivity.class);
                                startActivity(intent3);
                                break;
                            case 4:
                                //海参---家用电器
                                Intent intent4 = new Intent(getActivity().getApplicationContext(), ElectricActivity.class);
                                intent4.putExtra("state", ElectricActivity.ELECTRIC + "");
                                startActivity(intent4);
                                break;
                            case 5:
                                //龙虾
                                Intent intent5 = new Intent(getActivity().getApplicationContext(), ElectricActivity.class);
                                intent5.putExtra("state", ElectricActivity.PHONE + "");
                                startActivity(intent5);
                                break;
                            case 6:
                                //螃蟹
                                Intent intent6 = new Intent(getActivity().getApplicationContext(), ElectricActivity.class);
                                intent6.putExtra("state", ElectricActivity.COMPUTER + "");
                                startActivity(intent6);
                                break;
                            case 7:
                                //分类
                                click.click(holder.getConvertView(), position);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows exactly one of the placeholder, content and failure views for 0, 1 and 2 respectively.
     * Any other value changes nothing.
     */
    private void displayWhichLayout(int what) {
        switch (what) {
            //加载前
            case 0:
                beforeViewLl.setVisibility(View.VISIBLE);
                visibleViewLl.setVisibility(View.GONE);
                failViewLl.setVisibility(View.GONE);
                break;
            //加载可见的ll
            case 1:
                beforeViewLl.setVisibility(View.GONE);
                visibleViewLl.setVisibility(View.VISIBLE);
                failViewLl.setVisibility(View.GONE);
                break;
            //加载失败的ll
            case 2:
                beforeViewLl.setVisibility(View.GONE);
                visibleViewLl.setVisibility(View.GONE);
                failViewLl.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onResume() {
        // Read again so that returning from the login screen updates the header.
        userId = SharedPreferencesUtils.getStringValue(mContext, "appUserId", "");
        // When logged in, the scan icon shows; otherwise the login text takes its place.
        if (judgeLogin()) {
            saoIv.setVisibility(View.VISIBLE);
            loginTv.setVisibility(View.GONE);
        } else {
            saoIv.setVisibility(View.GONE);
            loginTv.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The interrupt wakes the notice thread from its sleep so it returns. The field is null
        // when no notice answer ever arrived.
        if (noticeThread != null) {
            noticeThread.interrupt();
        }
        super.onDestroyView();
    }

    private boolean judgeLogin() {
        // Logged in means the stored id is not empty.
        if (!userId.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Each check is separate, but the views are distinct objects, so one tap matches at most
        // one branch. The data-backed branches also check that their answer has arrived. Retry
        // reloads the goods and, through ObtainData, the adverts.
        if (v == failViewLl) {//获取数据
            ObtainData();
        }
        if (v == searchRl) {
            Intent intent = new Intent(mContext, HomeSearchActivity.class);
            intent.putExtra("goods_list_type", "home");
            startActivity(intent);
        }
        if (v == loginTv) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }
        if (v == messageIv) {
            Intent intent = new Intent(mContext, MessageActivity.class);
            startActivity(intent);
        }
        // Opens the section by the class id of section 0. The clothing extra is a fixed string.
        if (v == latestPromotionsLl && homeDataBean != null) {
            Intent intent = new Intent(getActivity().getApplicationContext(), LatestPromotionActivity.class);
            intent.putExtra("clothing", "衣服");
            intent.putExtra("classid", homeDataBean.getData().getNiu_reponse().get(0).getClass_id() + "");
            startActivity(intent);
        }
        if (v == poopClearLl) {
            Intent intent = new Intent(getActivity().getApplicationContext(), PoopClearanceActivity.class);
            startActivity(intent);
        }
        if (v == brandLl) {
            Intent intent = new Intent(getActivity().getApplicationContext(), BrandMuseumActivity.class);
            startActivity(intent);
        }
        if (v == integralLl) {
            Intent intent = new Intent(getActivity().getApplicationContext(), ExchangeGoodsActivity.class);
            startActivity(intent);
        }
        if (v == electricLl) {
            Intent intent = new Intent(getActivity().getApplicationContext(), ElectricActivity.class);
            intent.putExtra("state", ElectricActivity.ELECTRIC + "");
            startActivity(intent);
        }
        if (v == phoneLl) {
            Intent intent = new Intent(getActivity().getApplicationContext(), ElectricActivity.class);
            intent.putExtra("state", ElectricActivity.PHONE + "");
            startActivity(intent);
        }
        // Opens the class of section 3, the same section home_longxia_all_one shows.
        if (v == phone_ll_one && homeDataBean != null) {
            Intent intent = new Intent(getActivity().getApplicationContext(), LatestPromotionActivity.class);
            intent.putExtra("clothing", "衣服");
            intent.putExtra("classid", homeDataBean.getData().getNiu_reponse().get(3).getClass_id() + "");
            startActivity(intent);
        }
        if (v == computerLl) {
            Intent intent = new Intent(getActivity().getApplicationContext(), ElectricActivity.class);
            intent.putExtra("state", ElectricActivity.COMPUTER + "");
            System.out.println("ElectricActivity.COMPUTER ----------" + ElectricActivity.COMPUTER);
            startActivity(intent);
        }
        if (v == coupon_button) {
            ReceiveCoupon(userId);
        }
        if (v == saoIv) {
            //动态申请相机权限后扫码
            autoObtainCameraPermission();
        }
        // Advert taps use the same index-to-view map as homeSpGg. The size check keeps each index
        // inside the list, so a tap on an image with no advert does nothing.
        if (v == latestProImg && homeDataBeanimg != null && homeDataBeanimg.getData().getNiu_reponse().getAdv_list().size() > 0) {
            Intent intent = new Intent(getActivity().getApplicationContext(), CampWebActivity.class);
            intent.putExtra("camp_webview", homeDataBeanimg.getData().getNiu_reponse().getAdv_list().get(0).getAdv_url());
            startActivity(intent);
        }
        if (v == poopClearImg && homeDataBeanimg != null && homeDataBeanimg.getData().getNiu_reponse().getAdv_list().size() > 1) {
            Intent intent = new Intent(getActivity().getApplicationContext(), CampWebActivity.class);
            intent.putExtra("camp_webview", homeDataBeanimg.getData().getNiu_reponse().getAdv_list().get(1).getAdv_url());
            startActivity(intent);
        }
        if (v == brandLongImg && homeDataBeanimg != null && homeDataBeanimg.getData().getNiu_reponse().getAdv_list().size() > 2) {
            Intent intent = new Intent(getActivity().getApplicationContext(), CampWebActivity.class);
            intent.putExtra("camp_webview", homeDataBeanimg.getData().getNiu_reponse().getAdv_list().get(2).getAdv_url());
            startActivity(intent);
        }
        if (v == electricImg && homeDataBeanimg != null && homeDataBeanimg.getData().getNiu_reponse().getAdv_list().size() > 3) {
            Intent intent = new Intent(getActivity().getApplicationContext(), CampWebActivity.class);
            intent.putExtra("camp_webview", homeDataBeanimg.getData().getNiu_reponse().getAdv_list().get(3).getAdv_url());
            startActivity(intent);
        }
        if (v == phoneImg && homeDataBeanimg != null && homeDataBeanimg.getData().getNiu_reponse().getAdv_list().size() > 4) {
            Intent intent = new Intent(getActivity().getApplicationContext(), CampWebActivity.class);
            intent.putExtra("camp_webview", homeDataBeanimg.getData().getNiu_reponse().getAdv_list().get(4).getAdv_url());
            startActivity(intent);
        }
        if (v == computerImg && homeDataBeanimg != null && homeDataBeanimg.getData().getNiu_reponse().getAdv_list().size() > 5) {
            Intent intent = new Intent(getActivity().getApplicationContext(), CampWebActivity.class);
            intent.putExtra("camp_webview", homeDataBeanimg.getData().getNiu_reponse().getAdv_list().get(5).getAdv_url());
            startActivity(intent);
        }
        if (v == phone_img_one && homeDataBeanimg != null && homeDataBeanimg.getData().getNiu_reponse().getAdv_list().size() > 3) {
            Intent intent = new Intent(getActivity().getApplicationContext(), CampWebActivity.class);
            intent.putExtra("camp_webview", homeDataBeanimg.getData().getNiu_reponse().getAdv_list().get(3).getAdv_url());
            startActivity(intent);
        }
        if (v == phone_img_two && homeDataBeanimg != null && homeDataBeanimg.getData().getNiu_reponse().getAdv_list().size() > 4) {
            Intent intent = new Intent(getActivity().getApplicationContext(), CampWebActivity.class);
            intent.putExtra("camp_webview", homeDataBeanimg.getData().getNiu_reponse().getAdv_list().get(4).getAdv_url());
            startActivity(intent);
        }
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

    }
    /**
     * Last scanned text, kept after it has been opened.
     */
    private String surl;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's own code combined with RESULT_OK is handled; the scanner returns its
        // text under the result key.
        if (resultCode == Activity.RESULT_OK && requestCode == SCANER_CODE) {
            surl = data.getExtras().getString("result");
            // 用扫码结果打开对应的链接
            Intent intent = new Intent();
            // Any scanned text is parsed as a URI and handed to whichever app can view it.
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(surl));
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result, which is the camera, decides. The SD card check must pass
        // before the scanner starts.
        if (requestCode == CAMERA_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (hasSdcard()) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, SCANER_CODE);
                } else {
                    Toast.makeText(getActivity(), "设备没有SD卡！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "请允许打开相机！！！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 进行权限的判断
     * <p>
     * 第一次申请权限禁止后第二次申请时会有一个解释
     * <p>
     * 再次点击申请后执行回调（onRequestPermissionsResult）
     */
    private void autoObtainCameraPermission() {
        // Camera and read-storage access must both already be granted; otherwise both are
        // requested together.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager
                .PERMISSION_GRANTED) {
            // 有调用相机权限
            if (hasSdcard()) {
                // Both branches launch the scanner the same way, so the outcome does not depend on
                // the API level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //判断是否是7.0
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, SCANER_CODE);
                } else {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, SCANER_CODE); // 跳转到扫码页面
                }
            } else {
                Toast.makeText(getActivity(), "设备没有SD卡！", Toast.LENGTH_SHORT).show();
            }
        } else {
            // 没有权限，申请权限。
            // 是否应该显示权限的申请
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                Toast.makeText(getActivity(), "您已经拒绝过一次", Toast.LENGTH_SHORT).show();
            }
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * 判断是否有SD卡
     */
    public static boolean hasSdcard() {

        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 请求领取优惠券按钮显示 或 隐藏
     *
     * @param userid
     */
    public void AchieveCoupon(String userid) {
        // Whatever the outcome, the coupon row stays hidden and the notice row is shown; the
        // parsed answer does not change that.
        HttpHome.getCouponMethod(userid, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                coupon_linear.setVisibility(View.GONE);
                notice_linear.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("xiren", "" + response);
                ChooseCouponBean bean = new Gson().fromJson(response, ChooseCouponBean.class);
                coupon_linear.setVisibility(View.GONE);
                notice_linear.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 领取优惠券
     *
     * @param userid
     */
    public void ReceiveCoupon(String userid) {
        // Code 0 hides the coupon row. Any other code shows the server's message, and a failed
        // call shows a fixed toast.
        HttpHome.ReceiveCouponMethod(userid, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getActivity(), "领取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("xiren", response);
                ResponseBeanAll responseBean = new Gson().fromJson(response, ResponseBeanAll.class);
                if (0 == responseBean.getCode()) {
                    coupon_linear.setVisibility(View.GONE);
                    notice_linear.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getActivity(), responseBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
