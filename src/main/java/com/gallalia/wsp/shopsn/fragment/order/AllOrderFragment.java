/*
 * Shows the signed-in user's orders as a tabbed, scrolling list and opens detail or logistics
 * screens from each row. onCreateView reads the stored tab key, user id and token and builds seven
 * tabs. onActivityCreated then passes the key to chooseOrder, while later tab taps go through
 * initclick; both map a tab to a server status code for getOrderList. The parsed reply is reversed
 * and bound by initdataall, whose rows share the type and buttonName fields with initOrderType and
 * getButton. A MessageEvent re-fetches the last requested status, and getMyOrderList, selectList
 * and loadOrderStatus form a second path that sorts one full list into per-status buckets.
 */
package com.gallalia.wsp.shopsn.fragment.order;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.activity.LogisticsActivity;
import com.gallalia.wsp.shopsn.activity.OrderDetailActivity;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.OrderListAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.AllOrderListBean;
import com.gallalia.wsp.shopsn.bean.MessageEvent;
import com.gallalia.wsp.shopsn.bean.MyOrderListBean1;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.OkHttpUtils;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpMyOrder;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpPersonCenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Must stay attached to an activity until its network callbacks and row clicks run, since they
 * call getActivity() to build toasts, intents and layout managers.
 */
public class AllOrderFragment extends Fragment
{
    String text = "";
    private TabLayout tabLayout;
    private Context mContext;
    /**
     * Holds one of the ORDER_WAIT_* keys read from preferences; any other value makes chooseOrder
     * do nothing.
     */
    private String orderTabKey;
    /**
     * Parsed with Integer.valueOf on every fetch, so it must be a decimal integer string; the
     * empty default does not parse.
     */
    private String userId;
    private RecyclerView rlvMyOrder;
    private String appToken;
    private String orderAll = "http://shop.example/api%20?controller=Order&method=getOrderList&common_param={%22page_index%22:1,%22page_size%22:0,%22condition%22:%22%22,%22order%20%22:%22%22}";
    /**
     * Position of the selected tab; 4 marks the tab whose rows get a fixed evaluate label and open
     * the detail screen with status "10".
     */
    private int type = 0;
    /**
     * Read and defaulted only by getMyOrderList.
     */
    private String order_status = "";
    private LoadingWindow loadingWindow;
    private int page = 0;
    private TextView buttonTv;
    /**
     * Full list from getMyOrderList, split by selectList into the buckets below.
     */
    private List<MyOrderListBean1.DataBeanX.NiuReponseBean.DataBean> data;
    /**
     * Latest getOrderList reply in reversed order; it is also the list the current adapter reads.
     */
    private List<AllOrderListBean.DataBeanX.NiuReponseBean.DataBean> alldata;

    private GlideImageLoader imageLoader = new GlideImageLoader();

    /**
     * Per-status buckets filled by selectList: 0 goes to Obligation, -1 to Canceled, 1 to
     * Awaiting_Delivery, 2 to Pending, 3 to Shipped, 4 to Evaluate or Stocks depending on
     * is_evaluate, and 5 to Closed.
     */
    private List<MyOrderListBean1.DataBeanX.NiuReponseBean.DataBean> Obligation = new ArrayList<>(), Pending = new ArrayList<>(), Evaluate = new ArrayList<>(), Canceled = new ArrayList<>(), Stocks = new ArrayList<>(), Awaiting_Delivery = new ArrayList<>(), Shipped = new ArrayList<>(), Closed = new ArrayList<>();
    /**
     * Shared value: initOrderType or getButton sets it, and the row binder reads it right
     * afterwards, so rows must be bound one at a time on the UI thread. The value "1" means show
     * the details label.
     */
    private String buttonName;

    private OrderListAdapter adapter;
    /**
     * Keys stored under "orderStatus". chooseOrder maps each one to the tab index of the same
     * number, and loadOrderStatus maps it to a bucket.
     */
    public static final String ORDER_WAIT_ALL    = "0";
    public static final String ORDER_WAIT_PAY    = "1";
    public static final String ORDER_WAIT_DEAL   = "2";
    public static final String ORDER_WAIT_SEND   = "3";
    public static final String ORDER_WAIT_COMMENT = "4";
    public static final String ORDER_WAIT_CANCEL = "5";
    public static final String ORDER_WAIT_FINISH = "6";
    /**
     * Server status code of the last request, reused by onMoonEvent; for example, tab 5 stores -1.
     */
    private int currentOrderStatus;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with no parent ignores the root's layout params; the fragment container
        // supplies its own.
        View view = inflater.inflate(R.layout.all_order_fragment_layout, null);
        // Paired with the unregister in onDestroy so onMoonEvent stops receiving events once the
        // fragment is gone.
        EventBus.getDefault().register(this);
        tabLayout = (TabLayout) view.findViewById(R.id.all_order_tablayout);
        // The application context outlives the activity, so adapters and callbacks holding
        // mContext keep no reference to the activity.
        mContext = getActivity().getApplication();
        // Preferences are read once per view creation; later writes are seen only when the view is
        // rebuilt.
        orderTabKey = SharedPreferencesUtils.getStringValue(mContext, "orderStatus", "");
        userId = SharedPreferencesUtils.getStringValue(mContext, "appUserId", "");
        rlvMyOrder = (RecyclerView) view.findViewById(R.id.all_order_recyclerview);
        appToken = SharedPreferencesUtils.getStringValue(mContext, "appToken", "");
        loadingWindow = new LoadingWindow();
        // Tabs must exist before onActivityCreated, because chooseOrder selects them by index.
        initTabLayout();
        return view;
    }
    /**
     * Posting defers the popup to the UI thread's queue, so it is anchored to rlvMyOrder once the
     * view is attached; the 0.7 alpha dims the activity behind it.
     */
    public void show(){
        rlvMyOrder.post(new Runnable() {
            @Override
            public void run() {
                if(loadingWindow!=null){
                    loadingWindow.showLoadingWindow(rlvMyOrder, getActivity());
                    loadingWindow.backgroundAlpha(0.7f, getActivity());
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so tabLayout, orderTabKey and userId are set before the first
        // fetch.
        chooseOrder(orderTabKey);
    }

    /**
     * Selects the tab for a stored key and fetches its orders. Key "0" uses tab 0 and code 10,
     * keys "1" to "4" use codes 0 to 3, "5" uses -1 and "6" uses 4, matching initclick. Keys
     * outside these fall through and do nothing.
     */
    public void chooseOrder(String status){
        switch (status){
            case ORDER_WAIT_ALL:
                tabLayout.getTabAt(0).select();
                getOrderList(10, Integer.valueOf(userId));
                break;
            case ORDER_WAIT_PAY:
                tabLayout.getTabAt(1).select();
                getOrderList(0, Integer.valueOf(userId));
                break;
            case ORDER_WAIT_DEAL:
                tabLayout.getTabAt(2).select();
                getOrderList(1, Integer.valueOf(userId));
                break;
            case ORDER_WAIT_SEND:
                tabLayout.getTabAt(3).select();
                getOrderList(2, Integer.valueOf(userId));
                break;
            case ORDER_WAIT_COMMENT:
                tabLayout.getTabAt(4).select();
                getOrderList(3, Integer.valueOf(userId));
                break;
            case ORDER_WAIT_CANCEL:
                tabLayout.getTabAt(5).select();
                getOrderList(-1, Integer.valueOf(userId));
                break;
            case ORDER_WAIT_FINISH:
                tabLayout.getTabAt(6).select();
                getOrderList(4, Integer.valueOf(userId));
                break;
        }


    }

    /**
     * order_status is the server code and buyer the numeric user id. The code is saved before the
     * request so a later MessageEvent repeats the same query.
     */
    public void getOrderList(int order_status, int buyer){
        currentOrderStatus = order_status;
        show();
        // Drops the current row views immediately, before the reply arrives.
        rlvMyOrder.removeAllViews();
        HttpPersonCenter.OrderListMessage(order_status, buyer, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Shown for any request failure; the loading popup is closed so it does not stay
                // over the list.
                Toast.makeText(getActivity(),"数据解析失败",Toast.LENGTH_SHORT).show();
                loadingWindow.closeLoadingWindow();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("xiren","返回的数据"+response);
                // Closed before parsing so a malformed reply still removes the popup.
                loadingWindow.closeLoadingWindow();
                // Any parse or null-path failure is swallowed, leaving the list as removeAllViews
                // left it.
                try {
                    AllOrderListBean myOrderBean = new Gson().fromJson(response, AllOrderListBean.class);
                    alldata =myOrderBean.getData().getNiu_reponse().getData();
                    // Reversed in place, so a reply of orders A, B, C is listed C, B, A.
                    Collections.reverse(alldata);
                    initdataall(alldata);
                } catch (Exception e) {

                }

            }
        });

    }
    /**
     * Any MessageEvent, whatever it contains, reloads the last requested status on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent){
        getOrderList(currentOrderStatus, Integer.valueOf(userId));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Installs a fresh vertical layout manager and adapter for each reply; each row binder reads
     * its order from the captured list by position.
     */
    private void initdataall(final List<AllOrderListBean.DataBeanX.NiuReponseBean.DataBean> data) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvMyOrder.setLayoutManager(layoutManager);
        rlvMyOrder.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_rlv_order, data) {



            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                final String pay_status = data.get(position).getOrder_status() + "";
                if (pay_status.equals("-1")||pay_status.equals("5")
                        ||(pay_status.equals("4")&&data.get(position).getIs_evaluate()==1)) {
                    holder.getView(R.id.delate_rl).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.delate_rl).setVisibility(View.GONE);

                }

                // Rows with more than one item show the thumbnail strip filled by initLayoutView;
                // a single item uses the single layout filled below.
                if (data.get(position).getOrder_item_list().size() > 1) {
                    holder.getView(R.id.ll_order_shop_more).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_order_shop_single).setVisibility(View.GONE);

                    initLayoutView(holder, data.get(position).getOrder_item_list().size(), position, data);
                } else {
                    holder.getView(R.id.ll_order_shop_single).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_order_shop_more).setVisibility(View.GONE);

                }

                // The delete click sends this row's order id; the list is not reloaded afterwards.
                holder.getView(R.id.delate_rl).setOnClickListener((new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delateOrder(data.get(position).getOrder_id() + "");
                    }
                }));

                // Missing item or picture data throws inside this block and is ignored, leaving
                // those views unchanged.
                try {
                    holder.setText(R.id.tv_order_shop_title, data.get(position).getOrder_item_list().get(
                            0).getGoods_name());

                    imageLoader.displayImage(mContext, "http://shop.example/" + data.get(position).getOrder_item_list().get(
                            0).getPicture().getPic_cover_mid(),
                            (ImageView) holder.getView(R.id.iv_order_shop_img));
                    imageLoader.displayImage(mContext, "http://shop.example/" + data.get(position).getOrder_item_list().get(
                            0).getPicture().getPic_cover_mid(),
                            (ImageView) holder.getView(R.id.iv_order_shop_img));
                } catch (Exception e) {

                }

                // Receiver line: for example, name N and mobile M give "N:M".
                String type_text = data.get(position).getReceiver_name() + ":" + data.get(position).getReceiver_mobile();
                buttonTv = (TextView) holder.getView(R.id.tv_order_write_number);
                // On tab 4 the action label and status text are fixed. Elsewhere initOrderType
                // supplies the status text and sets buttonName as a side effect, which must happen
                // before buttonName is read just below.
                if (type == 4) {
                    holder.setText(R.id.tv_order_write_number, "马上评价");
                    holder.setText(R.id.tv_order_status, "待评价");
                } else {
                    holder.setText(R.id.tv_order_status, initOrderType(data.get(position).getOrder_status() + ""));
                    // Statuses 1 and 5 to 9 set buttonName to "1", which is shown as the details
                    // label.
                    if (buttonName.equals("1")) {
                        holder.setText(R.id.tv_order_write_number, "查看详情");
                    } else {
                        holder.setText(R.id.tv_order_write_number, buttonName);
                    }
                }
                // The action is recomputed from the status at click time through getButton, whose
                // mapping differs from initOrderType's. Status 3 opens LogisticsActivity; statuses
                // 0, 2, 4 and -1 open OrderDetailActivity; all others fall to the details label,
                // which also opens the detail screen.
                holder.getView(R.id.tv_order_write_number).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if (type == 4) {
                            Intent intent = new Intent(getActivity().getApplicationContext(), OrderDetailActivity.class);
                            intent.putExtra("orderStatus", data.get(position).getOrder_status());
                            intent.putExtra("orderid", data.get(position).getOrder_id() + "");
                            startActivity(intent);
                        } else {
                            String s = getButton(data.get(position).getOrder_status() + "");
                            switch (s) {
                                case "查看详情":
                                    Intent intent = new Intent(getActivity().getApplicationContext(), OrderDetailActivity.class);
                                    intent.putExtra("orderStatus", data.get(position).getOrder_status());
                                    intent.putExtra("orderid", data.get(position).getOrder_id() + "");
                                    startActivity(intent);
                                    break;
                                case "再次购买":
                                    Intent intent1 = new Intent(getActivity().getApplicationContext(), OrderDetailActivity.class);
                                    intent1.putExtra("orderStatus", data.get(position).getOrder_status());
                                    intent1.putExtra("orderid", data.get(position).getOrder_id() + "");
                                    startActivity(intent1);
                                    break;
                                case "马上付款":
                                    Intent intent2 = new Intent(getActivity().getApplicationContext(), OrderDetailActivity.class);
                                    intent2.putExtra("orderStatus", data.get(position).getOrder_status());
                                    intent2.putExtra("orderid", data.get(position).getOrder_id() + "");
                                    startActivity(intent2);
                                    break;
                                case "查看订单":
                                    Intent intent3 = new Intent(getActivity().getApplicationContext(), OrderDetailActivity.class);
                                    intent3.putExtra("orderStatus", data.get(position).getOrder_status());
                                    intent3.putExtra("orderid", data.get(position).getOrder_id() + "");
                                    startActivity(intent3);
                                    break;
                                case "查看物流":
                                    // The logistics screen receives no extras.
                                    Intent intent4 = new Intent(getActivity().getApplicationContext(), LogisticsActivity.class);
                                    startActivity(intent4);
                                    break;
                                case "已关闭":
                                    Toast.makeText(getActivity(), "订单已关闭", Toast.LENGTH_LONG).show();
                                    break;
                            }

                        }
                    }
                });
                holder.setText(R.id.tv_order_time, data.get(position).getCreate_time());
                holder.setText(R.id.tv_order_shop_casing, type_text);
                holder.setText(R.id.tv_order_shop_title, data.get(position).getOrder_item_list().get(0).getGoods_name());
                // Total quantity across all items; for example, items with nums 2 and 3 show "5".
                int nums = 0;
                for(int i = 0; i < data.get(position).getOrder_item_list().size(); i++){
                    nums+=data.get(position).getOrder_item_list().get(i).getNum();
                }
                holder.setText(R.id.tv_order_shop_number, nums+"");
                // Shows the order's goods_money, not a per-item price.
                holder.setText(R.id.tv_order_shop_price, data.get(position).getGoods_money());


                // Tapping the row opens the detail screen. On tab 4 the status extra is the string
                // "10"; otherwise it is the order's own status value.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), OrderDetailActivity.class);
                        if (type == 4) {
                            intent.putExtra("orderStatus", "10");
                        } else {
                            intent.putExtra("orderStatus", data.get(position).getOrder_status());
                        }
                        intent.putExtra("orderid", data.get(position).getOrder_id() + "");
                        startActivity(intent);
                    }
                });


            }
        });
    }



    /**
     * Shows a bucket from selectList for orderTabKey without a new request, except key "0", which
     * fetches code 0 through getOrderList. Key "2" shows Pending (status 2), "3" shows Shipped
     * (status 3) and "4" shows Evaluate. An empty key selects tab 0 but shows Evaluate, and any
     * other key does nothing.
     */
    private void loadOrderStatus() {
        switch (orderTabKey) {
            case ORDER_WAIT_ALL:
                tabLayout.getTabAt(0).select();
                getOrderList(0, Integer.valueOf(userId));
                break;

            case ORDER_WAIT_PAY:
                tabLayout.getTabAt(1).select();
                initdata(Obligation);
                break;

            case ORDER_WAIT_DEAL:
                tabLayout.getTabAt(2).select();
                initdata(Pending);
                break;

            case ORDER_WAIT_SEND:
                tabLayout.getTabAt(3).select();
                initdata(Shipped);
                break;

            case ORDER_WAIT_COMMENT:
                tabLayout.getTabAt(4).select();
                initdata(Evaluate);
                break;

            case "":
                tabLayout.getTabAt(0).select();
                initdata(Evaluate);
                break;

            default:break;
        }

    }



    /**
     * Tab positions 0 to 6 are the indices chooseOrder and initclick rely on, so adding or
     * reordering tabs means updating both switches.
     */
    private void initTabLayout() {
        tabLayout.addTab(tabLayout.newTab().setText("全部"));
        tabLayout.addTab(tabLayout.newTab().setText("待付款"));
        tabLayout.addTab(tabLayout.newTab().setText("待发货"));
        tabLayout.addTab(tabLayout.newTab().setText("待收货"));
        tabLayout.addTab(tabLayout.newTab().setText("待评价"));
        tabLayout.addTab(tabLayout.newTab().setText("退款/售后"));
        tabLayout.addTab(tabLayout.newTab().setText("已完成"));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Row binders and click handlers read type later, so it is set before the fetch
                // that rebuilds the adapter.
                type = tab.getPosition();
                page = 0;
                initclick(type);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }
            // Reselecting the current tab does not reload the list.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * Maps tab position to server status code: 0→10, 1→0, 2→1, 3→2, 4→3, 5→-1, 6→4. Other
     * positions do nothing.
     */
    private void initclick(int position){
        switch (position){
            case 0:
                getOrderList(10, Integer.valueOf(userId));
                break;
            case 1:
                getOrderList(0, Integer.valueOf(userId));
                break;
            case 2:
                getOrderList(1, Integer.valueOf(userId));
                break;
            case 3:
                getOrderList(2, Integer.valueOf(userId));
                break;
            case 4:
                getOrderList(3, Integer.valueOf(userId));
                break;
            case 5:
                getOrderList(-1, Integer.valueOf(userId));
                break;
            case 6:
                getOrderList(4, Integer.valueOf(userId));
                break;
        }

    }
    /**
     * Stores the status under the "order_status" preference key, using the activity's application
     * context.
     */
    private void setOrderStatus(String status) {
        SharedPreferencesUtils.setStringValue(getActivity().getApplicationContext(), "order_status", status);
    }

    /**
     * Fetches the full order list in one POST. If the reply has a data block, it buckets the list
     * with selectList and then shows one bucket with loadOrderStatus. order_status is only
     * defaulted to "0" here.
     */
    private void getMyOrderList() {
        if (TextUtils.isEmpty(order_status)) {
            order_status = "0";
        }
        OkHttpUtils.Param param = new OkHttpUtils.Param("controller", "Order");
        OkHttpUtils.Param param1 = new OkHttpUtils.Param("method", "getOrderList");
        // The common_param value is sent as a literal JSON string rather than built from fields.
        OkHttpUtils.Param param2 = new OkHttpUtils.Param("common_param", "{\"page_index\":1,\"page_sieze\":0,\"condition\":\"\",\"order\":\"\",\"token\":\"YOUR_TOKEN\"}");
        OkHttpUtils.getInstance(mContext, false).postRequest("http://shop.example/api", MyOrderListBean1.class, new OkHttpUtils.RequestJsonBeanCallBack<MyOrderListBean1>() {

            @Override
            public void success(MyOrderListBean1 result) {

                Log.e("aa", "全部订单返回数据：" + result);
                try {
                    // A reply without data leaves the list and buckets unchanged; exceptions past
                    // this check are swallowed.
                    if (result.getData() != null) {
                        data = result.getData().getNiu_reponse().getData();
                        // selectList must run before loadOrderStatus, which reads the buckets it
                        // fills.
                        selectList();
                        loadOrderStatus();
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void error(IOException e) {
                Log.e("aa", "全部订单错误：" + e);

                // On a network error the list is hidden rather than emptied.
                rlvMyOrder.setVisibility(View.GONE);

            }

        }, param, param1, param2);
    }

    /**
     * Appends each order to a bucket by status; buckets are not cleared here, so every call adds
     * its rows to what is already there. Statuses outside -1 to 5 are dropped. For example, status
     * 4 with is_evaluate 0 goes to Evaluate, and with 1 it goes to Stocks.
     */
    private void selectList() {
        for (int i = 0; i < data.size(); i++) {
            switch (data.get(i).getOrder_status()) {
                case 0://待付款
                    Obligation.add(data.get(i));
                    break;
                case -1://已取消
                    Canceled.add(data.get(i));
                    break;
                case 1://待发货
                    Awaiting_Delivery.add(data.get(i));
                    break;
                case 2://已发货(待收货)
                    Pending.add(data.get(i));
                    break;
                case 3://已发货
                    Shipped.add(data.get(i));
                    break;
                case 4://待评价
                    if (data.get(i).getIs_evaluate() == 0) {
                        Evaluate.add(data.get(i));
                    } else {
                        Stocks.add(data.get(i));
                    }
                    break;
                case 5://关闭
                    Closed.add(data.get(i));
                    break;
            }
        }
    }

    /**
     * Binds a bucket of MyOrderListBean1 rows. Unlike initdataall, it shows the first item's
     * quantity and price, sets no receiver line, and picks the click action from getStatus_name
     * rather than the status code.
     */
    private void initdata(final List<MyOrderListBean1.DataBeanX.NiuReponseBean.DataBean> data) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvMyOrder.setLayoutManager(layoutManager);
        rlvMyOrder.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_rlv_order, data) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                final String pay_status = data.get(position).getOrder_status() + "";
                if (pay_status.equals("-1")||pay_status.equals("5")
                        ||(pay_status.equals("4")&&data.get(position).getIs_evaluate()==1)) {
                    // closed, cancelled or already evaluated orders can be deleted
                    holder.getView(R.id.delate_rl).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.delate_rl).setVisibility(View.GONE);

                }

                if (data.get(position).getOrder_item_list().size() > 1) {
                    holder.getView(R.id.ll_order_shop_more).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_order_shop_single).setVisibility(View.GONE);

                    initLayoutView(holder, data.get(position).getOrder_item_list().size(), position, null);
                } else {
                    holder.getView(R.id.ll_order_shop_single).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_order_shop_more).setVisibility(View.GONE);

                }

                holder.getView(R.id.delate_rl).setOnClickListener((new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delateOrder(data.get(position).getOrder_id() + "");
                    }
                }));

                try {
                    holder.setText(R.id.tv_order_shop_title, data.get(position).getOrder_item_list().get(
                            0).getGoods_name());

                    imageLoader.displayImage(mContext, "http://shop.example/" + data.get(position).getOrder_item_list().get(
                            1).getPicture().getPic_cover_mid(),
                            (ImageView) holder.getView(R.id.iv_order_shop_img));
                    imageLoader.displayImage(mContext, "http://shop.example/" + data.get(position).getOrder_item_list().get(
                            1).getPicture().getPic_cover_mid(),
                            (ImageView) holder.getView(R.id.iv_order_shop_img));
                } catch (Exception e) {

                }

                buttonTv = (TextView) holder.getView(R.id.tv_order_write_number);
                // Same label rules as initdataall: buttonName is set by initOrderType just before
                // it is read.
                if (type == 4) {
                    holder.setText(R.id.tv_order_write_number, "马上评价");
                    holder.setText(R.id.tv_order_status, "待评价");
                } else {
                    holder.setText(R.id.tv_order_status, initOrderType(data.get(position).getOrder_status() + ""));
                    Log.e("xiren", data.get(position).getOrder_status() + "");
                    if (buttonName.equals("1")) {
                        holder.setText(R.id.tv_order_write_number, "查看详情");
                    } else {
                        holder.setText(R.id.tv_order_write_number, buttonName);
                    }
                }
                holder.getView(R.id.tv_order_write_number).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On tab 4, tapping the action button does nothing in this binder.
                        if (type == 4) {

                        } else {
                            // getButton matches only code strings, so a status name other than
                            // those codes falls to the details label.
                            String s = getButton(data.get(position).getStatus_name());
                            switch (s) {
                                case "查看详情":
                                    Intent intent = new Intent(getActivity().getApplicationContext(), OrderDetailActivity.class);
                                    intent.putExtra("orderStatus", data.get(position).getOrder_status());
                                    intent.putExtra("orderid", data.get(position).getOrder_id() + "");
                                    startActivity(intent);
                                    break;
                                case "再次购买":
                                    Intent intent1 = new Intent(getActivity().getApplicationContext(), OrderDetailActivity.class);
                                    intent1.putExtra("orderStatus", data.get(position).getOrder_status());
                                    intent1.putExtra("orderid", data.get(position).getOrder_id() + "");
                                    startActivity(intent1);
                                    break;
                                case "马上付款":
                                    Intent intent2 = new Intent(getActivity().getApplicationContext(), OrderDetailActivity.class);
                                    intent2.putExtra("orderStatus", data.get(position).getOrder_status());
                                    intent2.putExtra("orderid", data.get(position).getOrder_id() + "");
                                    startActivity(intent2);
                                    break;
                                case "查看订单":
                                    Intent intent3 = new Intent(getActivity().getApplicationContext(), OrderDetailActivity.class);
                                    intent3.putExtra("orderStatus", data.get(position).getOrder_status());
                                    intent3.putExtra("orderid", data.get(position).getOrder_id() + "");
                                    startActivity(intent3);
                                    break;
                                case "查看物流":
                                    Intent intent4 = new Intent(getActivity().getApplicationContext(), LogisticsActivity.class);
                                    startActivity(intent4);
                                    break;
                                case "已关闭":
                                    Toast.makeText(getActivity(), "订单已关闭", Toast.LENGTH_LONG).show();
                                    break;
                            }

                        }
                    }
                });
                holder.setText(R.id.tv_order_time, data.get(position).getCreate_time());
                holder.setText(R.id.tv_order_shop_title, data.get(position).getOrder_item_list().get(0).getGoods_name());
                // Quantity and price come from the first item only; for example, items of 2 and 3
                // show 2.
                holder.setText(R.id.tv_order_shop_number, data.get(position).getOrder_item_list().get(0).getNum() + "");
                holder.setText(R.id.tv_order_shop_price, data.get(position).getOrder_item_list().get(0).getGoods_money());

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), OrderDetailActivity.class);

                        if (type == 4) {
                            intent.putExtra("orderStatus", "10");
                        } else {
                            intent.putExtra("orderStatus", data.get(position).getOrder_status());
                        }
                        intent.putExtra("orderid", data.get(position).getOrder_id() + "");
                        startActivity(intent);
                    }
                });


            }
        });
    }

    /**
     * Sends userId and the order id. A reply with status "1" shows the server message, any other
     * status is silent, and errors are only logged. The list is not refreshed here.
     */
    private void delateOrder(String passid) {

        HttpMyOrder.delateOrder(userId, passid, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa", "删除订单错误：" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "删除订单数据：" + response);
                ParentBean parentBean = new Gson().fromJson(response, ParentBean.class);
                if (parentBean.getStatus().equals("1")) {
                    Toast.makeText(mContext, parentBean.getMsg(), Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

    /**
     * number is the item count, which is above 1 at both call sites. A count of 2 shows two
     * thumbnails; any larger count shows the first three plus the more indicator. list must hold
     * the order at position with at least that many items, or three for counts above 2.
     */
    private void initLayoutView(ViewHolder holder, int number, int position, List<AllOrderListBean.DataBeanX.NiuReponseBean.DataBean> list) {
        switch (number) {
            case 2:
                holder.getView(R.id.ll_order_shop_layout1).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_order_shop_layout2).setVisibility(View.VISIBLE);
                imageLoader.displayImage(mContext, "http://shop.example/" + list.get(position).getOrder_item_list().get(0).getPicture().getPic_cover_mid(), (ImageView) holder.getView(R.id.ll_order_shop_image1));
                imageLoader.displayImage(mContext, "http://shop.example/" + list.get(position).getOrder_item_list().get(1).getPicture().getPic_cover_mid(), (ImageView) holder.getView(R.id.ll_order_shop_image2));
                break;
            default:
                holder.getView(R.id.ll_order_shop_layout1).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_order_shop_layout2).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_order_shop_layout3).setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_order_more).setVisibility(View.VISIBLE);
                imageLoader.displayImage(mContext, "http://shop.example/" + list.get(position).getOrder_item_list().get(0).getPicture().getPic_cover_mid(), (ImageView) holder.getView(R.id.ll_order_shop_image1));
                imageLoader.displayImage(mContext, "http://shop.example/" + list.get(position).getOrder_item_list().get(1).getPicture().getPic_cover_mid(), (ImageView) holder.getView(R.id.ll_order_shop_image2));
                imageLoader.displayImage(mContext, "http://shop.example/" + list.get(position).getOrder_item_list().get(2).getPicture().getPic_cover_mid(), (ImageView) holder.getView(R.id.ll_order_shop_image3));
                break;
        }
    }

    /**
     * Returns the display text for a status code and sets buttonName as a side effect; codes 1 and
     * 5 to 9 set "1", meaning the details label. Unknown codes return the unknown text and leave
     * buttonName as the previous call set it.
     */
    private String initOrderType(String status) {
        String orderType = "";
        switch (status) {
            case "0":
                orderType = "未支付";
                buttonName = "马上付款";
                break;
            case "1":
                orderType = "已支付";
                buttonName = "1";
                break;
            case "2":
                orderType = "发货中";
                buttonName = "查看订单";
                break;
            case "3":
                orderType = "已发货";
                buttonName = "查看物流";
                break;
            case "4":
                orderType = "已收货";
                buttonName = "再次购买";
                break;
            case "5":
                orderType = "退货审核中";
                buttonName = "1";
                break;
            case "6":
                orderType = "审核失败";
                buttonName = "1";
                break;
            case "7":
                orderType = "审核成功";
                buttonName = "1";
                break;
            case "8":
                orderType = "退款中";
                buttonName = "1";
                break;
            case "9":
                orderType = "退款成功";
                buttonName = "1";
                break;
            case "-1":
                orderType = "退款中";
                buttonName = "查看详情";
                break;
            default:
                orderType = "未知";
        }
        return orderType;
    }

    /**
     * Returns the action label for a status code and also stores it in buttonName for -1, 0, 2, 3
     * and 4. Any other code, such as "1", returns the details label without touching buttonName.
     */
    private String getButton(String status) {
        String s = "";
        switch (status) {
            case "-1":
                s = "再次购买";
                buttonName = "再次购买";
                break;
            case "0":
                s = "马上付款";
                buttonName = "马上付款";
                break;
            case "2":
                s = "查看订单";

                buttonName = "查看订单";
                break;
            case "4":
                s = "再次购买";
                buttonName = "再次购买";
                break;
            case "3":
                s = "查看物流";
                buttonName = "查看物流";

                break;
            default:
                s = "查看详情";
        }
        return s;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to the destroyed fragment; pairs with the register call in
        // onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
