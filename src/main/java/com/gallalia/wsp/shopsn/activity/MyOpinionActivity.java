/*
 * Lists the goods the user has commented on. The stored user id is sent to the opinion request
 * while a loading window dims the screen. The reply is parsed into the bean field, and the adapter
 * reads that field by position. Each row shows a goods image loaded from a fixed host plus the
 * item's picture path, along with its promotion price and name. Tapping a row opens goods details
 * for that goods id. On failure a no-data toast appears and the loading window closes, and the
 * top-right menu offers the home screen or the message list.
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
import com.gallalia.wsp.shopsn.bean.OpinionBean;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;

import okhttp3.Call;

public class MyOpinionActivity extends BaseActivity {
    private ImageView backIv;
    private PopupWindow menuPopupWindow;
    private RelativeLayout menuRl;
    private Context mContext;
    private String userId;
    private boolean isFirstIn =true;
    private int currentType =1;
    private int curretPage =1;
    private RecyclerView rlv_my_comment;
    private CommonAdapter dataAdapter;
    /**
     * Holds the last parsed reply; rows read names, prices, pictures and goods ids from it by
     * position, so it must match the list handed to the adapter.
     */
    OpinionBean bean;
    private LoadingWindow loadingWindow;
    private LinearLayout opinion_linear_load;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.my_opinion_layout);
        // Created here so that it already exists when show() runs from initView.
        loadingWindow = new LoadingWindow();
    }

    @Override
    public void beforeInitView() {
        mContext =this;
        userId = SharedPreferencesUtils.getStringValue(MyOpinionActivity.this, "appUserId", "");

    }

    @Override
    public void initView() {
        opinion_linear_load=(LinearLayout)findViewById(R.id.opinion_linear_load);
        rlv_my_comment =(RecyclerView)findViewById(R.id.rlv_my_comment);
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the list size itself to its rows, while fixed size tells RecyclerView
        // that adapter changes do not alter the view's own dimensions.
        layoutManager.setAutoMeasureEnabled(true);
        rlv_my_comment.setLayoutManager(layoutManager);
        rlv_my_comment.setHasFixedSize(true);
        // Turns off nested scrolling so the list does not pass its scroll deltas to a scrolling
        // parent.
        rlv_my_comment.setNestedScrollingEnabled(false);
        //显示加载窗
        show();

    }
    public void show(){
        // Posting to the load container defers the popup until the view is attached, since a popup
        // anchored to a view needs that view's window; the null check covers a LoadingWindow that
        // was never created.
        opinion_linear_load.post(new Runnable() {
            @Override
            public void run() {
                if(loadingWindow!=null){
                    loadingWindow.showLoadingWindow(opinion_linear_load,MyOpinionActivity.this);
                    loadingWindow.backgroundAlpha(0.7f,MyOpinionActivity.this);
                }
            }
        });
    }

    @Override
    public void afterInitView() {
        getMyOpinionData();
        show();

    }

    private void getMyOpinionData() {
        HttpHome.oponionData(userId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa","shujucuo:"+e);
                // Any network failure shows a no-data toast and closes the loading window; no
                // retry follows.
                Toast.makeText(MyOpinionActivity.this,"暂无数据",Toast.LENGTH_SHORT).show();
                loadingWindow.closeLoadingWindow();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa","shuju:"+response);
                // The loading window is closed before parsing, so it goes away even when the reply
                // carries a non-zero code.
                loadingWindow.closeLoadingWindow();
                showRecycle(response);
            }
        });
    }
    //数据请求成功的处理
        public void showRecycle(String  response) {
            Gson gson = new Gson();
                    bean = gson.fromJson(response, OpinionBean.class);
                    // Gson returns null for an empty body; that case and a non-zero code both
                    // leave the list without an adapter.
                    if (bean != null) {
                        if (bean.getCode() == 0) {
                            dataAdapter = new CommonAdapter<OpinionBean.DataBean.NiuReponseBean>(mContext, R.layout.home_search_data_item, bean.getData().getNiu_reponse())  {
                                @Override
                                protected void convert(ViewHolder holder, Object o, int position) {
                                    ImageView itemIcon = holder.getView(R.id.home_search_data_item_icon);
                                    GlideImageLoader imageLoader = new GlideImageLoader();
                                    // The image URL is the fixed host prefix followed by the
                                    // picture path from the reply.
                                    imageLoader.displayImage(mContext, "http://b2b2c.shop.example/" + bean.getData().getNiu_reponse().get(position).getGoods().getPic(), itemIcon);


                                    LinearLayout listItemLl = holder.getView(R.id.search_item_ll);
                                    // The listener is set on every bind and replaces the one a
                                    // recycled row held, so a tap opens the goods at the row's
                                    // current position.
                                    listItemLl.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.e("aa", "点击item");
                                            Intent intent = new Intent(MyOpinionActivity.this, GoodsDetailsActivity.class);
                                            intent.putExtra("goodsId", bean.getData().getNiu_reponse().get(position).getGoods_id());
                                            // Passes come as hotSell alongside the goods id for
                                            // GoodsDetailsActivity to read.
                                            intent.putExtra("come", "hotSell");
                                            startActivity(intent);
                                        }
                                    });

                                    TextView itemPrice = holder.getView(R.id.home_search_data_item_price);
                                    // Prefixing an empty string converts the price to its text
                                    // form before it is set on the view.
                                    itemPrice.setText("" + bean.getData().getNiu_reponse().get(position).getGoods().getPromotion_price());

                                    TextView itemTitle = holder.getView(R.id.home_search_data_item_title);
                                    itemTitle.setText(bean.getData().getNiu_reponse().get(position).getGoods().getGoods_name());

                                }

                            };
                            rlv_my_comment.setAdapter(dataAdapter);
                        }
                    }

        }

    @Override
    public void onClickEvent(View v) {
        // Views registered with this activity as listener are matched here by identity; the back
        // icon ends the screen and the menu area opens the dropdown.
        if (v == backIv) {
            finish();
        }
        if (v == menuRl) {
            initMenuPopupWindow(v);
        }
    }

    /**
     * 图片右上角的弹窗
     */
    public void initMenuPopupWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);

        // Same menu as the other screens: a new focusable popup on each tap with a transparent
        // background, shifted 70 pixels left and 20 up from the anchor.
        menuPopupWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        menuPopupWindow.showAsDropDown(view,-70,-20);
        menuPopupWindow.setOutsideTouchable(true);

        LinearLayout llHome = (LinearLayout)contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout)contentView.findViewById(R.id.ll_menu_message);
        //跳转到首页
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toSorta is set to 1 before MainActivity starts, and the popup is dismissed
                // afterwards.
                SharedPreferencesUtils.setStringValue(MyOpinionActivity.this, "toSorta", "1");
                Intent intent =new Intent(MyOpinionActivity.this,MainActivity.class);
                startActivity(intent);
                menuPopupWindow.dismiss();
            }
        });
        //跳转到我的消息列表
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MessageActivity.class);
                menuPopupWindow.dismiss();
            }
        });

    }
}
