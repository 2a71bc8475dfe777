/*
 * Lists the goods the user has viewed, loaded from the server by user id, and lets the user clear
 * that list. afterInitView starts the first load: initData fetches and parses the list, stores it
 * in footPrintBean and rebuilds the RecyclerView adapter, whose bind code reads footPrintBean for
 * each row's image, name and market price. Tapping a row opens GoodsDetailsActivity for that goods
 * id. The delete icon sends the delete request and, once any reply arrives, reloads through
 * initData. Each request shows the loading window first; the error callback and the normal end of
 * the reply callback close it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.FootPrintBean;
import com.gallalia.wsp.shopsn.bean.MyFootPrintBean;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpPersonCenter;

import okhttp3.Call;

/**
 * 我的足迹
 */

public class MyFootprintActivity extends BaseActivity {

    /**
     * Anchor for the loading window, used by show().
     */
    LinearLayout my_foot_linear_load;
    ImageView delete_foot_img;
    private ImageView backIv;
    private PopupWindow menuPopupWindow;
    private RelativeLayout menuRl;
    private MyFootPrintBean myFootPrintBean;
    private RecyclerView rlvMyFootPrint;
    private String userId;
    private Context mContext;
    /**
     * Last response that carried a list; the adapter's bind and click code read it when a row
     * binds and when it is tapped.
     */
    FootPrintBean footPrintBean;
    LoadingWindow loadingWindow;

    @Override
    public void setContentLayout() {
        // mContext and the loading window are created here, before initView, so show() and the
        // adapter find them already set.
        mContext = this;
        setFullScreen(true);
        setContentView(R.layout.my_footprint_layout);
        loadingWindow = new LoadingWindow();

    }

    @Override
    public void beforeInitView() {
        // Empty string when no id is stored; both requests then send it unchanged.
        userId = SharedPreferencesUtils.getStringValue(this, "appUserId", "");

    }
    public void show() {
        // Posted so the window opens after the anchor view is attached, even when called during
        // setup.
        my_foot_linear_load.post(new Runnable() {
            @Override
            public void run() {
                if (loadingWindow != null) {
                    loadingWindow.showLoadingWindow(my_foot_linear_load,MyFootprintActivity.this);
                    loadingWindow.backgroundAlpha(0.7f, MyFootprintActivity.this);
                }
            }
        });
    }
    @Override
    public void initView() {
        my_foot_linear_load = (LinearLayout) findViewById(R.id.my_foot_linear_load);
        delete_foot_img= (ImageView) findViewById(R.id.delete_foot_img);
        delete_foot_img.setOnClickListener(this);
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
        rlvMyFootPrint = (RecyclerView) findViewById(R.id.rlv_my_footprint);
    }

    @Override
    public void afterInitView() {
        initData();


    }
    @Override
    public void onClickEvent(View v) {
        if (v == backIv) {
            finish();
        }
        if (v == menuRl) {
            initMenuPopupWindow(v);
        }
        if(v == delete_foot_img){
            // A tap on the icon sends the delete request at once, with no confirmation step.
            deleteFootprints();
        }
    }

    /**
     * 删除我的足迹
     */
    private void deleteFootprints() {
        show();
        HttpPersonCenter.myFootDelete(userId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa","我的足迹错误："+e);
                loadingWindow.closeLoadingWindow();

            }

            @Override
            public void onResponse(String response, int id) {
                // The reply body is only logged, never checked: any response shows the success
                // toast and triggers a reload, so the list shown afterwards is whatever the server
                // still returns.
                Log.e("aa","我的足迹："+response);
                loadingWindow.closeLoadingWindow();
                Toast.makeText(MyFootprintActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                initData();
            }
        });
    }

    private void initData() {
        show();
        HttpPersonCenter.myFootprint(userId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the list keeps what it showed before.
                Log.e("aa","我的足迹错误："+e);
                loadingWindow.closeLoadingWindow();

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa","我的足迹："+response);
                // footPrintBean is replaced before initList(), so the new adapter and its bind code
                // read the same response; an answer without footprints leaves both as they were.
                FootPrintBean answer = new Gson().fromJson(response, FootPrintBean.class);
                // Each level is checked because Gson returns null for an empty body and leaves
                // absent fields null. An empty array still passes and shows an empty list.
                if (answer != null && answer.getData() != null && answer.getData().getNiu_reponse() != null) {
                    footPrintBean = answer;
                    initList();
                }
                // The window is closed on both paths, after initList, so it stays up while the
                // list is rebuilt.
                loadingWindow.closeLoadingWindow();

            }
        });
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyFootprintActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvMyFootPrint.setLayoutManager(layoutManager);
        // The adapter is rebuilt on every load. The bind code reads footPrintBean directly rather
        // than the list passed in, so footPrintBean must not change while this adapter is shown.
        rlvMyFootPrint.setAdapter(new CommonAdapter<FootPrintBean.DataBean.NiuReponseBean>(mContext, R.layout.home_search_data_item, footPrintBean.getData().getNiu_reponse()) {
          @Override
                  protected void convert(ViewHolder holder, Object o, final int position) {

              // The cover image URL is the fixed host prefix in the code followed by the item's
              // pic_cover_mid path, loaded through a new GlideImageLoader on each bind.
              ImageView itemIcon = (ImageView) holder.getView(R.id.home_search_data_item_icon);
              GlideImageLoader imageLoader = new GlideImageLoader();
              imageLoader.displayImage(mContext, "http://b2b2c.shop.example/"+(footPrintBean.getData().getNiu_reponse().get(position)).getPic_cover_mid(), itemIcon);
              LinearLayout listItemLl = (LinearLayout) holder.getView(R.id.search_item_ll);
                // A listener is set on every bind, replacing the one from the row's earlier
                // position; position is final, so a tap opens the goods the row was bound to.
                listItemLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("aa", "点击item");
                        Intent intent = new Intent(MyFootprintActivity.this, GoodsDetailsActivity.class);
                        intent.putExtra("goodsId", (footPrintBean.getData().getNiu_reponse().get(position)).getGoods_id());
                        intent.putExtra("come","hotSell");
                        startActivity(intent);
                    }
                });

              TextView item_title = (TextView) holder.getView(R.id.home_search_data_item_title);
              item_title.setText((footPrintBean.getData().getNiu_reponse().get(position)).getGoods_name()

              );
              TextView itemPrice = (TextView) holder.getView(R.id.home_search_data_item_price);
              // Prefixing "" turns the price into text whatever type the bean returns, so setText
              // always takes the CharSequence overload.
              itemPrice.setText("" + (footPrintBean.getData().getNiu_reponse().get(position)).getMarket_price());

          }
        });

    }
    /**
     * Builds a fresh focusable pop-up on each tap, shown 70 px left and 20 px up from below the
     * menu area. Home writes toSorta before starting MainActivity, messages opens MessageActivity,
     * and each choice dismisses the pop-up.
     */
    public void initMenuPopupWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        menuPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);
        //设置背景，
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);

        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesUtils.setStringValue(MyFootprintActivity.this, "toSorta","1");
                Intent intent = new Intent(MyFootprintActivity.this, MainActivity.class);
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
