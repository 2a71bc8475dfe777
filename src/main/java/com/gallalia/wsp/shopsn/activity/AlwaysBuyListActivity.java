/*
 * Shows the user's frequently bought items in a vertical list, loaded once after the views are set
 * up. Each row can open the item's detail page, open a share sheet, add one unit to the cart, or
 * open a similar-items page. Adding to the cart shows a loading window that is closed on both the
 * success and error paths of addShopCarCallback. A top-right menu popup jumps to the home screen
 * or to messages.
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
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.AlwaysBuyBean;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.bean.ParentBean1;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpPersonCenter;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpShopCart;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 常购清单
 */
public class AlwaysBuyListActivity extends BaseActivity {
    private Context mContext;
    private ImageView backIv;
    private RelativeLayout menuRl;
    private PopupWindow menuPopupWindow;

    private RecyclerView rlvMyKeepList;
    private String userId;
    /**
     * Shared by every row's add-to-cart button. It is opened in the row click handler and closed
     * only in addShopCarCallback.
     */
    private LoadingWindow loadingWindow;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.always_buy_list_layout);
    }

    @Override
    public void beforeInitView() {
        mContext = this;
        //登陆返回userid
        userId = SharedPreferencesUtils.getStringValue(mContext, "appUserId", "");
        loadingWindow = new LoadingWindow();
    }

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
        rlvMyKeepList = (RecyclerView) findViewById(R.id.rlv_my_keeplist);

    }

    @Override
    public void afterInitView() {
        // The list request is sent only after the RecyclerView exists, because the response
        // handler installs the adapter on it.
        setData();


    }

    private void setData() {
        HttpPersonCenter.getAlwaysBuyList(userId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "常购清单：" + response);
                // The response is parsed twice. ParentBean is read first only for its status, and
                // only a status of "1" is parsed into AlwaysBuyBean. Any other status leaves the
                // list empty.
                ParentBean parentBean = new Gson().fromJson(response, ParentBean.class);
                if (parentBean.getStatus().equals("1")) {
                    AlwaysBuyBean bean = new Gson().fromJson(response, AlwaysBuyBean.class);
                    initList(bean.getData());
                }
            }
        });

    }


    /**
     * Installs a new layout manager and adapter on each call. Rows read from the captured data
     * list by position and ignore the item object passed to convert.
     */
    private void initList(final List<AlwaysBuyBean.AlwaysBuyData> data) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvMyKeepList.setLayoutManager(layoutManager);

        CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, R.layout.item_rlv_keep_list_child, data) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                holder.setText(R.id.tv_my_keeplist_price, data.get(position).getPrice_market());
                holder.setText(R.id.tv_my_keeplist_title, data.get(position).getTitle());
                holder.setText(R.id.tv_my_keeplist_num, data.get(position).getGoods_num());

                //图片加载
                GlideImageLoader imageLoader = new GlideImageLoader();
                imageLoader.displayImage(mContext, "http://cdn.mall.example/" + data.get(position).getPic_url(), (ImageView) holder.getView(R.id.iv_my_keeplist_img));

                //跳转至商品详情页
                holder.getView(R.id.always_item_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpGoodsDetail(data.get(position).getGoods_id());
                    }
                });

                //分享
                holder.getView(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showShare();
                    }
                });

                //加入购物车
                holder.getView(R.id.tv_add_shopcart).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The window is dimmed to 70% opacity while the request runs. Both
                        // outcomes in addShopCarCallback close the loading window.
                        loadingWindow.showLoadingWindow(getWindow().getDecorView(), AlwaysBuyListActivity.this);
                        loadingWindow.backgroundAlpha(0.7f, AlwaysBuyListActivity.this);
                        // The row's market price is sent as the cart price.
                        addShopCar(data.get(position).getGoods_id(), data.get(position).getPrice_market());
                    }
                });

                //找相似
                holder.getView(R.id.tv_find_similar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        findSimilar(data.get(position).getGoods_id());
                    }
                });

            }
        };
        rlvMyKeepList.setAdapter(adapter);
    }

    /**
     * 找相似
     */
    private void findSimilar(String goods_id) {
        Intent intent = new Intent(mContext, FindSimilarActivity.class);
        intent.putExtra("goodsId", goods_id);
        startActivity(intent);
    }


    /**
     * 加入购物车
     *
     * @param goodId
     * @param price_new
     */
    private void addShopCar(String goodId, String price_new) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("app_user_id", userId);
        paramsMap.put("goods_id", goodId);
        // Always adds exactly one unit, with integral_rebate fixed at 1 and an empty warehouse_id.
        paramsMap.put("goods_num", 1 + "");
        paramsMap.put("price_new", price_new);
        paramsMap.put("integral_rebate", 1 + "");
        paramsMap.put("warehouse_id", "");
        HttpShopCart.addShopCart(paramsMap, addShopCarCallback, "");
    }

    StringCallback addShopCarCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            loadingWindow.closeLoadingWindow();
        }

        @Override
        public void onResponse(String response, int id) {
            loadingWindow.closeLoadingWindow();
            ParentBean1 bean = new Gson().fromJson(response, ParentBean1.class);
            // A code of 0 counts as success. Any other code shows the server's message.
            Toast.makeText(mContext, bean.getCode() == 0 ? "成功" : bean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 跳转至商品详情页
     *
     * @param id
     */
    private void jumpGoodsDetail(String id) {
        Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
        // The detail page gets the goods id as an int, so the string id must parse as an integer.
        // The similar-items page gets the same id as a string.
        intent.putExtra("goodsId", Integer.parseInt(id));
        intent.putExtra("come", "hotSell");
        // Started for a result with request code 1, although the code shown here handles no
        // result.
        startActivityForResult(intent, 1);
    }


    /**
     * 弹出一键分享界面
     */
    private void showShare() {
        // The share SDK is initialized on every share tap, just before the share sheet is
        // configured and shown.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("标题");
        // titleUrl是标题的网络链接，仅在QQ空间使用
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("我是分享文本");
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl("http://sharesdk.cn");
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://sharesdk.cn");

// 启动分享GUI
        oks.show(this);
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
     * A new popup is inflated on every menu tap. Focus and a transparent background drawable let
     * an outside tap or Back dismiss it. The -70/-20 offsets shift it left of and up over the
     * anchor.
     */
    public void initMenuPopupWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        // 创建菜单弹窗
        menuPopupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);


        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores "toSorta" as "1" before starting MainActivity, so the main screen can
                // read it to decide what to show.
                SharedPreferencesUtils.setStringValue(AlwaysBuyListActivity.this, "toSorta", "1");
                Intent intent = new Intent(AlwaysBuyListActivity.this, MainActivity.class);
                startActivity(intent);
                menuPopupWindow.dismiss();
            }
        });


        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses BaseActivity's class-based startActivity overload, then dismisses the
                // popup.
                startActivity(MessageActivity.class);
                menuPopupWindow.dismiss();
            }
        });

    }


}
