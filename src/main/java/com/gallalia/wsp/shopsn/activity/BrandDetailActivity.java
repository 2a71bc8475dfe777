/*
 * Shows one brand's shop page: an optional header with banner, logo, name and description, and a
 * list of that shop's goods that can be re-sorted by sales or price. The launching intent supplies
 * id, sort, title and nums. afterInitView shows a loading overlay, requests the header only when
 * nums is not 1, and always requests the goods list. The goods callback builds the adapter, whose
 * rows read from goodsListBean by position, so the sort methods reorder dataLists, store it back
 * into goodsListBean and then refresh the adapter. Tapping a row opens GoodsDetailsActivity for
 * that goods id.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.GoodsListBean;
import com.gallalia.wsp.shopsn.bean.ParentBean5;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;
import com.zrq.spanbuilder.Spans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

public class BrandDetailActivity extends BaseActivity {

    private ImageView topImg;
    private ImageView iconIv;
    private TextView titleTv;
    private TextView descriptionTv;
    private RecyclerView recyclerView;
    private TextView title;
    private String id;
    private String name;
    private Context mContext;
    private CommonAdapter dataAdapter;
    /**
     * Starts empty and is replaced by the list from the goods response; the sort methods reorder
     * this reference and hand it back to goodsListBean so the adapter sees the new order.
     */
    private List<GoodsListBean.DataBeanX.NiuReponseBean.DataBean> dataLists= new ArrayList<>();
    /**
     * Parsed goods response; the row binder reads each item through it by position, so it has to
     * hold the same order as dataLists after a sort.
     */
    GoodsListBean goodsListBean;
    /**
     * From the nums extra, 2 when absent; the value 1 hides the brand header and skips its
     * request, and the value is also passed to the goods list request.
     */
    private int nums;
    private String sort;
    private LinearLayout search_sales_volume_ll;
    private LinearLayout search_price_linear;
    private TextView search_sales_text;
    private TextView search_price_text;
    private ImageView search_price_iv;
    /**
     * Price order toggle flipped before each price sort: starting from true, the first tap sorts
     * high to low, the next low to high, and so on.
     */
    private boolean pricebool=true;
    private  ImageView shop_back;
    private GlideImageLoader imageLoader;
    private LinearLayout brand_detail_linear_load;
    private LoadingWindow loadingWindow;
    private TextView search_peoper_text;
    private RelativeLayout brand_detail_relate;
    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.brand_detail_layout);
        // Created here so it already exists when the runnable posted by show() runs; show() still
        // checks it for null.
        loadingWindow = new LoadingWindow();
    }

    @Override
    public void beforeInitView() {
        // findViewById here relies on setContentLayout having already set the layout.
        brand_detail_linear_load= (LinearLayout) findViewById(R.id.brand_detail_linear_load);
        search_sales_volume_ll= (LinearLayout) findViewById(R.id.search_sales_volume_ll);
        search_price_linear= (LinearLayout) findViewById(R.id.search_price_linear);

        search_sales_text= (TextView) findViewById(R.id.search_sales_text);
        search_price_text= (TextView) findViewById(R.id.search_price_text);
        search_peoper_text= (TextView) findViewById(R.id.search_peoper_text);
        search_price_iv= (ImageView) findViewById(R.id.search_price_iv);
        search_sales_volume_ll.setOnClickListener(this);
        search_price_linear.setOnClickListener(this);
        search_peoper_text.setOnClickListener(this);
        // sort and id arrive as ints, 0 when absent, and are turned into strings for the HTTP
        // helpers.
        sort=""+getIntent().getIntExtra("sort",0);
        id=""+getIntent().getIntExtra("id",0);
        name=getIntent().getStringExtra("title");
        nums=getIntent().getIntExtra("nums",2);
        imageLoader=new GlideImageLoader();
        mContext=this;
        brand_detail_relate= (RelativeLayout) findViewById(R.id.brand_detail_relate);
    }

    @Override
    public void initView() {
        shop_back= (ImageView) findViewById(R.id.shop_back);
        shop_back.setOnClickListener(this);
        topImg= (ImageView) findViewById(R.id.brand_top_img);
        iconIv= (ImageView) findViewById(R.id.brand_icon);
        titleTv= (TextView) findViewById(R.id.brand_title);
        descriptionTv= (TextView) findViewById(R.id.brand_description);
        recyclerView= (RecyclerView) findViewById(R.id.brand_rlv);

        title= (TextView) findViewById(R.id.brand_detail_title);
        title.setText(name);
    }

    @Override
    public void afterInitView() {
        // The overlay is closed only by the goods-list callback, on success or error, so that
        // request is made on every path after show().
        show();
        // nums 1 hides the whole brand header block instead of loading it.
        if (nums==1){
            brand_detail_relate.setVisibility(View.GONE);
        }else {
            getDetailData();
        }
        getBrandDetailList(id,nums);
    }

    /**
     * Loads the brand header. On code 0 it loads the shop avatar into the top banner and the logo
     * into the icon, both as paths appended to the shop host, and fills name and description.
     * Other codes leave the header empty and errors are only printed; neither path touches the
     * loading overlay.
     */
    private void getDetailData() {
        Log.e("aa","id:name："+id+name);
        HttpHome.getBrandDetailData(id, sort, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("品牌馆详情:"+ e.toString());
            }

            @Override
            public void onResponse(String response, int id) {

                Log.e("aa","xiang数据："+response);
                ParentBean5 parentBean=new Gson().fromJson(response,ParentBean5.class);
                if (parentBean.getCode()==0){
                    imageLoader.displayImage(mContext,"http://shop.example/"+parentBean.getData().getNiu_reponse().getBase_info().getShop_avatar(),topImg);
                    imageLoader.displayImage(mContext,"http://shop.example/"+parentBean.getData().getNiu_reponse().getBase_info().getShop_logo(),iconIv);
                    titleTv.setText(parentBean.getData().getNiu_reponse().getBase_info().getShop_name());
                    descriptionTv.setText(parentBean.getData().getNiu_reponse().getBase_info().getShop_description());
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                }

            }
        });
    }

    /**
     * Opens the goods detail screen for the given goods id, tagging the source as hotSell, started
     * for result with request code 1.
     */
    private void jumpGoodsDetail(int id) {
        Intent intent = new Intent(this, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", id);
        intent.putExtra("come", "hotSell");

        startActivityForResult(intent,1);
    }
    //商家商品列表
    private void getBrandDetailList(String id,int num){

        // Fetches the shop's goods for id and nums and builds the list adapter from the reply.
        HttpHome.getgoodDetailList(id,num, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                loadingWindow.closeLoadingWindow();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa","getBrandDetailList："+response);
                // Closed before parsing, so a reply that fails to parse still removes the overlay.
                loadingWindow.closeLoadingWindow();
                try {
                    goodsListBean=new Gson().fromJson(response, GoodsListBean.class);
                    // dataLists is the reference the sort methods reorder and later write back
                    // into goodsListBean.
                    dataLists=goodsListBean.getData().getNiu_reponse().getData();
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    // Drops goods whose state is 0. After a removal the next item shifts into
                    // index i, so i is stepped back to check it again: states [0,0,1] remove index
                    // 0 twice and keep the last item. The size is read on each pass, so the bound
                    // shrinks with the removals.
                    for (int i = 0; i <goodsListBean.getData().getNiu_reponse().getData().size() ; i++) {
                        if (goodsListBean.getData().getNiu_reponse().getData().get(i).getState()==0){
                            goodsListBean.getData().getNiu_reponse().getData().remove(i);
                            i--;
                        }
                    }
                    // Rows bind through goodsListBean rather than through the list passed here, so
                    // replacing the data in goodsListBean changes what each position shows once
                    // the adapter is notified.
                    dataAdapter=new CommonAdapter<GoodsListBean.DataBeanX.NiuReponseBean.DataBean>(mContext, R.layout.item_brand_detail, goodsListBean.getData().getNiu_reponse().getData()) {
                        @Override
                        protected void convert(ViewHolder holder, Object o, final int position) {

                            // Image paths in the reply are relative and are prefixed with the shop
                            // host.
                            imageLoader.displayImage(mContext,"http://shop.example/"+goodsListBean.getData().getNiu_reponse().getData().get(position).getPic_cover_mid(),(ImageView)holder.getView(R.id.goods_icon));
                            holder.setText(R.id.googds_title,goodsListBean.getData().getNiu_reponse().getData().get(position).getGoods_name());
                            TextView price= (TextView) holder.getView(R.id.goods_price);
                            // Price is shown as ¥ plus the promotion price, in red at size 18.
                            price.setText(Spans.builder()
                                    .text("¥"+goodsListBean.getData().getNiu_reponse().getData().get(position).getPromotion_price(),18, Color.RED)

                                    .build());
                            TextView comment=(TextView) holder.getView(R.id.goods_description);
                            comment.setText(Spans.builder()
                                    .text("已有"+goodsListBean.getData().getNiu_reponse().getData().get(position).getIs_recommend()+"条评论")

                                    .build());
                            // The goods id is read at tap time, from whatever item sits at the
                            // bound position in goodsListBean.
                            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    jumpGoodsDetail(goodsListBean.getData().getNiu_reponse().getData().get(position).getGoods_id());
                                }
                            });

                        }
                    };
                    recyclerView.setAdapter(dataAdapter);

                } catch (Exception e) {
                    // Any parse or null-access failure is logged and leaves the list without an
                    // adapter, so the sales and price tabs do nothing.
                    Log.e("xiren","解析失败");
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        // Each check is independent; the sales and price branches need dataAdapter, so they have
        // no effect until the goods list has loaded.
        if (v == shop_back) {
            finish();
        }
        if(v==search_sales_volume_ll && dataAdapter!=null){
            //销量
            salesshow();
            search_price_iv.setImageResource(R.drawable.icon_price_sort);
            search_sales_text.setTextColor(getResources().getColor(R.color.red));
            search_price_text.setTextColor(getResources().getColor(R.color.text_black1));
            search_peoper_text.setTextColor(getResources().getColor(R.color.text_black1));
        }
        if(v==search_price_linear && dataAdapter!=null){
            //价格
            if(pricebool){
                search_price_iv.setImageResource(R.drawable.icon_price_sort_top_red);
                pricebool=false;
            }else {
                search_price_iv.setImageResource(R.drawable.icon_price_sort_down_red);
                pricebool=true;
            }
            SortList(pricebool);
            search_sales_text.setTextColor(getResources().getColor(R.color.text_black1));
            search_price_text.setTextColor(getResources().getColor(R.color.red));
            search_peoper_text.setTextColor(getResources().getColor(R.color.text_black1));
        }
        // The popularity tap only restyles the tabs and resets the price icon; the list order is
        // left as it is.
        if (v==search_peoper_text){
            //人气
            search_price_iv.setImageResource(R.drawable.icon_price_sort);
            search_sales_text.setTextColor(getResources().getColor(R.color.text_black1));
            search_price_text.setTextColor(getResources().getColor(R.color.text_black1));
            search_peoper_text.setTextColor(getResources().getColor(R.color.red));
        }
    }
    /**
     * Sorts dataLists by price cast to int, so any fractional part is dropped: 9.9 and 9.5 both
     * give 9 and compare equal, and because Collections.sort is stable they keep their current
     * order. true gives ascending, false descending. Any exception in the comparator counts as
     * equal. The sorted list is written back into goodsListBean before notifying, because rows
     * bind from there.
     */
    public void SortList(final boolean pricebools) {

        if (pricebools==true){
            Collections.sort(dataLists, new Comparator<GoodsListBean.DataBeanX.NiuReponseBean.DataBean>() {

                public int compare(GoodsListBean.DataBeanX.NiuReponseBean.DataBean o1, GoodsListBean.DataBeanX.NiuReponseBean.DataBean o2)

                {

                    int difFlag=0;

                    try {

                        difFlag = (int)o1.getPrice() - (int)o2.getPrice();

                        if(difFlag == 0){

                            difFlag = (int)o1.getPrice() - (int)o2.getPrice() ;

                        }

                    } catch (Exception e) {

                        Log.e("e",e.toString());

                    }

                    return difFlag;

                }

            });
        }else{
            Collections.sort(dataLists, new Comparator<GoodsListBean.DataBeanX.NiuReponseBean.DataBean>() {
                public int compare(GoodsListBean.DataBeanX.NiuReponseBean.DataBean o1, GoodsListBean.DataBeanX.NiuReponseBean.DataBean o2)
                {
                    int difFlag = 0;
                    try {
                        difFlag = (int)o2.getPrice() - (int)o1.getPrice() ;
                        if(difFlag == 0){
                            difFlag = (int)o2.getPrice() - (int)o1.getPrice() ;
                        }
                    } catch (Exception e) {
                        Log.e("e",e.toString());
                    }

                    return difFlag;
                }
            });
        }
        goodsListBean.getData().getNiu_reponse().setData(dataLists);
        dataAdapter.notifyDataSetChanged();
    }

    /**
     * Sorts dataLists by sales, ascending, converting each value with Integer.valueOf; any
     * exception thrown there makes that pair count as equal. As in SortList, the result is written
     * back into goodsListBean before the adapter is told to redraw.
     */
    public void salesshow(){
        Collections.sort(dataLists, new Comparator<GoodsListBean.DataBeanX.NiuReponseBean.DataBean>() {
            public int compare(GoodsListBean.DataBeanX.NiuReponseBean.DataBean o1, GoodsListBean.DataBeanX.NiuReponseBean.DataBean o2)
            {
                int difFlag = 0;
                try {
                    difFlag = Integer.valueOf(o1.getSales()) - Integer.valueOf(o2.getSales());
                    if(difFlag == 0){
                        difFlag = Integer.valueOf(o1.getSales()) - Integer.valueOf(o2.getSales());
                    }
                } catch (Exception e) {
                    Log.e("e",e.toString());
                }

                return difFlag;
            }
        });
        goodsListBean.getData().getNiu_reponse().setData(dataLists);
        dataAdapter.notifyDataSetChanged();
    }
    /**
     * Posted to the anchor view so it runs on the main thread after work already queued, such as
     * the first layout; the background is dimmed to 0.7 alpha while the overlay shows.
     */
    public void show() {
        brand_detail_linear_load.post(new Runnable() {
            @Override
            public void run() {
                if (loadingWindow != null) {
                    loadingWindow.showLoadingWindow(brand_detail_linear_load,BrandDetailActivity.this);
                    loadingWindow.backgroundAlpha(0.7f,BrandDetailActivity.this);

                }
            }
        });

    }

}
