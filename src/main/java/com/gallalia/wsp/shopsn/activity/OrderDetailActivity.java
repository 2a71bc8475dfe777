/*
 * Shows the details of one order and the actions allowed on it. beforeInitView reads the order id
 * from the launching Intent and the user id from shared preferences. afterInitView calls setData,
 * which shows a loading overlay and fetches the order over HTTP. The same response JSON is parsed
 * twice: into OrderDetailNewBean for the header fields and the two bottom buttons, and into
 * OrderDetailBean for the goods list. Both results are kept in fields that the click handlers read
 * later. The bottom buttons have no fixed role: setButtomVisibility writes their labels from the
 * server's status name, and onClickEvent dispatches on that same label text, so the two switch
 * statements must stay in step.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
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
import com.gallalia.wsp.shopsn.adapter.OrderDetailAdapter;
import com.gallalia.wsp.shopsn.bean.MessageEvent;
import com.gallalia.wsp.shopsn.bean.OrderDetailBean;
import com.gallalia.wsp.shopsn.bean.OrderDetailNewBean;
import com.gallalia.wsp.shopsn.bean.ResponseBeanAll;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpMyOrder;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpPersonCenter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单详情页
 */

public class OrderDetailActivity extends BaseActivity {
    /**
     * Set to this activity in beforeInitView and used as the Context for shared preferences and
     * the Intents started from the bottom buttons.
     */
    private Context mContext;
    private TextView realname, mobile;
    TextView maijialiuyan;
    private RelativeLayout menuRl;
    private PopupWindow menuPopupWindow;
    private RecyclerView rlvOrderDetail;
    /**
     * Number of goods beyond the first three, e.g. an order with 5 goods gives 2; initList writes
     * it only when there are more than three goods.
     */
    private int addNumber; //控制隐藏的数量
    private TextView orderNumberTextview; //订单号
    private TextView freightTextview; //运费
    private TextView deliveryTimeTv; //配送时间
    private TextView payTypeTextview; //支付方式
    private TextView shopTotalMoney; //商品总价
    private TextView payTextView; //实付款
    private TextView orderCreateTimeTv; //创建时间
    private TextView payTimeTv; //付款时间
    private TextView addressTextview; //收货地址
    private TextView statusTv; //订单状态
    private TextView tvShopTypeNum; //多件商品数量提示
    private ImageView goneImage; //图片箭头向上
    private TextView lookLogistics; //查看物流
    private TextView getGoods; //确认收货
    private LinearLayout addMoreLl; //点击展开显示更多
    /**
     * Status name copied from the server response by setViewValue; setButtomVisibility switches on
     * it, so it must be filled before that call and stays null until a response arrives.
     */
    private String orderStatus_str;  //判断订单状态
    private RelativeLayout issueBillRl; //申请开票模块

    private OrderDetailAdapter adapter;
    /**
     * True while the goods list is collapsed to its first three entries; addMoreShop flips it and
     * initList reads it to choose which entries to show.
     */
    private boolean isNeedMore = true;

    /**
     * Stays null until setData's request succeeds; every click branch that reads order fields
     * dereferences it.
     */
    OrderDetailNewBean parentBean;

    private ImageView backIv;
    private int orderStatus;
    private String orderId;
    private String userId;
    /**
     * Second parse of the same response as parentBean, kept only so initList can read its child
     * goods list when the list is expanded or collapsed again.
     */
    private OrderDetailBean orderDetailBean;
    LinearLayout order_detail_linear_load;
    LoadingWindow loadingWindow;
    TextView youhuijuan_text, coupon_money_text, order_detail_logistics;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.order_detail_layout);
        loadingWindow = new LoadingWindow();
    }

    @Override
    public void beforeInitView() {
        Intent intent = getIntent();
        // Falls back to 100 when the caller passes no "orderStatus" extra.
        orderStatus = getIntent().getIntExtra("orderStatus", 100);
        // The incoming extra key is lowercase "orderid", while the Intents started later for
        // PayActivity and ApplyForRefundActivity pass the id as "orderId".
        orderId = intent.getStringExtra("orderid");
        // The stored user id is sent with the detail, cancel and confirm requests.
        userId = SharedPreferencesUtils.getStringValue(this, "appUserId", "");
        loadingWindow = new LoadingWindow();
        mContext = this;
    }


    /**
     * Posting to the anchor view delays the overlay until that view's queued message runs after it
     * is attached, so setData can call this from afterInitView before the first layout;
     * backgroundAlpha 0.7 dims the screen behind the overlay.
     */
    public void show() {
        order_detail_linear_load.post(new Runnable() {
            @Override
            public void run() {
                if (loadingWindow != null) {
                    loadingWindow.showLoadingWindow(order_detail_linear_load, OrderDetailActivity.this);
                    loadingWindow.backgroundAlpha(0.7f, OrderDetailActivity.this);
                }
            }
        });

    }

    /**
     * onClickEvent tells views apart by comparing references, so every clickable view here must be
     * both stored in its field and given this activity as listener.
     */
    @Override
    public void initView() {
        maijialiuyan = (TextView) findViewById(R.id.maijialiuyan);
        order_detail_linear_load = (LinearLayout) findViewById(R.id.order_detail_linear_load);
        youhuijuan_text = (TextView) findViewById(R.id.youhuijuan_text);
        coupon_money_text = (TextView) findViewById(R.id.coupon_money_text);
        order_detail_logistics = (TextView) findViewById(R.id.order_detail_logistics);
        addMoreLl = (LinearLayout) findViewById(R.id.ll_order_add_more);
        addMoreLl.setOnClickListener(this);
        issueBillRl = (RelativeLayout) findViewById(R.id.rl_order_issue_bill);
        issueBillRl.setOnClickListener(this);
        lookLogistics = (TextView) findViewById(R.id.tv_look_logistics);
        lookLogistics.setOnClickListener(this);
        getGoods = (TextView) findViewById(R.id.order_detail_get_tv);
        getGoods.setOnClickListener(this);
        statusTv = (TextView) findViewById(R.id.order_detail_status);
        tvShopTypeNum = (TextView) findViewById(R.id.tv_order_shoptype_num);
        goneImage = (ImageView) findViewById(R.id.shouqi_icon);
        rlvOrderDetail = (RecyclerView) findViewById(R.id.rlv_order_detail);
        orderNumberTextview = (TextView) findViewById(R.id.order_detail_number);
        realname = (TextView) findViewById(R.id.realname);
        mobile = (TextView) findViewById(R.id.mobile);
        addressTextview = (TextView) findViewById(R.id.order_detail_address);
        payTypeTextview = (TextView) findViewById(R.id.pay_type_tv);
        shopTotalMoney = (TextView) findViewById(R.id.shop_total_money);
        freightTextview = (TextView) findViewById(R.id.order_detail_freight);
        payTextView = (TextView) findViewById(R.id.order_detail_pay);
        orderCreateTimeTv = (TextView) findViewById(R.id.order_create_time);
        payTimeTv = (TextView) findViewById(R.id.order_pay_time);
        deliveryTimeTv = (TextView) findViewById(R.id.delivery_time);
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {
        setData();
    }


    /**
     * Maps numeric status codes -1 to 6 to display names, with any other value giving "未知". The
     * bottom buttons do not use this mapping: they are driven by the server's status_name text,
     * which includes names such as "已收货" and "退款中" that this switch never returns.
     */
    private String setOrderStatusToString(int orderStatus) {
        String status;
        switch (orderStatus) {
            case -1:
                status = "已取消";
                break;
            case 0:
                status = "待付款";
                break;
            case 1:
                status = "待发货";
                break;
            case 2:
                status = "待处理";
                break;
            case 3:
                status = "已发货";
                break;
            case 4:
                status = "待评价";
                break;
            case 5:
                status = "已关闭";
                break;
            case 6:
                status = "已完成";
                break;
            default:
                status = "未知";
                break;
        }
        return status;
    }


    /**
     * Single handler for all registered views. Each block checks a different view by reference,
     * and the two bottom buttons then branch on their current label instead of on the order
     * status.
     */
    @Override
    public void onClickEvent(View v) {//查看物流   取消订单
        if (v == addMoreLl) {
            addMoreShop();
        }
        if (v == issueBillRl) {
        }
        if (v == lookLogistics) {
            // The label is trimmed and compared with exact strings, so any text written in
            // setButtomVisibility must match one of these cases or the tap does nothing.
            switch (lookLogistics.getText().toString().trim()) {
                case "查看物流":

                    Intent in = new Intent(OrderDetailActivity.this, AddressWebActivity.class);


                    // The province or area text and the street address are joined and passed
                    // through Html.fromHtml, the same way setViewValue builds the on-screen
                    // address, so the extra carries plain text.
                    Spanned addressdetil = Html.fromHtml("<span>" + parentBean.getData().getNiu_reponse().getAddress() + parentBean.getData().getNiu_reponse().getReceiver_address() + "</span>");
                    in.putExtra("addressdetail", "" + addressdetil.toString().trim());
                    in.putExtra("orderid", "" + parentBean.getData().getNiu_reponse().getOrder_no());
                    in.putExtra("callphone", parentBean.getData().getNiu_reponse().getQi_phone());
                    in.putExtra("callname", parentBean.getData().getNiu_reponse().getQi_name());

                    startActivity(in);

                    break;
                case "取消订单":

                    // Cancels the order on the server. A response code of 0 counts as success: the
                    // handler shows a toast, notifies subscribers and closes the screen; any other
                    // code or a network error only shows the failure toast.
                    HttpPersonCenter.getCloseOrder(orderId, userId, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(OrderDetailActivity.this, "订单取消失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("xiren", response);
                            ResponseBeanAll responseBean = new Gson().fromJson(response, ResponseBeanAll.class);
                            if (responseBean.getCode() == 0) {
                                Toast.makeText(OrderDetailActivity.this, "订单取消成功", Toast.LENGTH_SHORT).show();

                                // Posting MessageEvent on the default EventBus lets any subscriber
                                // registered there react to the change before this screen
                                // finishes.
                                EventBus.getDefault().post(new MessageEvent("成功"));
                                finish();
                            } else {
                                Toast.makeText(OrderDetailActivity.this, "订单取消失败", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });

                    break;
                case "取消退款":
                    // Only the first goods entry's order_goods_id is sent, converted to a string
                    // by concatenating it with an empty string.
                    String order_goods_ids = "" + parentBean.getData().getNiu_reponse().getOrder_goods().get(0).getOrder_goods_id();


                    HttpPersonCenter.getCancelOrder(orderId, order_goods_ids, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(OrderDetailActivity.this, "取消退款失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ResponseBeanAll responseBean = new Gson().fromJson(response, ResponseBeanAll.class);
                            if (responseBean.getCode() == 0) {
                                Toast.makeText(OrderDetailActivity.this, "取消退款成功", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new MessageEvent("成功"));
                                finish();
                            } else {
                                Toast.makeText(OrderDetailActivity.this, "取消退款失败", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
                    break;
            }
        }
        // The right button's label decides the action; the labels come from setButtomVisibility,
        // for example "确认收货" for a shipped order.
        if (v == getGoods) {        //确认收货 马上评价
            switch (getGoods.getText().toString().trim()) {
                case "再次购买":
                    // Passes the first goods entry's id as a string, and commitBuyAgain parses it
                    // back with Integer.valueOf.
                    commitBuyAgain(parentBean.getData().getNiu_reponse().getOrder_goods().get(0).getGoods_id() + "");
                    break;
                case "马上评价":
                    String goods = "";
                    List<OrderDetailNewBean.DataBean.NiuReponseBean.OrderGoodsBean> list = parentBean.getData().getNiu_reponse().getOrder_goods();

                    // Joins every goods id with dashes, e.g. ids 12, 15 and 20 give "12-15-20", a
                    // single id gives "12", and an empty list leaves the string empty.
                    for (int i = 0; i < list.size(); i++) {
                        if (i == list.size() - 1) {
                            goods = goods + list.get(i).getGoods_id();
                        } else {
                            goods = goods + list.get(i).getGoods_id() + "-";
                        }
                    }
                    Log.e("xiren", "拼接的字符串" + goods);

                    Intent intent1 = new Intent(this, EvaluateActivity.class);
                    // Only the first goods entry's medium cover image is sent, even when the order
                    // has several goods.
                    intent1.putExtra("goods_image", "" + parentBean.getData().getNiu_reponse().getOrder_goods().get(0).getPicture_info().getPic_cover_mid());  //商品图片
                    intent1.putExtra("order_ids", "" + parentBean.getData().getNiu_reponse().getOrder_id());  //订单id
                    intent1.putExtra("order_goods_id", goods);  //订单商品id,全部拼接
                    startActivity(intent1);
                    // The screen closes once the evaluation screen is started, so returning from
                    // it does not come back to this detail page.
                    finish();
                    break;

                case "查看退款":
                    // A refund in progress is only viewable by phone, so this opens the hotline
                    // dialog instead of another screen.
                    dialog();

                    break;
                case "确认收货":

                    // Confirms receipt on the server with the same success rule as cancelling:
                    // code 0 shows a toast, posts the event and finishes; anything else shows the
                    // failure toast.
                    HttpPersonCenter.getConfirmOrder(orderId, userId, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(OrderDetailActivity.this, "确认收货失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ResponseBeanAll responseBean = new Gson().fromJson(response, ResponseBeanAll.class);
                            if (responseBean.getCode() == 0) {
                                Toast.makeText(OrderDetailActivity.this, "确认收货成功", Toast.LENGTH_SHORT).show();

                                EventBus.getDefault().post(new MessageEvent("成功"));
                                finish();
                            } else {
                                Toast.makeText(OrderDetailActivity.this, "确认收货失败", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
                    break;
                case "马上付款":
                    // The shop id is written to shared preferences under "shop_ids" before
                    // PayActivity starts, instead of being passed as an extra.
                    SharedPreferencesUtils.setStringValue(mContext, "shop_ids", ""+parentBean.getData().getNiu_reponse().getShop_id());
                    Intent intent = new Intent(mContext, PayActivity.class);
                    intent.putExtra("prices", "" + parentBean.getData().getNiu_reponse().getPay_money());
                    intent.putExtra("orderId", orderId);
                    // Name and address are read back from the TextViews that setViewValue filled,
                    // so the address is the HTML-parsed text shown on screen.
                    intent.putExtra("name", realname.getText().toString().trim());
                    intent.putExtra("address", addressTextview.getText().toString().trim());
                    intent.putExtra("order_num", parentBean.getData().getNiu_reponse().getOut_trade_no());
                    intent.putExtra("choose_num", 2);

                    startActivity(intent);
                    finish();
                    break;
                case "申请退款":
                    // Opens the refund form with the order number, creation time, paid amount and
                    // the first goods entry's order_goods_id, then closes this screen.
                    Intent intent11 = new Intent(mContext, ApplyForRefundActivity.class);
                    intent11.putExtra("orderId", orderId);
                    intent11.putExtra("order_sns_id", parentBean.getData().getNiu_reponse().getOrder_no());
                    intent11.putExtra("order_time_id", parentBean.getData().getNiu_reponse().getCreate_time());
                    intent11.putExtra("order_price", "" + parentBean.getData().getNiu_reponse().getPay_money());
                    intent11.putExtra("order_goods_id", "" + parentBean.getData().getNiu_reponse().getOrder_goods().get(0).getOrder_goods_id());
                    startActivity(intent11);
                    finish();
                    break;
            }
        }
        // The back icon only finishes the activity, the same as the system back key.
        if (v == backIv) {
            finish();
        }
        if (v == menuRl) {
            initMenuPopupWindow(v);
        }
    }


    /**
     * Shows the refund hotline dialog. The positive button opens the dialer through ACTION_DIAL,
     * which fills in the number without placing the call, so no call permission is needed.
     */
    public void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("系统提示")
                .setMessage("请拨打示例商城统一客服热线:400-000-0000")
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                        // FLAG_ACTIVITY_NEW_TASK starts the dialer as its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button only logs and dismisses; nothing else in the
                        // activity changes.
                        Log.i("alertdialog", " 请保存数据！");
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 再次购买
     */
    private void commitBuyAgain(String goodsid) {
        // Integer.valueOf throws NumberFormatException if the goods id is not a decimal integer,
        // e.g. a null id turned into the text "null".
        Intent intent = new Intent(this, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", Integer.valueOf(goodsid));
        intent.putExtra("come", "hotSell");
        startActivityForResult(intent, 1);
    }

    /**
     * 初始化菜单弹出窗体
     *
     * @param view
     */
    public void initMenuPopupWindow(View view) {
        // A new popup is inflated on every menu tap and replaces the previous one in
        // menuPopupWindow.
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        menuPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable with a transparent background drawable lets a tap outside the popup or
        // the back key dismiss it.
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown below the menu icon, shifted 70 pixels left and 20 pixels up from the anchor's
        // bottom-left corner.
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);

        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity with the extra "toSort" set to "1", then dismisses the popup.
                Intent intent = new Intent(OrderDetailActivity.this, MainActivity.class);
                intent.putExtra("toSort", "1");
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

    /**
     * Flips isNeedMore and rebuilds the list. initList creates a new adapter each time, so the
     * notifyDataSetChanged call acts on that new adapter.
     */
    private void addMoreShop() {
        if (isNeedMore) {
            isNeedMore = false;
            initList();
            adapter.notifyDataSetChanged();
        } else {
            isNeedMore = true;
            initList();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns the server's status name into the labels and visibility of the two bottom buttons.
     * Statuses not listed here leave both buttons as the layout or an earlier call set them. For
     * example, "退款中" shows "取消退款" on the left and "查看退款" on the right.
     */
    private void setButtomVisibility() {

        switch (orderStatus_str) {
            case "待付款":
                lookLogistics.setText("取消订单");
                lookLogistics.setVisibility(View.VISIBLE);
                getGoods.setVisibility(View.VISIBLE);
                getGoods.setText("马上付款");
                break;
            case "待发货":
                lookLogistics.setVisibility(View.GONE);
                getGoods.setVisibility(View.VISIBLE);
                getGoods.setText("申请退款");
                break;
            case "已发货":
                lookLogistics.setVisibility(View.VISIBLE);
                getGoods.setVisibility(View.VISIBLE);
                getGoods.setText("确认收货");
                lookLogistics.setText("查看物流");
                break;
            case "已收货":
                lookLogistics.setVisibility(View.GONE);
                getGoods.setVisibility(View.VISIBLE);
                getGoods.setText("马上评价");
                break;
            case "退款中":
                lookLogistics.setVisibility(View.VISIBLE);
                getGoods.setVisibility(View.VISIBLE);
                getGoods.setText("查看退款");
                lookLogistics.setText("取消退款");

                break;
            case "已完成":
                lookLogistics.setVisibility(View.GONE);
                getGoods.setVisibility(View.VISIBLE);
                getGoods.setText("再次购买");
                break;
            case "已关闭":
                lookLogistics.setVisibility(View.GONE);
                getGoods.setVisibility(View.VISIBLE);
                getGoods.setText("再次购买");
                break;
        }

    }

    /**
     * 设置初始化的数据
     */

    private void setData() {
        // The overlay is shown first, and both callbacks close it, so it never stays up after the
        // request ends.
        show();
        HttpMyOrder.getOrderDetailValue(userId, orderId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            loadingWindow.closeLoadingWindow();
            }

            @Override
            public void onResponse(String response, int id) {
                loadingWindow.closeLoadingWindow();

                Log.e("aa", "订单详情" + response);
                // Gson builds the bean from the raw JSON; a response code other than 0 leaves
                // every view as it was, with no message shown.
                parentBean = new Gson().fromJson(response, OrderDetailNewBean.class);


                if (parentBean.getCode() == 0) {
                    // A successful code whose niu_reponse block is missing only shows the "暂无数据"
                    // toast, so the views and buttons keep their layout defaults.
                    if (parentBean.getData().getNiu_reponse() == null) {
                        Toast.makeText(OrderDetailActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    } else {
                        // Order matters here: setViewValue fills orderStatus_str, which
                        // setButtomVisibility then switches on, and orderDetailBean must be parsed
                        // before initList reads it.
                        setViewValue();
                        setButtomVisibility();//设置底部两个按钮的显示隐藏
                        orderDetailBean = new Gson().fromJson(response, OrderDetailBean.class);
                        initList();

                    }
                }


            }
        });
    }

    /**
     * Builds the goods list from orderDetailBean and sets a new layout manager and adapter on each
     * call. With more than three goods the toggle row is shown. For example, with 5 goods in the
     * collapsed state, the first 3 are listed, the row reads "还有2件" and the arrow shows. In the
     * expanded state all 5 are listed, the row reads "收起" and the arrow hides. With three or fewer
     * goods all of them are listed and the toggle row is hidden.
     */
    private void initList() {
        List<OrderDetailBean.MyOrderDetailBean.GoodsBean> list = new ArrayList<>();
        int size = orderDetailBean.getData().getChild().size();
        if (size > 3) {
            addNumber = size - 3;
            addMoreLl.setVisibility(View.VISIBLE);
            if (isNeedMore) {
                // Copies only the first three entries into the new list while collapsed.
                for (int i = 0; i < 3; i++) {
                    list.add(orderDetailBean.getData().getChild().get(i));
                }
                tvShopTypeNum.setText("还有" + addNumber + "件");
                goneImage.setVisibility(View.VISIBLE);


            } else {
                list = orderDetailBean.getData().getChild();
                tvShopTypeNum.setText("收起");
                goneImage.setVisibility(View.GONE);
            }

        } else {
            list = orderDetailBean.getData().getChild();
            addMoreLl.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvOrderDetail.setLayoutManager(layoutManager);
        adapter = new OrderDetailAdapter(list, this);
        rlvOrderDetail.setAdapter(adapter);
    }

    /**
     * Copies the order fields from parentBean into the views; numeric values are turned into text
     * by concatenating them with an empty string.
     */
    private void setViewValue() {

        // Must stay the first step, because setButtomVisibility runs right after this method and
        // depends on orderStatus_str.
        orderStatus_str = parentBean.getData().getNiu_reponse().getStatus_name();
        statusTv.setText(orderStatus_str);
        orderNumberTextview.setText("" + parentBean.getData().getNiu_reponse().getOrder_no());
        realname.setText(parentBean.getData().getNiu_reponse().getReceiver_name());
        mobile.setText(parentBean.getData().getNiu_reponse().getReceiver_mobile());
        // The area and street address are joined and parsed as HTML, so any markup or entities in
        // them render as text instead of raw tags.
        Spanned addressdetil = Html.fromHtml("<span>" + parentBean.getData().getNiu_reponse().getAddress() + parentBean.getData().getNiu_reponse().getReceiver_address() + "</span>");
        addressTextview.setText(addressdetil);
        payTypeTextview.setText(parentBean.getData().getNiu_reponse().getPayment_type_name());
        order_detail_logistics.setText(parentBean.getData().getNiu_reponse().getShipping_type_name());
        shopTotalMoney.setText("" + parentBean.getData().getNiu_reponse().getGoods_money());
        coupon_money_text.setText("" + parentBean.getData().getNiu_reponse().getCoupon_money());
        freightTextview.setText(parentBean.getData().getNiu_reponse().getShipping_money());
        youhuijuan_text.setText(parentBean.getData().getNiu_reponse().getCoupon_money());
        payTextView.setText(parentBean.getData().getNiu_reponse().getPay_money() + "");
        orderCreateTimeTv.setText(parentBean.getData().getNiu_reponse().getCreate_time() + "");
        payTimeTv.setText(parentBean.getData().getNiu_reponse().getPay_time() + "");
        deliveryTimeTv.setText(parentBean.getData().getNiu_reponse().getShipping_time());
        // The maijialiuyan view shows the buyer_message field of the response.
        maijialiuyan.setText(parentBean.getData().getNiu_reponse().getBuyer_message());

    }

    /**
     * Only defers to the default back handling, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
