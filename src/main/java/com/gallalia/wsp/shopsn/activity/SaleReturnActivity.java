/*
 * Shows a user's after-sale records in one RecyclerView, switched between two tabs: after-sale
 * applications (type 1) and progress queries (type 2). The user id read from shared preferences in
 * beforeInitView feeds each HttpMyOrder request. Each response arrives in one of two
 * StringCallbacks, which parse it with Gson and hand the list to initList or initSearchList. Those
 * methods rebuild the adapter and close the loading window that the tab listener opened.
 * Application rows nest a child RecyclerView of goods whose button opens AfterSaleDetailActivity,
 * while query rows open ProgressQueryActivity; a top-right menu popup links to the main and
 * message screens.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.bean.SaleReturnOneBean;
import com.gallalia.wsp.shopsn.bean.SaleSearchBean;
import com.gallalia.wsp.shopsn.utils.DividerGridItemDecoration;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpMyOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 售后管理
 */

public class SaleReturnActivity extends BaseActivity {

    private Context mContext;
    private ImageView backIv;
    private RecyclerView recyclerView;
    private GlideImageLoader imageLoader;
    private LoadingWindow loadingWindow;
    private TabLayout tabLayout;
    private PopupWindow menuPopupWindow;
    private RelativeLayout menuRl;
    /**
     * Read once from the "appUserId" preference with an empty-string default, so requests still go
     * out with an empty id when nothing is stored.
     */
    private String userId;
    /**
     * These three fields are overwritten on every application-row bind and then passed as final
     * parameters to initChildList, so each child button captures its own row's values at bind
     * time.
     */
    private String orderId;
    private String orderCode;
    private String orderTime;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.sale_return_layout);
    }

    @Override
    public void beforeInitView() {
        mContext = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        userId = SharedPreferencesUtils.getStringValue(mContext, "appUserId", "");
        loadingWindow = new LoadingWindow();
        imageLoader = new GlideImageLoader();
    }

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_sales_return);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_sales_return);
    }

    @Override
    public void afterInitView() {
        initTab();
        // The first list is requested directly here, with no loading window shown, because the tab
        // listener is attached only after both tabs exist.
        setData(1);
    }

    /**
     * Type 1 requests after-sale applications into saleCallback; any other value requests progress
     * queries into searchCallback, so only 1 and 2 are used by the tab listener.
     */
    private void setData(int type) {
        if (type == 1) {
            HttpMyOrder.getSaleReturnData(userId, saleCallback);
        } else {
            HttpMyOrder.getSaleSearchData(userId, searchCallback);
        }
    }

    /**
     * Both outcomes end in initSearchList, including errors and non-"1" statuses, which show an
     * empty list; this keeps the loading window from staying open after a failed request.
     */
    StringCallback searchCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("aa", "进度查询列表错误：" + e);
            initSearchList(new ArrayList<SaleSearchBean.SaleSearchData>());
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("aa", "进度查询列表：" + response);
            // The response is parsed twice: first as ParentBean just to read status, then as the
            // full bean only when status is "1". Any other status shows an empty list.
            ParentBean parentBean = new Gson().fromJson(response, ParentBean.class);
            if (parentBean.getStatus().equals("1")) {
                SaleSearchBean bean = new Gson().fromJson(response, SaleSearchBean.class);
                initSearchList(bean.getData());
            } else {
                initSearchList(new ArrayList<SaleSearchBean.SaleSearchData>());
            }
        }
    };

    /**
     * Replaces the layout manager and adapter on the shared RecyclerView, so switching tabs
     * discards the other tab's rows. Each row's click opens ProgressQueryActivity with the row id
     * under the "orderId" extra.
     */
    private void initSearchList(final List<SaleSearchBean.SaleSearchData> data) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(mContext, getResources().getDrawable(R.drawable.shape_divider)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_rlv_sale_search, data) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                holder.setText(R.id.sale_search_service_num, data.get(position).getId());
                holder.setText(R.id.sale_search_status, getStatus(data.get(position).getStatus()));
                holder.setText(R.id.sale_search_time, getDateFromSeconds(data.get(position).getCreate_time()));
                // The image URL is the fixed image host followed by the item's pic_url as given,
                // with no separator added.
                imageLoader.displayImage(mContext, "http://images.shop.example/" + data.get(position).getPic_url(), (ImageView) holder.getView(R.id.sale_search_son_icon));
                holder.setText(R.id.sale_search_son_title, data.get(position).getTitle());
                holder.setText(R.id.tv_search_number, data.get(position).getNumber());
                // The button text is fixed for every row and does not follow the row's status
                // field.
                holder.setText(R.id.sale_search_son_button, "待审核");
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,ProgressQueryActivity.class);
                        intent.putExtra("orderId",data.get(position).getId());
                        startActivity(intent);
                    }
                });
            }
        });
        loadingWindow.backgroundAlpha(1.0f, this);
        loadingWindow.closeLoadingWindow();
    }

    /**
     * Mirrors searchCallback for the application list: errors and any status other than "1" both
     * end in initList with an empty list.
     */
    StringCallback saleCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("aa", "售后申请列表错误：" + e);
            initList(new ArrayList<SaleReturnOneBean.SaleReturnOneData>());
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("aa", "售后申请列表数据：" + response);
            ParentBean parentBean = new Gson().fromJson(response, ParentBean.class);
            if (parentBean.getStatus().equals("1")) {
                SaleReturnOneBean bean = new Gson().fromJson(response, SaleReturnOneBean.class);
                initList(bean.getData());
            } else {
                initList(new ArrayList<SaleReturnOneBean.SaleReturnOneData>());
            }
        }
    };

    /**
     * Each row binds one order and builds a nested RecyclerView of that order's goods from
     * getOrder_goods.
     */
    private void initList(final List<SaleReturnOneBean.SaleReturnOneData> data) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_rlv_sales_return, data) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                orderCode = data.get(position).getOrder_sn_id();
                orderId = data.get(position).getId();
                orderTime = getDateFromSeconds(data.get(position).getCreate_time());
                holder.setText(R.id.sale_service_num, orderCode);
                holder.setText(R.id.sale_status, getStatus(data.get(position).getOrder_status()));
                holder.setText(R.id.sale_time, orderTime);
                RecyclerView childList = (RecyclerView) holder.getView(R.id.rlv_sales_return_child);
                initChildList(childList, data.get(position).getOrder_goods(), orderCode, orderId, orderTime);
            }
        });
        // An empty list binds no row, so the loading window is closed here too.
        loadingWindow.backgroundAlpha(1.0f, this);
        loadingWindow.closeLoadingWindow();
    }

    /**
     * Converts a Unix time in seconds to milliseconds for Date, then formats it in the device's
     * default time zone. For example, "60" becomes 60000 ms, which prints as 1970-01-01 00:01:00
     * when the zone is UTC. A null input returns the "time unknown" text instead.
     */
    public static String getDateFromSeconds(String seconds) {
        if (seconds == null) {
            return "时间未知";
        }
        Date date = new Date();
        try {
            date.setTime(Long.parseLong(seconds) * 1000);
        } catch (NumberFormatException ex) {
            // unparsable value falls back to the current time
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Maps a numeric status string from "-1" to "9" to its display text, and any other code to an
     * empty string. The argument must not be null, because a switch on a null String throws
     * NullPointerException. Both the order status and the progress-query status go through this
     * table.
     */
    public static String getStatus(String order_status) {
        switch (order_status) {
            case "-1":
                return "取消订单";
            case "0":
                return "未支付";
            case "1":
                return "已支付";
            case "2":
                return "发货中";
            case "3":
                return "已发货";
            case "4":
                return "已收货";
            case "5":
                return "退货审核中";
            case "6":
                return "审核失败";
            case "7":
                return "审核成功";
            case "8":
                return "退款中";
            case "9":
                return "退款成功";
            default:
                return "";
        }
    }

    /**
     * Binds one order's goods list into its nested RecyclerView. The order code, id and time
     * arrive as final parameters so the click listeners keep the values of the parent row that was
     * bound.
     */
    private void initChildList(RecyclerView childList, final List<SaleReturnOneBean.SaleReturnOneData.OrderGoods> childData,
                               final String orderCode, final String orderId, final String orderTime) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        childList.setLayoutManager(layoutManager);
        childList.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_rlv_sales_return_childe, childData) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                holder.setText(R.id.sale_son_button, "申请售后");
                holder.getView(R.id.sale_son_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, AfterSaleDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The goods item is passed whole through the Bundle as a Serializable
                        // under "orderGoods", alongside the three parent-order extras.
                        bundle.putSerializable("orderGoods", childData.get(position));
                        intent.putExtras(bundle);
                        intent.putExtra("orderCode", orderCode);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderTime", orderTime);
                        startActivity(intent);
                    }
                });
                imageLoader.displayImage(mContext, "http://images.shop.example/" + childData.get(position).getPic_url(), (ImageView) holder.getView(R.id.sale_son_icon));
                holder.setText(R.id.sale_son_title, childData.get(position).getTitle());
                holder.setText(R.id.tv_number, childData.get(position).getGoods_num());
            }
        });
        // This also runs for each nested list, so the loading window is closed again whenever a
        // parent row binds.
        loadingWindow.backgroundAlpha(1.0f, this);
        loadingWindow.closeLoadingWindow();
    }

    private void initTab() {
        tabLayout.addTab(tabLayout.newTab().setText("售后申请"));
        tabLayout.addTab(tabLayout.newTab().setText("进度查询"));
        // The listener is added after both tabs, so the first tab being selected automatically as
        // it is added fires no request.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The background is dimmed and the loading window shown before the request starts;
                // the init method reached by either callback restores alpha 1.0 and closes it.
                loadingWindow.backgroundAlpha(0.7f, SaleReturnActivity.this);
                loadingWindow.showLoadingWindow(tabLayout, SaleReturnActivity.this);
                //选中了tab的逻辑
                Log.e("aa", "第一个：" + tab.getText().toString());
                // The tab is identified by its label text, so renaming "售后申请" without changing
                // this check would send that tab to the progress-query request.
                if (tab.getText().toString().trim().equals("售后申请")) {
                    setData(1);
                } else {
                    setData(2);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //重复选中了tab的逻辑
                Log.e("aa", "第san个：" + tab.getText().toString());
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        // The two checks are independent, and a click only ever comes from one of the two
        // registered views.
        if (v == backIv) {
            finish();
        }
        if (v == menuRl) {
            initMenuPopupWindow(v);
        }
    }

    /**
     * 菜单弹窗
     *
     * @param view 弹窗依附的控件
     */
    public void initMenuPopupWindow(View view) {
        // A new popup and content view are inflated on every menu click and stored in
        // menuPopupWindow, which the item listeners use to dismiss it.
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        // 创建PopupWindow实例,宽高自适应内容
        menuPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);// 使其聚集
        // A non-null background is set so that outside touches and the back key can dismiss the
        // focusable popup.
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置空的背景
        // Anchored below the menu view, shifted 70 px left and 20 px up from the anchor's
        // bottom-left corner.
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);// 设置点击屏幕其它地方弹出框消失
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);

        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "toSorta" preference is set to "1" before MainActivity starts;
                // MainActivity's use of it is not visible in this file.
                SharedPreferencesUtils.setStringValue(SaleReturnActivity.this, "toSorta", "1");
                Intent intent = new Intent(SaleReturnActivity.this, MainActivity.class);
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
