/*
 * Lets the user search their orders by keyword and act on each match. Pressing Enter in the search
 * field sends the trimmed keyword and the stored user id through HttpMyOrder.searchOrder. A
 * response with status "1" is parsed into MyOrderListBean and bound to the RecyclerView row by
 * row. While binding, initOrderType turns each order status into its status text and writes the
 * row's action label into the shared buttonName field, which convert reads right after. Tapping a
 * row opens the order detail, and the action button picks its target through getButton, which may
 * post a buy-again request and close the screen.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.MyOrderListBean;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.bean.PostBuyAgainBean;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpMyOrder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//搜索订单
public class SearchOrderActivity extends BaseActivity {

    private EditText editText;
    private String keyWord;
    private RecyclerView recyclerView;
    /**
     * One loader is reused for every row's product image.
     */
    private GlideImageLoader imageLoader = new GlideImageLoader();
    /**
     * Read once in beforeInitView and sent with both the search request and the buy-again request.
     */
    private String userId;
    private Context mContext;
    /**
     * Row action label shared by initOrderType, getButton and convert; the value "1" means the row
     * shows the view-details label instead.
     */
    private String buttonName;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.search_order_layout);
    }

    @Override
    public void beforeInitView() {
        // Set first so that the preference read below and the later network callbacks have a
        // context.
        mContext = this;
        userId= SharedPreferencesUtils.getStringValue(mContext,"appUserId","");
    }

    @Override
    public void initView() {
        recyclerView= (RecyclerView) findViewById(R.id.search_order_rlv);
        editText= (EditText) findViewById(R.id.order_search_et);

    }

    @Override
    public void afterInitView() {
        //监听软键盘回车事件
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter arrives as a down event and an up event; checking ACTION_DOWN runs one
                // search per key press instead of two.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the keyboard so it does not cover the result list.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    keyWord=editText.getText().toString().trim();
                    // The keyword is read before the field is cleared, so the search uses what was
                    // typed.
                    editText.setText("");

                    //调用订单查询接口
                    getSearchData(keyWord);
                }
                // Returning false leaves the key event unconsumed, so other handling of the key
                // still runs.
                return false;
            }
        });
    }



    //根据关键字搜索
    private void getSearchData(String keyWord) {
        // Errors are only logged, and the list on screen stays as it was.
        HttpMyOrder.searchOrder(userId,keyWord,new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa","订单查询错误："+e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa","订单查询数据："+response);
                // The reply is parsed twice: first as the shared ParentBean envelope to read the
                // status, then, only for status "1", as the full order list. Any other status
                // leaves the previous results on screen.
                ParentBean parentBean=new Gson().fromJson(response,ParentBean.class);
                if(parentBean.getStatus().equals("1")){
                    final MyOrderListBean listBean=new Gson().fromJson(response,MyOrderListBean.class);
                    // A new layout manager and adapter are built for every successful search, so
                    // each search replaces the earlier results instead of adding to them.
                    LinearLayoutManager layoutManager=new LinearLayoutManager(mContext.getApplicationContext());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(new CommonAdapter<String>(mContext,R.layout.item_rlv_order,listBean.getData()) {
                        @Override
                        protected void convert(ViewHolder holder, final Object o, final int position) {
                            // Rows read from listBean directly rather than from the adapter's item
                            // argument, and only the first goods entry of each order is shown.
                            final List<MyOrderListBean.MyOrderData> orderList=listBean.getData();
                            // Called for its side effect on buttonName; the status text is fetched
                            // by a second call further down, which gives the same result.
                            initOrderType(orderList.get(position).getOrder_status());
                            holder.setText(R.id.tv_order_shop_title,orderList.get(position).getGoods().get(0).getTitle());
                            try{
                                // The order's image path is appended to a fixed host prefix; any
                                // exception while building the URL or loading the image is
                                // swallowed, so the rest of the row still fills in.
                                imageLoader.displayImage(mContext,"http://images.shop.example/"+orderList.get(position).getGoods().get(0).getSelfImg(),
                                        (ImageView) holder.getView(R.id.iv_order_shop_img));
                            }catch (Exception e){ }
                            // The count is prefixed with an empty string to turn the number into
                            // text for setText.
                            holder.setText(R.id.tv_order_shop_number,""+orderList.get(position).getCount());
                            holder.setText(R.id.tv_order_shop_price,orderList.get(position).getPrice_sum());
                            holder.setText(R.id.tv_order_time, SaleReturnActivity.getDateFromSeconds(orderList.get(position).getCreate_time()));
                            holder.setText(R.id.tv_order_status,initOrderType(orderList.get(position).getOrder_status()));
                            // Example: status "3" leaves buttonName "查看物流", which is shown as is;
                            // statuses "1" and "5" to "9" leave "1", so the button reads "查看详情". A
                            // status outside the switch leaves the value from the last bound row.
                            if(buttonName.equals("1")){
                                holder.setText(R.id.tv_order_write_number,"查看详情");
                            }else{
                                holder.setText(R.id.tv_order_write_number,buttonName);
                            }

                            //点击条目，跳转到订单详情页面
                            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping anywhere on the row opens the detail page, passing
                                    // that order's id under the "orderid" key.
                                    Intent intent=new Intent(mContext,OrderDetailActivity.class);
                                    Bundle bundle=new Bundle();
                                    bundle.putString("orderid",listBean.getData().get(position).getId());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                            holder.getView(R.id.tv_order_write_number).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The target is recomputed from the status by getButton, not
                                    // read from the button text. getButton returns the
                                    // view-details label for status 1, statuses 5 to 9 and any
                                    // unknown status, so those rows take the last case.
                                    switch (getButton(orderList.get(position).getOrder_status())){
                                        case "马上付款":
                                            Intent intent=new Intent(mContext,PayActivity.class);
                                            // Passes the order total and the out trade number so
                                            // the pay screen works on this order.
                                            intent.putExtra("prices",orderList.get(position).getPrice_sum());
                                            intent.putExtra("order_num",orderList.get(position).getOut_trade_no());
                                            startActivity(intent);
                                            break;

                                        case "查看订单":
                                            Intent intent2=new Intent(mContext,OrderDetailActivity.class);
                                            Bundle bundle=new Bundle();
                                            bundle.putString("orderid",listBean.getData().get(position).getId());
                                            intent2.putExtras(bundle);
                                            startActivity(intent2);
                                            break;

                                        case "查看物流":
                                            // Opens the logistics screen without passing any order
                                            // data.
                                            Intent intent1=new Intent(mContext,LogisticsActivity.class);
                                            startActivity(intent1);

                                            break;

                                        // Hands commitBuyAgain a one-element sublist, so only this
                                        // order is re-bought.
                                        case "再次购买":
                                            //接口商品信息
                                            commitBuyAgain(orderList.subList(position, position + 1));
                                            break;

                                        case "查看详情":
                                            Intent intent3=new Intent(mContext,OrderDetailActivity.class);
                                            Bundle bundle1=new Bundle();
                                            bundle1.putString("orderid",listBean.getData().get(position).getId());
                                            intent3.putExtras(bundle1);
                                            startActivity(intent3);
                                            break;
                                    }

                                }
                            });
                        }
                    });
                }
            }
        });
    }

    //再次购买接口
    private void commitBuyAgain(List<MyOrderListBean.MyOrderData> commitList) {
        // Builds one request item per order from its first goods entry: that entry's id and market
        // price, with quantity "1" and a fixed "1" for integral_rebate and warehouse_id. Example:
        // an order whose first item has price_market "25.00" yields a one-element JSON array with
        // goods_num "1" and price_new "25.00".
        List<PostBuyAgainBean> cList=new ArrayList<>();

        for (int i = 0; i < commitList.size(); i++) {
            PostBuyAgainBean cBean=new PostBuyAgainBean();
            cBean.setGoods_id(commitList.get(i).getGoods().get(0).getGoods_id());
            cBean.setGoods_num("1");
            cBean.setPrice_new(commitList.get(i).getGoods().get(0).getPrice_market());
            Log.e("aa","价格："+commitList.get(i).getGoods().get(0).getPrice_market());
            cBean.setIntegral_rebate("1");
            cBean.setWarehouse_id("1");
            cList.add(cBean);
        }

        // Gson serialises the list as a JSON array, which is sent as one string together with
        // userId.
        String jsonStr=new Gson().toJson(cList);
        HttpMyOrder.commitBuyAgainData(userId,jsonStr,new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa","错误11："+e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa","数据："+response);
                ParentBean parentBean=new Gson().fromJson(response,ParentBean.class);
                // Shows the server message whatever the status, then closes the search screen.
                Toast.makeText(mContext, parentBean.getMsg(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    //点击按钮跳转到不同页面
    private String getButton(String order_status) {
        // Maps an order status to the action the button performs. Statuses 0, 2, 3, 4 and -1 also
        // store that label in buttonName, while the default returns the view-details label and
        // leaves the field untouched.
        String buttonName="";
        switch (order_status){
            case "0":
                buttonName="马上付款";
                this.buttonName=buttonName;
                break;
            case "2":
                buttonName="查看订单";
                this.buttonName=buttonName;
                break;
            case "3":
                buttonName="查看物流";
                this.buttonName=buttonName;
                break;
            case "4":
                buttonName="再次购买";
                this.buttonName=buttonName;
                break;
            case "-1":
                buttonName="再次购买";
                this.buttonName=buttonName;
                break;
            default:
                buttonName="查看详情";
                break;
        }
        return buttonName;
    }

    //初始化底部按钮
    private String initOrderType(String order_status) {
        // Returns the display text for an order status and, as a side effect, sets buttonName for
        // the row. Statuses 1 and 5 to 9 set it to "1" for view details, the others set it to
        // their action label, and an unknown status returns "未知" without changing the field.
        String statusText="";
        switch (order_status){
            case "-1":
                statusText="已取消";
                buttonName="再次购买";
                break;

            case "0":
                statusText="未支付";
                buttonName="马上付款";
                break;

            case "1":
                statusText="已支付";
                buttonName="1";
                break;

            case "2":
                statusText="发货中";
                buttonName="查看订单";
                break;

            case "3":
                statusText="已发货";
                buttonName="查看物流";
                break;

            case "4":
                statusText="已收货";
                buttonName="再次购买";
                break;

            case "5":
                statusText="退货审核中";
                buttonName="1";
                break;

            case "6":
                statusText="审核失败";
                buttonName="1";
                break;

            case "7":
                statusText="审核成功";
                buttonName="1";
                break;

            case "8":
                statusText="退款中";
                buttonName="1";
                break;

            case "9":
                statusText="退款成功";
                buttonName="1";
                break;

            default:
                statusText="未知";
                break;
        }
        return statusText;
    }

    /**
     * Left empty because every click on this screen is handled by listeners attached in
     * afterInitView and in the adapter.
     */
    @Override
    public void onClickEvent(View v) {

    }
}
