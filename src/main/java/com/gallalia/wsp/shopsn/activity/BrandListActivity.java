/*
 * Lists the goods of one brand, taken from the brand_id extra, by sending a search request for
 * page 1 with 10 items filtered on that brand. The shared stringCallback closes the loading
 * overlay, parses the reply and builds an adapter whose rows show image, price, title and review
 * count. A row tap opens GoodsDetailsActivity and closes this screen. The add-to-cart button posts
 * one unit of that goods for the user id stored in shared preferences, and addShopCarCallback
 * reports the outcome as a toast.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.HomeSearchDataBean1;
import com.gallalia.wsp.shopsn.bean.ParentBean1;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpShopCart;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BrandListActivity extends BaseActivity {
    private Context mContext;
    private ImageView mImage;
    private RecyclerView mRecyclerView;

    /**
     * Each of these view fields is reassigned on every bind, so it only refers to the most
     * recently bound row; the click handlers work from position, not from these fields.
     */
    private TextView itemPrice;// 显示商品价格的tv
    private ImageView itemIcon;// 显示商品图片的iv
    private TextView itemTitle; //显示商品标题
    private TextView itemComment; //显示评论数的
    private ImageView itemShare; // 分享
    private TextView itemAddShopcar; //加入购物车
    private TextView itemFindSimilar; //找相似
    /**
     * Reassigned from homeSearchDataBean on every bind; click handlers read it at tap time, at the
     * position captured during binding.
     */
    private List<HomeSearchDataBean1.DataBeanX.NiuReponseBean.DataBean> dataList;
    private HomeSearchDataBean1 homeSearchDataBean;
    private String userId;
    private LinearLayout listItemLl; //每个Item
    private CommonAdapter dataAdapter;

    private int brand_id;
    private LinearLayout brandlist_linear_load;
    private LoadingWindow loadingWindow;
    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.activity_brandlist);
        loadingWindow = new LoadingWindow();

    }
    /**
     * Posted to the anchor view so it runs on the main thread after work already queued, such as
     * the first layout; the background is dimmed to 0.7 alpha.
     */
    public void show() {
        brandlist_linear_load.post(new Runnable() {
            @Override
            public void run() {
                if (loadingWindow != null) {
                    loadingWindow.showLoadingWindow(brandlist_linear_load,BrandListActivity.this);
                    loadingWindow.backgroundAlpha(0.7f,BrandListActivity.this);

                }
            }
        });

    }
    @Override
    public void beforeInitView() {

        brandlist_linear_load= (LinearLayout) findViewById(R.id.brandlist_linear_load);
        mContext=this;
        // Read once when the screen starts; an empty string is used if nothing is stored, and that
        // value is what addShopCar sends.
        userId= SharedPreferencesUtils.getStringValue(mContext,"appUserId","");
        // 0 when the extra is absent, and the query then filters on brand_id=0.
        brand_id=getIntent().getIntExtra("brand_id",0);
        Log.e("xiren","id是"+brand_id);
    }

    @Override
    public void initView() {
        mImage= (ImageView) findViewById(R.id.activity_brand_back);
        mRecyclerView= (RecyclerView) findViewById(R.id.activity_brand_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mImage.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {
        show();
        // The condition is a JSON string built by hand: brand_id 7 gives
        // {"page_index":"1","condition":"ng.brand_id=7","page_size":"10"}, so only the first 10
        // matches are requested.
        String condition="{\"page_index\":\"1\",\"condition\":\"ng.brand_id="+brand_id+"\",\"page_size\":\"10\"}";
        HttpHome.goodlistCategoryList(condition,"",1,stringCallback);

    }
    //接口返回的回调
    StringCallback stringCallback=new StringCallback() {

        // Errors only close the overlay; the list stays empty.
        @Override
        public void onError(Call call, Exception e, int id) {
            loadingWindow.closeLoadingWindow();
        }

        @Override
        public void onResponse(String response, int id) {
            // Closed before parsing, so the overlay goes away whatever the reply holds.
            loadingWindow.closeLoadingWindow();
            Log.e("aa","搜索数据："+response);
            homeSearchDataBean=new Gson().fromJson(response, HomeSearchDataBean1.class);
            // Three outcomes: a null parse shows the no-data toast, code 0 builds the adapter, and
            // any other code leaves the list empty with no message.
            if(homeSearchDataBean == null || homeSearchDataBean.getCode()==0){
                if(homeSearchDataBean!= null){
                    dataAdapter=new CommonAdapter<HomeSearchDataBean1.DataBeanX.NiuReponseBean.DataBean>(mContext,R.layout.home_search_data_item,homeSearchDataBean.getData().getNiu_reponse().getData()) {
                        @Override
                        protected void convert(ViewHolder holder, Object o, final int position) {
                            dataList=homeSearchDataBean.getData().getNiu_reponse().getData();
                            itemIcon= (ImageView) holder.getView(R.id.home_search_data_item_icon);
                            // A new loader is made for each bound row.
                            GlideImageLoader imageLoader=new GlideImageLoader();
                            imageLoader.displayImage(mContext,"http://shop.example/"+dataList.get(position).getPic_cover_small(),itemIcon);
                            listItemLl=(LinearLayout) holder.getView(R.id.search_item_ll);
                            listItemLl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e("aa","点击item");

                                    Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                                    intent.putExtra("goodsId", dataList.get(position).getGoods_id());
                                    intent.putExtra("come", "hotSell");
                                    startActivity(intent);
                                    // Finishing after starting the detail screen removes this list
                                    // from the back stack, so going back from detail skips it.
                                    finish();

                                }
                            });
                            itemPrice= (TextView) holder.getView(R.id.home_search_data_item_price);
                            // Shows the raw price with no currency sign.
                            itemPrice.setText(dataList.get(position).getPrice()+"");
                            itemShare= (ImageView) holder.getView(R.id.home_search_data_item_share);
                            // Share only logs; find-similar below does the same.
                            itemShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e("aa","分享");
                                }
                            });

                            itemAddShopcar= (TextView) holder.getView(R.id.home_search_data_item_add_shopcart);


                            itemAddShopcar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e("aa","加入购物车");
                                    // Goods id and price are sent as strings built from the bound
                                    // row.
                                    addShopCar(dataList.get(position).getGoods_id()+"",dataList.get(position).getPrice()+"");
                                }
                            });
                            itemTitle= (TextView) holder.getView(R.id.home_search_data_item_title);
                            itemTitle.setText(dataList.get(position).getGoods_name());
                            itemComment= (TextView) holder.getView(R.id.home_search_data_item_comment);
                            itemComment.setText("已有"+dataList.get(position).getEvaluates()+"人评论");

                            itemFindSimilar= (TextView) holder.getView(R.id.home_search_data_item_find_similar);

                            itemFindSimilar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e("aa","找相似");
                                }
                            });
                        }
                    };
                    mRecyclerView.setAdapter(dataAdapter);
                }else {
                    Toast.makeText(mContext,"暂无相关数据",Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

    /**
     * Adds one unit of the goods to the cart for the stored user id; integral_rebate and
     * warehouse_id are always sent as 1, and price_new carries the price shown on the row.
     */
    private void addShopCar(String id,String price) {
        /** app_user_id goods_id goods_num price_new integral_rebate warehouse_id*/
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_user_id", userId);
        paramsMap.put("goods_id", id);
        paramsMap.put("goods_num", "1");
        paramsMap.put("price_new",price);
        paramsMap.put("integral_rebate", "1");
        paramsMap.put("warehouse_id", "1");
        HttpShopCart.addShopCart(paramsMap, addShopCarCallback, "");
    }

    StringCallback addShopCarCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("aa", "加入购物车错误：" + e);
        }

        @Override
        public void onResponse(String response, int id) {
            ParentBean1 bean = new Gson().fromJson(response, ParentBean1.class);
            // Code 0 shows a success toast; any other code shows the server's message.
            Toast.makeText(mContext, bean.getCode() == 0 ? "成功" : bean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClickEvent(View v) {
        // Only the back image is handled; it closes the screen.
        if(v==mImage){
            finish();
        }

    }
}
