/*
 * Shows the goods of an order being confirmed, lets the user raise or lower each item's quantity
 * on the server, and hands the edited list back to the caller. The list comes from the
 * "order_goods_data_to" intent extra. afterInitView totals the quantities into allnum, then binds
 * the list to a vertical RecyclerView whose minus and plus buttons post the new count for that
 * row's cart id. Only a success reply updates the row, the total and the header count. On back,
 * the list and freight are set as the result before the activity closes.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.ParentBean1;
import com.gallalia.wsp.shopsn.bean.ParentBean2;
import com.gallalia.wsp.shopsn.bean.ShopAttrs;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpShopCart;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

public class GoodsListActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView goodsNumTv;
    private RecyclerView recyclerView;
    private List<ParentBean2.DataBean.NiuReponseBean> goodsList;
    private LoadingWindow loadingWindow;
    /**
     * New quantity computed in postOrderGoodsNumChanges and read again by its callback to update
     * the row.
     */
    private int num;
    private CommonAdapter adapter;
    private ParentBean2.DataBean.NiuReponseBean gotoPayData;
    /**
     * Stays 0.0 within this class; it is returned to the caller alongside the list.
     */
    private double freight = 0.0;
    /**
     * Running sum of all item quantities shown in goodsNumTv, kept in step with each confirmed
     * change.
     */
    private int allnum;
    private String buyType;
    private String userId;
    private String goodsPrice;
    private String goodsId;
    private String title;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.goods_list_layout);
    }

    @Override
    public void beforeInitView() {
        buyType = getIntent().getStringExtra("buyType");
        // The goods list is taken from the extra only when buyType differs from "2".
        if (!buyType.equals("2")) {
            goodsList = (List<ParentBean2.DataBean.NiuReponseBean>) getIntent().getSerializableExtra("order_goods_data_to");
        }
        userId = SharedPreferencesUtils.getStringValue(getApplicationContext(), "appUserId", "");

        loadingWindow = new LoadingWindow();
    }


    @Override
    public void initView() {
        goodsNumTv = (TextView) findViewById(R.id.tv_number);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_shop_list);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsListActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void afterInitView() {
        // Sums every item's quantity; for example, items with 2 and 3 give allnum 5, shown as the
        // header count.
        for (ParentBean2.DataBean.NiuReponseBean goods : goodsList) {
            allnum += goods.getNum();
        }
        goodsNumTv.setText("" + allnum);

        initList();
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommonAdapter<ParentBean2.DataBean.NiuReponseBean>(this, R.layout.item_rlv_shop_list, goodsList) {
            @Override
            protected void convert(final ViewHolder holder, Object o, final int position) {
                ParentBean2.DataBean.NiuReponseBean goods = (ParentBean2.DataBean.NiuReponseBean) o;

                holder.setText(R.id.tv_price, "" + goods.getPrice());
                holder.setText(R.id.tv_goods_title, goods.getGoods_name());
                ImageView imageView = (ImageView) holder.getView(R.id.iv_goods_pic);
                GlideImageLoader imageLoader = new GlideImageLoader();
                imageLoader.displayImage(GoodsListActivity.this, "http://b2b2c.shop.example/" + goods.getPicture_info().getPic_cover(), imageView);
                TextView tvShopListNumber = (TextView) holder.getView(R.id.tv_shoplist_number);
                tvShopListNumber.setText("" + goods.getNum());

                holder.getView(R.id.rl_shoplist_sub).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type "1" asks postOrderGoodsNumChanges to decrement; the loading window
                        // stays open until either callback closes it.
                        loadingWindow.backgroundAlpha(0.7f, GoodsListActivity.this);
                        loadingWindow.showLoadingWindow(view, GoodsListActivity.this);
                        postOrderGoodsNumChanges(position, "1");
                    }
                });

                holder.getView(R.id.rl_shoplist_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadingWindow.backgroundAlpha(0.7f, GoodsListActivity.this);
                        loadingWindow.showLoadingWindow(view, GoodsListActivity.this);
                        postOrderGoodsNumChanges(position, "2");
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Derives the new quantity from the row's current one: 3 becomes 2 for type "1" and 4 for type
     * "2". It posts that quantity with the cart id and stored token as a hand-built JSON body. The
     * body clamps the count at 0, so a row at 0 that is decremented sends 0.
     */
    private void postOrderGoodsNumChanges(final int position, final String type) {
        num = goodsList.get(position).getNum();
        String carId = "" + goodsList.get(position).getCart_id();
        if (type.equals("2")) {
            num++;
        } else {
            num--;
        }

        String postBody = "{" +
                "\"cart_id\":" + carId + "," +
                "\"num\":" + (num < 0 ? 0 : num) + "," +
                "\"token\":\"" + SharedPreferencesUtils.getStringValue(this, "appToken", "") + "\"" +
                "}";

        HttpShopCart.editShopCartNumber(postBody, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingWindow.closeLoadingWindow();
            }

            @Override
            public void onResponse(String response, int id) {
                // The loading window is closed first on both paths, so a failed or rejected
                // request never leaves it open.
                loadingWindow.closeLoadingWindow();
                ParentBean1 bean = new Gson().fromJson(response, ParentBean1.class);
                Log.e("TAG", bean.toString());
                if (bean.getCode() == 0) {
                    // The total is adjusted by the difference before the row is overwritten,
                    // because the row still holds the old count here. For example, allnum 5 with a
                    // row going from 2 to 3 becomes 6.
                    allnum += num - goodsList.get(position).getNum();
                    goodsList.get(position).setNum(num);
                    adapter.notifyDataSetChanged();
                    goodsNumTv.setText("" + allnum);
                } else {
                    // A non-zero code leaves the row and total untouched and shows the server
                    // message.
                    Toast.makeText(GoodsListActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Local-only decrement with no server call that refuses to go below 1. A row at 1 stays at 1
     * with a toast, while a row at 3 drops to 2 and allnum drops by one.
     */
    private void shopEditSub(int position) {
        loadingWindow.backgroundAlpha(1, this);
        loadingWindow.closeLoadingWindow();

        int test_num = goodsList.get(position).getNum();
        if (test_num == 1) {
            Toast.makeText(this, "商品数量至少需要买1件", Toast.LENGTH_SHORT).show();
        } else {
            allnum--;
            test_num--;
            goodsList.get(position).setNum(test_num);
            adapter.notifyDataSetChanged();
            goodsNumTv.setText("" + allnum);
        }
    }

    /**
     * Local-only increment with no server call; it also writes the new count into gotoPayData.
     */
    private void shopEditAdd(int position) {
        loadingWindow.backgroundAlpha(1, this);
        loadingWindow.closeLoadingWindow();

        int test_num = Integer.valueOf(goodsList.get(position).getNum());
        allnum++;
        test_num++;
        goodsList.get(position).setNum(test_num);
        gotoPayData.setNum(test_num);
        adapter.notifyDataSetChanged();
        goodsNumTv.setText("" + allnum);
    }

    @Override
    public void onClickEvent(View v) {
    }

    /**
     * Fills the given RecyclerView with a three-column grid of attributes, each shown as its name
     * with a full-width colon followed by its value.
     */
    private void setShopOptions(View parent, final List<ShopAttrs> items) {
        RecyclerView optionsView = (RecyclerView) parent;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        optionsView.setLayoutManager(gridLayoutManager);
        optionsView.setAdapter(new CommonAdapter<ShopAttrs>(this, R.layout.item_shopcar_options, items) {
            @Override
            protected void convert(ViewHolder holder, Object o, int position) {
                ShopAttrs item = items.get(position);
                holder.setText(R.id.tv_options_name, item.getName() + "：");
                holder.setText(R.id.tv_options_value, item.getItem());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive the edited list.
        setResultData();
        super.onBackPressed();
    }

    private void setResultData() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The List is cast to Serializable, so the runtime list type must be serializable for the
        // extra to be stored.
        bundle.putSerializable("goods_list_data", (Serializable) goodsList);
        intent.putExtras(bundle);
        intent.putExtra("freight", freight);
        setResult(ConfirmOrderActivity.INTENT_GOODS_LIST, intent);
    }
}
