/*
 * Shows the signed-in user's coupons under one of three tabs (unused, used and expired) and
 * reloads them from the server whenever a tab is tapped. The status field ties the parts together:
 * selectCoupons sets it to "1", "2" or "3", getData sends it as the request type, and initList and
 * the row bind code read it to pick which tab label gets the count and how each row is styled.
 * getData shows a loading window before the request, and each branch of its callback closes it
 * again. A small pop-up menu offers jumps to the home and message screens.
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
import com.google.gson.JsonSyntaxException;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.AllCouponBean;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpMyWallet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 优惠券
 */

public class MyCouponActivity extends BaseActivity {

    /**
     * Anchor view for the loading window; show() posts its work onto this view.
     */
    private LinearLayout coupon_linear_load;
    private ImageView backIv;
    private PopupWindow menuPopupWindow;
    private RelativeLayout menuRl;
    private TextView notUseTv, hasUsedTv, loseTv;
    /**
     * Current tab as text: "1" unused, "2" used, "3" expired. It is written into the request body
     * unquoted, so it must stay numeric text for the body to be valid JSON.
     */
    private String status;
    private RecyclerView recyclerView;
    /**
     * Last parsed response, or null when parsing failed; initList reads its list.
     */
    private AllCouponBean couponBean;
    private Context mContext;
    /**
     * Falls back to an empty string when no id is stored, and is then sent as an empty userid.
     */
    private String userId;
    private LoadingWindow loadingWindow;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.my_coupon_layout);
    }

    @Override
    public void beforeInitView() {
        // mContext is set first because the preference read here and the later toasts both use it.
        mContext = this;
        userId = SharedPreferencesUtils.getStringValue(mContext, "appUserId", "");
        loadingWindow = new LoadingWindow();

    }

    @Override
    public void initView() {
        coupon_linear_load = (LinearLayout) findViewById(R.id.coupon_linear_load);
        notUseTv = (TextView) findViewById(R.id.tv_coupons_not_use);
        notUseTv.setOnClickListener(this);
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
        hasUsedTv = (TextView) findViewById(R.id.tv_coupons_used);
        hasUsedTv.setOnClickListener(this);
        loseTv = (TextView) findViewById(R.id.tv_coupons_lose);
        loseTv.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_my_coupons);

    }

    @Override
    public void afterInitView() {
        // Starts on the unused tab without calling selectCoupons, so the tab colours stay as the
        // layout defines them and no extra loading window is opened from here.
        status = "1";
        getData();
    }


    public void show() {
        // post queues the work on the view's message queue, so a call made during setup runs once
        // the view is attached rather than immediately.
        coupon_linear_load.post(new Runnable() {
            @Override
            public void run() {
                if (loadingWindow != null) {
                    loadingWindow.showLoadingWindow(coupon_linear_load, MyCouponActivity.this);
                    loadingWindow.backgroundAlpha(0.7f, MyCouponActivity.this);
                }
            }
        });
    }
    private void getData() {
        show();
        // Builds the body by concatenation: type is written bare as a number and userid is quoted,
        // e.g. status "2" and user "15" give {"type":2,"userid":"15"}.
        String common = "{\"type\":" + status + ",\"userid\":\"" + userId + "\"}";
        HttpMyWallet.postGetAllCoupon(common, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only the loading window is undone; the list and the tab labels keep
                // what the last load showed.
                loadingWindow.closeLoadingWindow();
                loadingWindow.backgroundAlpha(1f, MyCouponActivity.this);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "优惠券" + response);

                // Catching the parse error keeps a malformed body from crashing the callback.
                try {
                    couponBean = new Gson().fromJson(response, AllCouponBean.class);
                } catch (JsonSyntaxException e) {
                    couponBean = null;
                }
                // Code 0 is the only value that fills the list. Any other code shows the "暂无数据"
                // toast and hides the list. A null bean, for an empty body or one that is not JSON,
                // shows the toast but leaves the list as it was.
                if (couponBean == null || couponBean.getCode() == 0) {

                    if (couponBean != null) {
                        // initList dereferences getData() and its list, so a code-0 answer without
                        // them throws here. The catch only logs and closes the loading window,
                        // leaving the list and labels unchanged and showing no toast.
                        try {
                            initList();
                        } catch (Exception e) {
                            Log.e("错误数据：", "" + e);
                            loadingWindow.closeLoadingWindow();
                            loadingWindow.backgroundAlpha(1f, MyCouponActivity.this);

                        }
                    }else {
                        loadingWindow.closeLoadingWindow();
                        loadingWindow.backgroundAlpha(1f, MyCouponActivity.this);
                        Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    loadingWindow.closeLoadingWindow();
                    loadingWindow.backgroundAlpha(1f, MyCouponActivity.this);
                    Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
                    // Hiding the list stops the previous tab's rows from showing under the newly
                    // selected tab; initList makes it visible again.
                    recyclerView.setVisibility(View.GONE);
                }

            }
        });

    }

    //得到日期
    public static String getDateFromSeconds(String seconds) {
        // Turns a string of epoch seconds into a yyyy.MM.dd day in the device's default time zone,
        // multiplying by 1000 to get the milliseconds Date expects, e.g. "1500" becomes 1500000
        // ms. Null gives the "时间未知" text instead.
        String resultTimer = "";
        if (seconds == null) {
            resultTimer = "时间未知";
        } else {
            // The Date starts at the current time, so text that is not a whole number leaves it
            // there and today's day is printed instead of an error.
            Date date = new Date();
            try {
                date.setTime(Long.parseLong(seconds) * 1000);
            } catch (NumberFormatException e) {
            }
            // A new formatter is built on each call rather than shared, since SimpleDateFormat
            // instances keep internal state while formatting.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            resultTimer = sdf.format(date);
        }
        return resultTimer;
    }

    private void initList() {
        // Only the tab matching status gets a count; the other two labels keep whatever they last
        // showed, and a status outside "1" to "3" updates none. Example: three used coupons set
        // the used label to 已使用（3).
        switch (status) {
            case "1":
                notUseTv.setText("未使用（" + couponBean.getData().getNiu_reponse().size() + ")");
                break;
            case "2":
                hasUsedTv.setText("已使用（" + couponBean.getData().getNiu_reponse().size() + ")");
                break;
            case "3":
                loseTv.setText("已过期（" + couponBean.getData().getNiu_reponse().size() + ")");
                break;

        }
        recyclerView.setVisibility(View.VISIBLE);
        // Declared final so the bind code can capture it; rows index this list by position rather
        // than using the item passed to convert.
        final List<AllCouponBean.DataBean.NiuReponseBean> list = couponBean.getData().getNiu_reponse();
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyCouponActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is built on every load, so the previous tab's rows are replaced as a whole
        // rather than merged.
        recyclerView.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_rlv_coupons, list) {
            @Override
            protected void convert(ViewHolder holder, Object o, int position) {

                holder.setText(R.id.tv_my_coupons_price, list.get(position).getMoney());//价格
                holder.setText(R.id.coupon_name_tv, list.get(position).getShopname().getShop_name());//店铺名称
                // Validity is shown as start--end, and each part is formatted separately by
                // getDateFromSeconds.
                holder.setText(R.id.coupon_time_tv, getDateFromSeconds(list.get(position).getStart_time()) + "--" + getDateFromSeconds(list.get(position).getEnd_time()));//起止时间
                // status is read when a row binds, not when the adapter is built, so the value
                // last set by selectCoupons decides the styling. The three checks are separate
                // ifs, but status holds one value, so at most one applies.
                if(status.equals("1")){
                    setItemBackground(holder,position);
                    holder.setBackgroundRes(R.id.tv_coupon_use, R.drawable.shape_background_radius_red);
                    holder.setText(R.id.tv_coupon_use, "立即使用");
                }if(status.equals("3")){
                    // Used and expired rows share the grey background and button; only the button
                    // text differs.
                    holder.setBackgroundRes(R.id.ll_coupons, R.drawable.coupon_bg_lose);
                    holder.setBackgroundRes(R.id.tv_coupon_use, R.drawable.shape_background_radius_gray1);
                    holder.setText(R.id.tv_coupon_use, "已过期");
                    // The action button is disabled for expired coupons so a tap on it does
                    // nothing.
                    holder.getView(R.id.tv_coupon_use).setEnabled(false);

                }if(status.equals("2")){
                    holder.setBackgroundRes(R.id.ll_coupons, R.drawable.coupon_bg_lose);
                    holder.setBackgroundRes(R.id.tv_coupon_use, R.drawable.shape_background_radius_gray1);
                    holder.setText(R.id.tv_coupon_use, "已使用");
                    holder.getView(R.id.tv_coupon_use).setEnabled(false);
                }
            }
        });

        loadingWindow.closeLoadingWindow();
        loadingWindow.backgroundAlpha(1f, MyCouponActivity.this);
    }

    /**
     * Picks the row background by position, not by the coupon's amount: rows 0 to 3 get four
     * different drawables, and row 4 or later falls back to the first, e.g. position 5 uses
     * coupon_bg_50.
     */
    private void setItemBackground(ViewHolder holder, int position) {
        switch (position){
            case 0:
                holder.getView(R.id.ll_coupons).setBackgroundResource(R.drawable.coupon_bg_50);
                break;
            case 1:
                holder.getView(R.id.ll_coupons).setBackgroundResource(R.drawable.coupon_bg_100);
                break;
            case 2:
                holder.getView(R.id.ll_coupons).setBackgroundResource(R.drawable.coupon_bg_150);
                break;
            case 3:
                holder.getView(R.id.ll_coupons).setBackgroundResource(R.drawable.coupon_bg_600);
                break;
            default:
                holder.getView(R.id.ll_coupons).setBackgroundResource(R.drawable.coupon_bg_50);
        }
    }

    @Override
    public void onClickEvent(View v) {
        // Each check compares view identity; the views are distinct, so at most one branch runs
        // for a click.
        if (v == backIv) {
            finish();
        }
        if (v == menuRl) {
            initMenuPopupWindow(v);
        }
        if (v == notUseTv) {
            selectCoupons(0);
        }
        if (v == hasUsedTv) {
            selectCoupons(1);
        }

        if (v == loseTv) {
            selectCoupons(2);
        }
    }

    /**
     * Maps tab index 0, 1, 2 to status "1", "2", "3", recolours the three labels so only the
     * chosen one is red, and reloads. status must be set before getData because the request body
     * and initList both read it. Any other index does nothing.
     */
    private void selectCoupons(int type) {
        switch (type) {
            case 0:
                notUseTv.setTextColor(getResources().getColor(R.color.red));
                hasUsedTv.setTextColor(getResources().getColor(R.color.text_gray2));
                loseTv.setTextColor(getResources().getColor(R.color.text_gray2));
                status = "1";
                // This opening of the loading window is anchored on the tapped tab; getData then
                // calls show(), which posts another request anchored on the load layout.
                loadingWindow.showLoadingWindow(notUseTv, this);
                loadingWindow.backgroundAlpha(0.7f, this);
                getData();
                break;
            case 1:
                notUseTv.setTextColor(getResources().getColor(R.color.text_gray2));
                hasUsedTv.setTextColor(getResources().getColor(R.color.red));
                loseTv.setTextColor(getResources().getColor(R.color.text_gray2));
                status = "2";
                loadingWindow.showLoadingWindow(hasUsedTv, this);
                loadingWindow.backgroundAlpha(0.7f, this);
                getData();
                break;
            case 2:
                notUseTv.setTextColor(getResources().getColor(R.color.text_gray2));
                hasUsedTv.setTextColor(getResources().getColor(R.color.text_gray2));
                loseTv.setTextColor(getResources().getColor(R.color.red));
                status = "3";
                loadingWindow.showLoadingWindow(loseTv, this);
                loadingWindow.backgroundAlpha(0.7f, this);
                getData();
                break;
        }
    }


    /**
     * Builds a new pop-up on each tap of the menu area. It is focusable and has a transparent
     * background drawable, so a touch outside or the back key can dismiss it. It drops below the
     * anchor, shifted 70 px left and 20 px up.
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
                // The flag is written before MainActivity is started, so it is already in the
                // preferences when that screen starts.
                SharedPreferencesUtils.setStringValue(MyCouponActivity.this, "toSorta", "1");
                Intent intent = new Intent(MyCouponActivity.this, MainActivity.class);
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
