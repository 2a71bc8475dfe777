/*
 * Shows a two-column grid of goods found by a keyword search, where the keyword, title and brand
 * filter all follow the numeric "state" string extra. afterInitView needs state from
 * beforeInitView and the views from initView; it shows a loading overlay and starts the search
 * with searchCallback. That callback closes the overlay, keeps matching items in goodsList and
 * installs an adapter whose rows open goods details through a login check. stringCallback instead
 * picks one of three bean types by state and binds it through setElectricData, setPhoneData or
 * setComputerData. A menu button opens a popup leading home or to messages.
 */
package com.gallalia.wsp.shopsn.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.ComputerDataBean;
import com.gallalia.wsp.shopsn.bean.ElectricDataBean;
import com.gallalia.wsp.shopsn.bean.HomeSearchDataBean1;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.bean.PhoneDataBean;
import com.gallalia.wsp.shopsn.utils.DividerGridItemDecoration;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ElectricActivity extends BaseActivity {
    /**
     * These values match the cases in afterInitView and searchCallback. Callers pass them as text
     * ("0" to "3"), because beforeInitView parses a string extra.
     */
    public static int ELECTRIC = 0;
    public static int PHONE = 1;
    public static int COMPUTER = 2;
    public static int ELECTRIC_TWO = 3;

    /**
     * xianshi_back closes this screen; iv_menu opens the dropdown menu built in
     * initMenuPopupWindow.
     */
    private ImageView xianshi_back, iv_menu;
    private TextView title;
    private RecyclerView recyclerView;
    /**
     * One loader shared by every adapter this screen installs.
     */
    private GlideImageLoader imageLoader = new GlideImageLoader();
    /**
     * Parsed once in beforeInitView; afterInitView, searchCallback and stringCallback all branch
     * on it.
     */
    private int state;
    /**
     * Created in setContentLayout so that it already exists when show() runs; searchCallback
     * closes it.
     */
    private LoadingWindow loadingWindow;
    private LinearLayout xianshi_linear_load;
    /**
     * Replaced on every menu tap; the entry listeners dismiss whichever instance is current at
     * that moment.
     */
    private PopupWindow menuPopupWindow;
    private HomeSearchDataBean1 homeSearchDataBean;
    /**
     * Rows and tap targets in searchCallback look items up here by adapter position, so this list
     * must be the one handed to the adapter.
     */
    private List<HomeSearchDataBean1.DataBeanX.NiuReponseBean.DataBean> goodsList = new ArrayList<>();

    /**
     * Re-read from shared preferences on each goods tap, right before judgeLogin checks it.
     */
    String userId;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.electric_layout);
        loadingWindow = new LoadingWindow();
    }

    /**
     * 显示加载动画
     */
    public void show() {
        // Posting defers the overlay until the view is attached to its window, when a popup
        // anchored to it can be shown; the call runs later on the UI thread.
        xianshi_linear_load.post(new Runnable() {
            public void run() {
                if (loadingWindow != null) {
                    loadingWindow.showLoadingWindow(xianshi_linear_load, ElectricActivity.this);
                    // Dims the screen behind the overlay to 70% opacity.
                    loadingWindow.backgroundAlpha(0.7f, ElectricActivity.this);
                }
            }
        });


    }

    @Override
    public void beforeInitView() {
        // If the extra is missing or not a whole number, parseInt throws NumberFormatException, so
        // callers must send text such as "2".
        state = Integer.parseInt(getIntent().getStringExtra("state"));
    }

    @Override
    public void initView() {
//      标题展示信息，加载布局
        xianshi_linear_load = findViewById(R.id.xianshi_linear_load);
        title = findViewById(R.id.title_tv);
        xianshi_back = findViewById(R.id.xianshi_back);
        recyclerView = findViewById(R.id.electric_rlv);
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this));

        xianshi_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_menu = findViewById(R.id.iv_menu);
        // The activity itself is the listener; onClickEvent compares the clicked view with
        // iv_menu.
        iv_menu.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {

        // The overlay is shown before any request. searchCallback closes it on both success and
        // error.
        show();
        /**
         * 判断标题
         */
        switch (state) {
            case 0:
                title.setText("海参");
                // Every state uses the same callback; the brand filter there depends on state, not
                // on the response.
                HttpHome.goodsList_T("海参", "", 1, searchCallback);
                break;
            case 1:
                title.setText("龙虾");
                HttpHome.goodsList_T("龙虾", "", 1, searchCallback);
                break;
            case 2:
                title.setText("螃蟹");
                HttpHome.goodsList_T("螃蟹", "", 1, searchCallback);
                break;
            // States 2 and 3 send the same keyword and title and later keep the same brand id.
            case 3:
                title.setText("螃蟹");
                HttpHome.goodsList_T("螃蟹", "", 1, searchCallback);
                break;
            // Any other state leaves the title unset and sends no request.
            default:
                break;
        }
    }

    /**
     * Binds each item's image, title and market price; a tapped row passes its id to
     * jumpGoodsDetail, so the id must be numeric text.
     */
    private void setComputerData(final ComputerDataBean data) {
        recyclerView.setAdapter(new CommonAdapter(this, R.layout.home_maybe_item_layout, data.getData()) {

            @Override
            protected void convert(ViewHolder holder, Object o, int position) {
                // pic_url is relative; the host prefix makes it a full address for the loader.
                imageLoader.displayImage(mContext, "http://shop.example/" + data.getData().get(position).getPic_url(), (ImageView) holder.getView(R.id.meybe_love_icon));
                holder.setText(R.id.maybe_love_title, data.getData().get(position).getTitle());
                holder.setText(R.id.maybe_love_price, "¥" + data.getData().get(position).getPrice_market());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpGoodsDetail(data.getData().get(position).getId());
                    }
                });
            }
        });
    }

    /**
     * Same row binding as setComputerData, over the PhoneDataBean list.
     */
    private void setPhoneData(final PhoneDataBean data) {
        recyclerView.setAdapter(new CommonAdapter(this, R.layout.home_maybe_item_layout, data.getData()) {

            @Override
            protected void convert(ViewHolder holder, Object o, int position) {
                imageLoader.displayImage(mContext, "http://shop.example/" + data.getData().get(position).getPic_url(), (ImageView) holder.getView(R.id.meybe_love_icon));
                holder.setText(R.id.maybe_love_title, data.getData().get(position).getTitle());
                holder.setText(R.id.maybe_love_price, "¥" + data.getData().get(position).getPrice_market());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpGoodsDetail(data.getData().get(position).getId());
                    }
                });
            }
        });
    }

    /**
     * Same row binding as setComputerData, over the ElectricDataBean list.
     */
    private void setElectricData(final ElectricDataBean data) {
        recyclerView.setAdapter(new CommonAdapter(this, R.layout.home_maybe_item_layout, data.getData()) {

            @Override
            protected void convert(ViewHolder holder, Object o, int position) {
                imageLoader.displayImage(mContext, "http://shop.example/" + data.getData().get(position).getPic_url(), (ImageView) holder.getView(R.id.meybe_love_icon));
                holder.setText(R.id.maybe_love_title, data.getData().get(position).getTitle());
                holder.setText(R.id.maybe_love_price, "¥" + data.getData().get(position).getPrice_market());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpGoodsDetail(data.getData().get(position).getId());
                    }
                });
            }
        });
    }

    /**
     * Opens goods details only for a logged-in user; otherwise judgeLogin has already started the
     * login screen. Integer.valueOf throws NumberFormatException for non-numeric ids, so the goods
     * id is sent as an Integer extra.
     */
    private void jumpGoodsDetail(String id) {
        userId = SharedPreferencesUtils.getStringValue(this, "appUserId", "");
        if (!judgeLogin()) {
            return;
        }
        Intent intent = new Intent(this, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", Integer.valueOf(id));
        // Marks the detail screen's entry point with the fixed value "hotSell".
        intent.putExtra("come", "hotSell");
        startActivityForResult(intent, 1);
    }

    private boolean judgeLogin() {
        // An empty stored id is treated as not logged in: the login screen opens instead.
        if (userId.equals("")) {
            Intent intent = new Intent(this, LoginActivity.class);
            // Uses MainActivity's GO_HOME request code for the login screen.
            startActivityForResult(intent, MainActivity.GO_HOME);
            return false;
        }
        return true;
    }

    /**
     * Parses the body once as ParentBean to read the status, and only for status "1" again as the
     * bean type that matches state. State 3 has no case, so nothing is bound for it.
     */
    StringCallback stringCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            ParentBean parentBean = new Gson().fromJson(response, ParentBean.class);
            if (parentBean.getStatus().equals("1")) {
                switch (state) {
                    case 0:
                        ElectricDataBean electricDataBean = new Gson().fromJson(response, ElectricDataBean.class);
                        setElectricData(electricDataBean);
                        break;
                    case 1:
                        PhoneDataBean phoneDataBean = new Gson().fromJson(response, PhoneDataBean.class);
                        setPhoneData(phoneDataBean);
                        break;
                    case 2:
                        ComputerDataBean computerDataBean = new Gson().fromJson(response, ComputerDataBean.class);
                        setComputerData(computerDataBean);
                        break;
                }
            }
        }
    };

    StringCallback searchCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On failure the grid keeps whatever adapter it already had.
            Log.e("aa", "搜索数据：" + e.toString());
            loadingWindow.closeLoadingWindow();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("aa", "搜索数据：" + response);
            // Closed before parsing, so the overlay is gone even if the JSON cannot be parsed.
            loadingWindow.closeLoadingWindow();
            HomeSearchDataBean1 homeSearchDataBean = new Gson().fromJson(response, HomeSearchDataBean1.class);
            // data is the same list the loops below walk, so index i picks the item whose brand id
            // was just checked.
            List<HomeSearchDataBean1.DataBeanX.NiuReponseBean.DataBean> data = homeSearchDataBean.getData().getNiu_reponse().getData();
            // The search is by keyword, so results can mix brands, and only one brand id is kept
            // per state: 0 keeps 12, 1 keeps 13, 2 and 3 (both crabs) keep 11. For example, in
            // state 0 a response with brand ids [12, 11, 12] adds two items.
            if (state == 0) {
                for (int i = 0; i < homeSearchDataBean.getData().getNiu_reponse().getData().size(); i++) {
                    if (homeSearchDataBean.getData().getNiu_reponse().getData().get(i).getBrand_id() == 12) {
                        goodsList.add(data.get(i));
                    }
                }
            } else if (state == 1) {
                for (int i = 0; i < homeSearchDataBean.getData().getNiu_reponse().getData().size(); i++) {
                    if (homeSearchDataBean.getData().getNiu_reponse().getData().get(i).getBrand_id() == 13) {
                        goodsList.add(data.get(i));
                    }
                }
            } else if (state == 2 || state == 3) {
                for (int i = 0; i < homeSearchDataBean.getData().getNiu_reponse().getData().size(); i++) {
                    if (homeSearchDataBean.getData().getNiu_reponse().getData().get(i).getBrand_id() == 11) {
                        goodsList.add(data.get(i));
                    }
                }
            }
            // The adapter is installed only when code is 0. Filtering above runs first either way,
            // so with code 1 the matching items are still added to goodsList but not shown.
            if (homeSearchDataBean.getCode() == 0 && homeSearchDataBean != null) {
                recyclerView.setAdapter(new CommonAdapter(ElectricActivity.this, R.layout.home_maybe_item_layout, goodsList) {

                    @Override
                    protected void convert(ViewHolder holder, Object o, final int position) {
                        // These rows use the small cover image, goods name and price, which are
                        // different fields from those used by the set*Data methods.
                        imageLoader.displayImage(mContext, "http://shop.example/" + goodsList.get(position).getPic_cover_small(), (ImageView) holder.getView(R.id.meybe_love_icon));
                        holder.setText(R.id.maybe_love_title, goodsList.get(position).getGoods_name());
                        holder.setText(R.id.maybe_love_price, "¥" + goodsList.get(position).getPrice());
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The numeric goods id becomes text here because jumpGoodsDetail
                                // parses it back into an Integer.
                                jumpGoodsDetail(goodsList.get(position).getGoods_id() + "");
                            }
                        });
                    }
                });

            }
        }
    };

    @Override
    public void onClickEvent(View v) {
        // Only the menu is handled here; the back button has its own listener from initView.
        if (v == iv_menu) {
            // 菜单
            initMenuPopupWindow(v);
        }
    }

    /**
     * Builds a new dropdown on each call. Together, focusable, a background and outside-touch let
     * a tap outside close it.
     */
    public void initMenuPopupWindow(View view) {
        // 获取自定义布局文件的视图
        View popupWindow_view = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        menuPopupWindow = new PopupWindow(popupWindow_view, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);
        // A PopupWindow with no background does not close on outside touches on older Android
        // versions, so a transparent drawable is set.
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shifts the dropdown 70 px left and 20 px up from the anchor's lower-left corner.
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        LinearLayout llHome = popupWindow_view.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = popupWindow_view.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored before MainActivity starts, so it is already saved when that
                // screen opens.
                SharedPreferencesUtils.setStringValue(ElectricActivity.this, "toSorta", "1");
                Intent intent = new Intent(ElectricActivity.this, MainActivity.class);
                startActivity(intent);
                // Dismissed after the start so the popup does not remain over this screen when the
                // user comes back.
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
