/*
 * Shows a vertical list of point-exchange goods and lets the user filter it by a points range
 * chosen in a wheel picker. afterInitView builds the picker, then calls getExchangeData. That call
 * shows a loading window, sends the current pointRange through HttpMyWallet and, when the reply's
 * message is "success", rebuilds the RecyclerView adapter from it. Each later pick stores its
 * label in pointRange and repeats the request. Tapping a row opens GoodsDetailsActivity with that
 * row's goods id, the back icon finishes the screen, and the menu icon opens a drop-down with home
 * and message entries. show() posts to exchange_linear_load, so initView must find that view
 * before the first request.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.ParentBean4;
import com.gallalia.wsp.shopsn.model.GetGoodsBrandModel;
import com.gallalia.wsp.shopsn.model.GetPlatFormGoodsModel;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.OkHttpUtils;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpMyWallet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ExchangeGoodsActivity extends BaseActivity {
    /**
     * Set in beforeInitView and used as the context for the layout managers, adapters, image
     * loader and detail intents.
     */
    private Context mContext;
    private TextView title;
    private ImageView iv_back, iv_menu;
    private PopupWindow menuPopupWindow;
    private OptionsPickerView pvOptions;

    /**
     * Read by getExchangeData on every request and replaced by each picker selection before the
     * list reloads.
     */
    private String pointRange;
    private RecyclerView rlvIntegralConvert;
    /**
     * One instance, created in setContentLayout and shared by show() and both request callbacks,
     * which close it.
     */
    private LoadingWindow loadingWindow;
    /**
     * Anchor view for the loading window. show() posts to it, so it has to be found before any
     * request starts.
     */
    private LinearLayout exchange_linear_load;



    /**
     * Besides setting the full-screen layout, this creates the loading window that later requests
     * reuse.
     */
    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.exchange_goods_layout);
        loadingWindow = new LoadingWindow();
    }
    /**
     * The post queues the work on exchange_linear_load's UI thread, so the popup is shown after
     * the view's pending layout work rather than during the current call. The 0.7 alpha then dims
     * the screen behind the loader.
     */
    public void show() {
        exchange_linear_load.post(new Runnable() {

            @Override
            public void run() {
                // Only skipped when no loading window exists. setContentLayout creates one, so in
                // the normal flow the window is always shown.
                if (loadingWindow != null) {
                    loadingWindow
                            .showLoadingWindow(exchange_linear_load, ExchangeGoodsActivity.this);
                    loadingWindow.backgroundAlpha(0.7f, ExchangeGoodsActivity.this);
                }
            }
        });

    }

    @Override
    public void beforeInitView() {
        mContext = this;
    }

    /**
     * Registers this activity as click listener for the title, menu and back icons, and
     * onClickEvent then dispatches by view id.
     */
    @Override
    public void initView() {
        exchange_linear_load = (LinearLayout) findViewById(R.id.exchange_linear_load);
        rlvIntegralConvert = (RecyclerView) findViewById(R.id.rlv_integral_convert);
        title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_menu = (ImageView) findViewById(R.id.iv_menu);
        title.setOnClickListener(this);
        iv_menu.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {
        // Starts at the picker's first label, so pointRange always holds one of the picker's
        // strings and is sent as it is.
        pointRange = "积分筛选";
        // The picker must exist before the title can be tapped. The first request then uses the
        // initial pointRange.
        initPvOptions();
        getExchangeData();
    }


    /**
     * Sends pointRange as the filter and rebuilds the list from the reply. The loading window is
     * closed on both error and response.
     */
    private void getExchangeData() {
        // Opened before the request starts. Each callback below closes it, so every request ends
        // with the loader gone.
        show();
        HttpMyWallet.getExchangeData(pointRange, new StringCallback() {

            // The failure is only logged, so the list keeps whatever adapter it already had.
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa", "积分兑换错误：" + e);
                loadingWindow.closeLoadingWindow();
            }

            @Override
            public void onResponse(String response, int id) {
                // Closing before parsing means the loader is gone even if the JSON handling below
                // throws.
                loadingWindow.closeLoadingWindow();
                Log.e("aa", "积分兑换：" + response);


                ParentBean4 parentBean4 = new Gson().fromJson(response,ParentBean4.class);
                // Any message other than "success" leaves the current list unchanged.
                if (parentBean4.getMessage().equals("success")){
                    // Declared final so convert and the row click handlers can read rows by
                    // position after this callback returns.
                    final List<ParentBean4.DataBeanX.NiuReponseBean.DataBean> data =
                            parentBean4.getData().getNiu_reponse().getData();
                    // A new layout manager and adapter are set on each successful reply, so the
                    // list is replaced, not appended to.
                    LinearLayoutManager layoutManager = new LinearLayoutManager
                            (mContext);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rlvIntegralConvert.setLayoutManager(layoutManager);
                    CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, R.layout.item_rlv_integral_convert,
                            data) {
                        @Override
                        protected void convert(ViewHolder holder, Object o, final int position) {
                            holder.setText(R.id.exchange_title, data.get
                                    (position).getGoods_name());
                            // Concatenating with "" turns the point cost into text whatever type
                            // the getter returns; for example 1500 becomes "1500". The promotion
                            // price below is handled the same way.
                            holder.setText(R
                                    .id.tv_integral_convert_need_integral, data.get
                                    (position).getPoint_exchange() + "");
                            holder.setText(R.id.exchange_price, data.get(position).getPrice());

                            holder.setText(R.id.tv_integral_convert_need_money, data.get(position).
                                    getPromotion_price() + "");


                            // The image URL is the shop's base address followed by the small cover
                            // path from the reply.
                            GlideImageLoader mGlideImageLoader = new GlideImageLoader();
                            mGlideImageLoader.displayImage
                                    (mContext, "http://shop.example/" + data.get
                                                    (position).getPic_cover_small(),
                                            (ImageView) holder.getView(R.id
                                                    .exchange_image));

                            // The listener is replaced on each bind, so a recycled row opens the
                            // goods at its current position.
                            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the details screen with the goods id and "hotSell" as
                                    // the origin, with request code 1.
                                    Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                                    intent.putExtra("goodsId", data.get
                                            (position).getGoods_id());
                                    intent.putExtra("come", "hotSell");
                                    startActivityForResult(intent, 1);
                                }
                            });
                        }

                    };

                    rlvIntegralConvert.setAdapter(adapter);
                }



            }
        });
    }

    /**
     * Requests page 1 of platform goods with condition point_exchange_type=1 and, on success,
     * fills the same RecyclerView. It uses a different model and a different details screen from
     * getExchangeData.
     */
    private void initData() {
        OkHttpUtils.getInstance(mContext, false).getRequest("http://shop.example/api?" + "controller=Goods&method=getGoodsList" +
                        "&common_param={\"page_index\":1,\"page_size\":0,\"condition\":\"point_exchange_type=1\",\"order\":\"\"}",
                GetPlatFormGoodsModel.class, new OkHttpUtils.RequestJsonBeanCallBack<GetPlatFormGoodsModel>() {
                    @Override
                    public void success(GetPlatFormGoodsModel result) {
                        // The list is filled only when code is 0 and data is present, and it takes
                        // goods_list from the first niu_reponse entry.
                        if (result.getCode() == 0 && result.getData() != null) {
                            final List<GetPlatFormGoodsModel.DataBean.NiuReponseBean.GoodsListBean> goods_list = result.getData().getNiu_reponse().get(0).getGoods_list();

                            LinearLayoutManager layoutManager = new LinearLayoutManager
                                    (mContext);
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            rlvIntegralConvert.setLayoutManager(layoutManager);
                            CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, R.layout.item_rlv_integral_convert,
                                    goods_list) {
                                @Override
                                protected void convert(ViewHolder holder, Object o, final int position) {
                                    // Held final so the click listener below opens the same row's
                                    // goods.
                                    final GetPlatFormGoodsModel.DataBean.NiuReponseBean.GoodsListBean gb = goods_list.get(position);
                                    holder.setText(R.id.exchange_title, gb.getGoods_info().getGoods_name());
                                    // Shows give_point as the needed points and market_price as
                                    // the price. The promotion-price field is not set here.
                                    holder.setText(R
                                            .id.tv_integral_convert_need_integral, gb.getGoods_info()
                                            .getGive_point() + "");
                                    holder.setText(R.id.exchange_price, gb.getGoods_info().getMarket_price());

                                    GlideImageLoader mGlideImageLoader = new GlideImageLoader();
                                    mGlideImageLoader.displayImage
                                            (mContext, "http://shop.example/" + gb.getPicture_info()
                                                            .getPic_cover_small(),
                                                    (ImageView) holder.getView(R.id
                                                            .exchange_image));

                                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Opens ExchangeDetailActivity rather than
                                            // GoodsDetailsActivity, with the numeric goods id
                                            // turned into a string.
                                            Intent intent = new Intent(mContext, ExchangeDetailActivity.class);
                                            intent.putExtra("goodsId", gb.getGoods_info().getGoods_id() + "");
                                            startActivity(intent);
                                        }
                                    });
                                }

                            };

                            rlvIntegralConvert.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void error(IOException e) {
                        Log.e("TAG", e.toString());
                    }
                });

        OkHttpUtils.getInstance(mContext, false).getRequest("http://shop.example/api?" + "controller=GoodsBrand&method=getGoodsBrandList",
                GetGoodsBrandModel.class, new OkHttpUtils.RequestJsonBeanCallBack<GetGoodsBrandModel>() {
                    @Override
                    public void success(GetGoodsBrandModel result) {
                        result.getData().getNiu_reponse().getData();

                    }

                    @Override
                    public void error(IOException e) {

                    }
                });
    }

    /**
     * tv_title opens the points picker, and iv_menu builds a fresh drop-down on each tap.
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title:
                // The identity check limits the picker to the title view found in initView.
                if (v == title) {
                    pvOptions.show();
                }
                break;
            case R.id.iv_menu:
                initMenuPopupWindow(v);
                break;
        }
    }


    /**
     * A new PopupWindow is inflated on each call and stored in menuPopupWindow, so the item
     * handlers dismiss the most recent one. The offsets place it 70 px left of and 20 px above the
     * normal drop-down position.
     */
    public void initMenuPopupWindow(View view) {
        //加载弹出菜单布局文件
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        //声明 弹出菜单，宽高自适应
        menuPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置焦点（点击其他区域，菜单消失）
        menuPopupWindow.setFocusable(true);
        //设置背景 (透明显示)
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //在指定控件正下方弹出该布局
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        //获取菜单中的控件，并添加点击事件
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);

        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written to shared preferences before startActivity, so the value is stored by
                // the time MainActivity is launched.
                SharedPreferencesUtils.setStringValue(ExchangeGoodsActivity.this,
                        "toSorta", "1");
                Intent intent = new Intent(ExchangeGoodsActivity.this, MainActivity.class);
                startActivity(intent);

                menuPopupWindow.dismiss();

            }
        });

        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses a startActivity(Class) helper reached through BaseActivity, since Activity
                // itself has no such overload.
                startActivity(MessageActivity.class);

                menuPopupWindow.dismiss();

            }
        });
    }



    /**
     * Each label is also the value sent as pointRange. Row 0 is the label pointRange starts with,
     * and the rest are 1000-point ranges; for example, row 2 sends "1000-1999".
     */
    private void initPvOptions() {
        // The list order fixes the row indices that onOptionsSelect maps back to labels.
        pvOptions = new OptionsPickerView(this);
        final ArrayList<String> optionsItem = new ArrayList<>();
        optionsItem.add("积分筛选");
        optionsItem.add("1-999");
        optionsItem.add("1000-1999");
        optionsItem.add("2000-2999");
        optionsItem.add("3000-3999");
        optionsItem.add("4000-4999");
        optionsItem.add("5000-5999");
        optionsItem.add("6000-6999");
        optionsItem.add("7000-7999");


        pvOptions.setPicker(optionsItem);

        pvOptions.setTitle("筛选积分");
        // Stops the single column from wrapping around from the last range to the first. The other
        // two flags refer to columns this one-list picker does not show.
        pvOptions.setCyclic(false, true, true);
        // Preselects row 1, "1-999", on first open, though pointRange starts at row 0.
        pvOptions.setSelectOptions(1, 1, 1);

        // Only options1 is used, because there is one column. Each confirm reloads at once, so
        // picking the same range again repeats the same request.
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                Log.e("aa", "选中的：" + optionsItem.get(options1));
                pointRange = optionsItem.get(options1);
                getExchangeData();

            }
        });
    }


}
