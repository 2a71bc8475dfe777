/*
 * Shows the signed-in user's shopping cart and lets them browse, select, edit, check out and
 * collect its items. Each start and each visibility-hint change fetches the cart as JSON through
 * HttpShopCart, then fills the shared list shopCarGoodsDatas, which feeds two adapters: a browsing
 * list and an edit list whose rows change quantity or delete items. Row check boxes and the two
 * select-all boxes set each item's selected flag, and setAllPrice recomputes the totals from that
 * flag. Checkout bundles the selected items for ConfirmOrderActivity, collect sends their goods
 * ids, and a popup lets the user pick one value per spec group to resolve a child goods id.
 */
package com.gallalia.wsp.shopsn.fragment.main;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.activity.ConfirmOrderActivity;
import com.gallalia.wsp.shopsn.activity.GoodsDetailsActivity;
import com.gallalia.wsp.shopsn.activity.LoginActivity;
import com.gallalia.wsp.shopsn.activity.MainActivity;
import com.gallalia.wsp.shopsn.activity.MessageActivity;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.CarRecommendBean;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.bean.ParentBean1;
import com.gallalia.wsp.shopsn.bean.ParentBean2;
import com.gallalia.wsp.shopsn.bean.ShopCarBean;
import com.gallalia.wsp.shopsn.bean.ShopCarGoods;
import com.gallalia.wsp.shopsn.bean.ShopCartChildrenBean;
import com.gallalia.wsp.shopsn.utils.DividerGridItemDecoration;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpShopCart;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 购物车
 */
public class ShopCarFragment extends Fragment implements OnClickListener {

    /**
     * The application context captured in onCreateView, used for toasts, preferences, image
     * loading and launching activities; because it is not an Activity, startConfirmOrder must add
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;

    //未登录界面
    private TextView needLoginTv;
    //登录后的界面
    private LinearLayout hasLoginLl;
    //消息
    private ImageView messageIv;
    /**
     * Label beside the browsing select-all box; tvEditClick hides and shows it together with that
     * box.
     */
    private TextView cb_shopcar_all_text;

    //所有商品购物车
    private LinearLayout shopCarLl;
    /**
     * Select-all for browsing mode; shopcarAllCheck attaches its listener only after a load that
     * returned items.
     */
    private CheckBox shopCarAllCb;
    private RecyclerView shopCarRecyclerview;
    /**
     * Browsing-list adapter, built once by initList over shopCarGoodsDatas and only notified
     * afterwards.
     */
    private CommonAdapter<ShopCarBean.ShopcarBean> shopcarAdapter;
    private LinearLayout shopcarItemLl;

    //编辑购物车
    private TextView editShopCarTv;
    /**
     * Container for the edit list; visible only while the edit label reads the "完成" state.
     */
    private LinearLayout shopCarEditLl;
    /**
     * Select-all for edit mode; shares shopcarAllIsChecked with shopCarAllCb so switching modes
     * keeps both boxes in step.
     */
    private CheckBox editShopCarAllCb;
    private RecyclerView editRecyclerView;
    /**
     * Edit-list adapter, bound to the same list object as shopcarAdapter, so a change made through
     * either is seen by both.
     */
    private CommonAdapter<ParentBean2.DataBean.NiuReponseBean> shopcarEditAdapter;

    //猜你喜欢
    private RecyclerView interestRecyclerview;

    //所有商品的底部状态管理
    private LinearLayout bottomNormalLl;
    private TextView priceAllTv;//待付款
    /**
     * setAllPrice writes the same rounded sum to this view and to priceAllTv.
     */
    private TextView priceTotalTv;//实际合计，从开始计算价格一直累加，每次累加后的值
    private TextView goodsSumTv;//同时已选几件，从开始计算价格累加每次累加后的值
    private TextView collectTv;
    private LinearLayout goToPayLl;

    //编辑的底部状态管理
    private LinearLayout bottomEditLl;

    //全选的状态
    private boolean shopcarAllIsChecked = false;
    /**
     * The empty string means no one is logged in; it is re-read in onResume and placed unquoted
     * into the cart-list request JSON.
     */
    private String userId;

    //进度条
    LoadingWindow loadingWindow;

    /**
     * Anchor view used by show() for the loading window.
     */
    private RelativeLayout shopcar_relate_load;

    /**
     * Set to the row's quantity just before a plus or minus request; setAllPrice declares its own
     * local of the same name, which hides this field there.
     */
    int goodsNum = 0;

    /**
     * Lets the first onResume skip closing the loading window, so only later resumes close it.
     */
    private boolean isfirst = true;


    //获取商品信息
    StringCallback shopCartChildrenCallBack = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Request failures only reach the log; no popup is shown.
            Log.e("KTY****** edit", "" + e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("aa", response);
            // The whole popup flow depends on status being the string "1"; any other status leaves
            // the screen unchanged.
            ShopCartChildrenBean shopCartChildrenBean = new Gson().fromJson(response, ShopCartChildrenBean.class);
            if (shopCartChildrenBean.getStatus().equals("1")) {
                shopcartChildrenData = shopCartChildrenBean.getData();
                // The popup is rebuilt from the fresh spec data on every successful response, then
                // shown at the bottom of this fragment's root view with the background dimmed.
                initPopupWindow(shopcartChildrenData);
                myPopupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                loadingWindow.backgroundAlpha(0.7f, getActivity());
            }

        }
    };

    /**
     * Used by muchGoodsCollect; it toasts whatever message the server returns, success or not, and
     * ignores transport errors.
     */
    StringCallback goodsCollectCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            ParentBean parentBean = new Gson().fromJson(response, ParentBean.class);
            Toast.makeText(mContext, parentBean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    };


    //显示商品信息
    private String goodsPic;//用于popupwindow显示
    private String goodsTitle;//用于popupwindow显示
    private double goodsPrice;//用于popupwindow显示
    /**
     * The single item list behind both adapters; after the first load it is cleared and refilled
     * in place rather than replaced, so the adapters keep pointing at live data.
     */
    private List<ParentBean2.DataBean.NiuReponseBean> shopCarGoodsDatas;//购物车内的商品数据


    //是否有数据
    private boolean hasCartData = false;
    /**
     * Accumulator for startConfirmOrder; it is appended to, so it is reset to the empty string
     * after each use.
     */
    private String shop_ids = "";


    /**
     * Rebuilt by initPopupWindow for each spec response; the confirm and close buttons dismiss it.
     */
    private PopupWindow myPopupWindow;

    //用于更新子商品
    private List<Integer> optionsId = new ArrayList<>();
    /**
     * Maps a spec id to the id of the value chosen in that group; changeOptions adds or overwrites
     * entries and getOptionsKey reads them.
     */
    private Map<String, Integer> optionsMap = new HashMap<>();
    /**
     * Spec groups of the popup last built; changeOptions scans them after every tap on a value.
     */
    private List<ShopCartChildrenBean.Specs> specs;
    private ShopCartChildrenBean.ShopCartChildrenData shopcartChildrenData;
    /**
     * New quantity computed by editShopCarShopNumber; kept in a field so the asynchronous response
     * callback can write it back to the row.
     */
    private int num;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

        // The application context outlives the hosting activity, so callbacks that finish after
        // the activity is gone can still use it.
        mContext = getActivity().getApplicationContext();
        userId = SharedPreferencesUtils.getStringValue(mContext, "appUserId", "");

        // Runs before inflating: with an empty user id it opens LoginActivity through the
        // activity, so the result with MainActivity.GO_HOME goes to the activity, not to this
        // fragment.
        judgeLogin();

        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied here.
        View view = inflater.inflate(R.layout.shopcar_layout, null);
        shopcar_relate_load = (RelativeLayout) view.findViewById(R.id.shopcar_relate_load);
        hasLoginLl = (LinearLayout) view.findViewById(R.id.shopcar_has_login_ll);
        needLoginTv = (TextView) view.findViewById(R.id.shopcar_need_login_tv);
        cb_shopcar_all_text = (TextView) view.findViewById(R.id.cb_shopcar_all_text);
        needLoginTv.setOnClickListener(this);
        messageIv = (ImageView) view.findViewById(R.id.shopcar_message_iv);
        shopCarAllCb = (CheckBox) view.findViewById(R.id.cb_shopcar_all);
        editShopCarTv = (TextView) view.findViewById(R.id.tv_shopcar_edit);
        shopCarEditLl = (LinearLayout) view.findViewById(R.id.ll_shopcar_eidt);
        bottomEditLl = (LinearLayout) view.findViewById(R.id.ll_shopcar_bottombar_edit);
        shopCarLl = (LinearLayout) view.findViewById(R.id.ll_shopcar);
        bottomNormalLl = (LinearLayout) view.findViewById(R.id.ll_shopcar_bottombar);
        editShopCarAllCb = (CheckBox) view.findViewById(R.id.cb_shopcar_edit_all);
        priceAllTv = (TextView) view.findViewById(R.id.tv_price_all);
        priceTotalTv = (TextView) view.findViewById(R.id.tv_price_total);
        goodsSumTv = (TextView) view.findViewById(R.id.tv_goods_num);
        editShopCarTv.setOnClickListener(this);
        editRecyclerView = (RecyclerView) view.findViewById(R.id.rlv_shopcar_edit);
        shopCarRecyclerview = (RecyclerView) view.findViewById(R.id.rlv_shopcar);
        interestRecyclerview = (RecyclerView) view.findViewById(R.id.rlv_shopcar_interest);
        collectTv = (TextView) view.findViewById(R.id.tv_collect);
        goToPayLl = (LinearLayout) view.findViewById(R.id.ll_shopcar_settlement);
        goToPayLl.setOnClickListener(this);
        collectTv.setOnClickListener(this);
        // The message icon opens MessageActivity directly; it is the only click here not routed
        // through onClick(View).
        messageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MessageActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // A new LoadingWindow replaces the previous one on every start, so onPause only closes the
        // one created at the latest start.
        loadingWindow = new LoadingWindow();
        // Reloads the cart on every start so changes made on other screens appear.
        initState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any loading window left open while the fragment is paused.
        loadingWindow.closeLoadingWindow();
    }

    @Override
    public void onResume() {
        // The first resume after creation leaves the loading window alone; later resumes close it
        // in case a request left it open.
        if (isfirst) {
            isfirst = false;
        } else {
            if (loadingWindow != null) {
                loadingWindow.closeLoadingWindow();
            }
        }
        // Login happens in LoginActivity, so the id is read again on each resume to switch between
        // the signed-in layout and the login prompt.
        userId = SharedPreferencesUtils.getStringValue(mContext, "appUserId", "");
        if (userId.equals("")) {
            hasLoginLl.setVisibility(View.GONE);
            needLoginTv.setVisibility(View.VISIBLE);
        } else {
            hasLoginLl.setVisibility(View.VISIBLE);
            needLoginTv.setVisibility(View.GONE);
        }
        // The superclass call comes last, after the layout has been switched.
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any hint change, to visible or to hidden, triggers a new cart request.
        initState();
    }

    private void initState() {
        //显示正常数据
        getCartList();
    }

    //猜你喜欢
    private void getOther() {
        // Recommendations are fetched by user id; only a status of "1" fills the grid.
        HttpShopCart.getCartRecommendData(userId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa", "购物车猜你喜欢错误：" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "购物车猜你喜欢：" + response);
                ParentBean parentBean = new Gson().fromJson(response, ParentBean.class);
                if (parentBean.getStatus().equals("1")) {
                    // The same response is parsed a second time as CarRecommendBean once the
                    // generic status check passes.
                    final CarRecommendBean recommendBean = new Gson().fromJson(response, CarRecommendBean.class);
                    // Two-column grid; a divider decoration is added and the adapter replaced each
                    // time this response succeeds.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                    interestRecyclerview.setLayoutManager(gridLayoutManager);
                    interestRecyclerview.addItemDecoration(new DividerGridItemDecoration(getActivity()));
                    interestRecyclerview.setAdapter(new CommonAdapter<String>(getActivity(),
                            R.layout.item_rlv_home_shop_like, recommendBean.getData()) {
                        @Override
                        protected void convert(ViewHolder holder, Object o, final int position) {
                            GlideImageLoader imageLoader = new GlideImageLoader();
                            // Pictures are loaded from the fixed image host followed by the item's
                            // relative picture path.
                            imageLoader.displayImage(mContext, "http://shop.example/" +
                                    recommendBean.getData().get(position).getPic_url(), (ImageView) holder.getView(R.id.iv_home_shop_pic));
                            holder.setText(R.id.tv_home_shop_title, recommendBean.getData().get(position).getTitle());
                            // The grid shows the market price field of each recommendation.
                            holder.setText(R.id.tv_price, recommendBean.getData().get(position).getPrice_market());
                            holder.getView(R.id.commond_item_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Tapping a recommended item opens its details screen by its
                                    // id.
                                    jumpGoodsDetail(recommendBean.getData().get(position).getId());
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    //猜你喜欢界面跳转
    private void jumpGoodsDetail(String id) {
        Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
        // Integer.valueOf throws NumberFormatException if the id string is not a decimal integer.
        intent.putExtra("goodsId", Integer.valueOf(id));
        intent.putExtra("come", "hotSell");
        // Started for a result with request code 1 on this fragment.
        startActivityForResult(intent, 1);
    }


    private void shopcarEditAllCheck() {
        // Replaces any earlier listener, since each non-empty load calls this again;
        // CompoundButton only fires it when the checked state actually changes.
        editShopCarAllCb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                shopcarAllIsChecked = b;
                // Marks every item and recomputes the totals before the edit list redraws.
                setAllSelected(b);
                shopcarEditAdapter.notifyDataSetChanged();
            }
        });
    }

    public void show() {
        // Posting defers the popup until the view is attached, because a popup cannot be shown
        // before its anchor has a window.
        shopcar_relate_load.post(new Runnable() {
            @Override
            public void run() {
                if (loadingWindow != null) {
                    loadingWindow.showLoadingWindow(shopcar_relate_load, getActivity());
                    loadingWindow.backgroundAlpha(0.7f, getActivity());
                }
            }
        });

    }

    private void getCartList() {
        // The request body is built by string concatenation; with user id 12 and token abc it
        // reads {"uid":12,"shop_id":"0","token":"abc"}, the uid unquoted and the shop id fixed at
        // "0".
        String json = "{" +
                "\"uid\":" + userId +
                ",\"shop_id\":" + "\"0\"" +
                ",\"token\":" + "\"" + SharedPreferencesUtils.getStringValue(mContext, "appToken", "") + "\"" +
                "}";
        Log.e("CART", "请求参数uid:" + userId);
        HttpShopCart.shopCartList(json, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(":KTY****", "" + e);
                // The loading window is closed on failure too, so it never stays up after a failed
                // load.
                loadingWindow.closeLoadingWindow();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "购物车数据：" + response);
                loadingWindow.closeLoadingWindow();
                ParentBean2 shopCartList = new Gson().fromJson(response, ParentBean2.class);
                // The item count is logged only when data is present, since getData() is null for
                // an empty cart.
                if (shopCartList.getData() != null) {
                    Log.e("CART", "购物车数据" + shopCartList.getData().getNiu_reponse().size());
                }
                // Only code 0 is handled; any other code leaves the list and views as they were.
                if (shopCartList.getCode() == 0) {
                    if (shopCartList.getData() == null) {
                        Toast.makeText(mContext, "购物车为空", Toast.LENGTH_SHORT).show();
                        // The list is cleared only when switching from a filled cart to an empty
                        // one. tvEditClick acts only while hasCartData is true.
                        if (hasCartData) {
                            shopCarGoodsDatas.clear();
                            initList();
                            shopcarAdapter.notifyDataSetChanged();
                        }
                        hasCartData = false;
                    } else {
                        // Marks the cart as filled, which enables the edit toggle in tvEditClick.
                        hasCartData = true;
                        // The first load adopts the server's list; later loads copy into the
                        // existing list because both adapters hold a reference to it.
                        if (shopCarGoodsDatas != null) {
                            shopCarGoodsDatas.clear();
                            shopCarGoodsDatas.addAll(shopCartList.getData().getNiu_reponse());
                        } else {
                            shopCarGoodsDatas = shopCartList.getData().getNiu_reponse();
                        }
                        Log.e("xiren", "当前数据总数1" + shopCarGoodsDatas.size());
                        initList();
                        // Tells the RecyclerView its size does not depend on its contents, so item
                        // changes need no relayout of the view itself.
                        shopCarRecyclerview.setHasFixedSize(true);
                        shopcarAdapter.notifyDataSetChanged();
                        // Select-all listeners are attached only after items exist for them to act
                        // on.
                        shopcarAllCheck();
                        shopcarEditAllCheck();
                    }
                }
            }
        });
    }

    private void initList() {
        // Both adapters and their layout managers are built on the first call only; this requires
        // shopCarGoodsDatas to be non-null then, which the filled-cart branch guarantees.
        if (shopcarAdapter == null) {
            shopcarAdapter = new CommonAdapter<ShopCarBean.ShopcarBean>(getActivity(), R.layout.item_rlv_shopcar,
                    shopCarGoodsDatas) {
                @Override
                protected void convert(ViewHolder holder, Object o, final int position) {
                    // Binding any row closes the loading window, so it disappears once the list
                    // starts to draw.
                    loadingWindow.closeLoadingWindow();
                    final ParentBean2.DataBean.NiuReponseBean shopCarListData = shopCarGoodsDatas.get(position);
                    Log.e("xiren", "当前数据总数2" + shopCarGoodsDatas.size());
                    holder.setText(R.id.tv_shop_title, shopCarGoodsDatas.get(position).getGoods_name());
                    holder.setText(R.id.tv_shop_price, "" + shopCarGoodsDatas.get(position).getPrice());
                    holder.setText(R.id.tv_shopcar_number, "" + shopCarGoodsDatas.get(position).getNum());

                    GlideImageLoader imageLoader = new GlideImageLoader();
                    ImageView icon = (ImageView) holder.getView(R.id.iv_shop_pic);
                    imageLoader.displayImage(mContext, "http://shop.example/" +
                            shopCarGoodsDatas.get(position).getPicture_info().getPic_cover(), icon);
                    CheckBox cbShopCheck = (CheckBox) holder.getView(R.id.cb_shop_check);
                    // A recycled row still holds the listener of the item it showed before.
                    cbShopCheck.setOnCheckedChangeListener(null);
                    // The box is set from the model while no listener is attached, so this does
                    // not trigger setAllPrice.
                    if (shopCarListData.isSelected()) {
                        cbShopCheck.setChecked(true);
                    } else {
                        cbShopCheck.setChecked(false);
                    }
                    cbShopCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // A toggle updates the model and recomputes the totals; the browsing
                            // list itself is not redrawn here.
                            shopCarListData.setSelected(isChecked);
                            setAllPrice();
                        }
                    });
                }
            };
            // Edit-mode rows: quantity controls, spec name, delete button and their own selection
            // box on the same item objects.
            shopcarEditAdapter = new CommonAdapter<ParentBean2.DataBean.NiuReponseBean>(getActivity(), R.layout.item_rlv_shopcar_edit,
                    shopCarGoodsDatas) {
                @Override
                protected void convert(ViewHolder holder, Object o, final int position) {
                    final ParentBean2.DataBean.NiuReponseBean data = shopCarGoodsDatas.get(position);
                    TextView tvShopNumber = (TextView) holder.getView(R.id.tv_shopcar_number);
                    tvShopNumber.setText("" + data.getNum());

                    ImageView imageView = (ImageView) holder.getView(R.id.iv_shopcar_goods_pic);
                    GlideImageLoader imageLoader = new GlideImageLoader();
                    imageLoader.displayImage(mContext, "http://shop.example/" +
                            data.getPicture_info().getPic_cover(), imageView);

                    //减号
                    holder.getView(R.id.rl_shopcar_edit_sub).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The loading window is anchored to the tapped row while the quantity
                            // request runs.
                            loadingWindow.showLoadingWindow(holder.getConvertView(), getActivity());
                            // The code 2 means decrease; editShopCarShopNumber adds one only for 1
                            // and subtracts for any other value.
                            editShopCarShopNumber(2, data.getCart_id() + "", position);
                            shopEditAdd = false;
                            // Records the quantity before the change; the server's new value is
                            // written later by the response callback.
                            goodsNum = data.getNum();
                        }
                    });
                    //加号
                    holder.getView(R.id.rl_shopcar_edit_add).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadingWindow.showLoadingWindow(holder.getConvertView(), getActivity());
                            // The code 1 means increase by one.
                            editShopCarShopNumber(1, data.getCart_id() + "", position);
                            goodsNum = data.getNum();
                        }
                    });
                    //规格名称
                    holder.setText(R.id.text_shopcar_edit_style, data.getSku_name());
                    //删除按钮
                    holder.getView(R.id.ll_shopcar_edit_delete).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deletion uses the position captured when this row was bound;
                            // deleteShopCart removes that index on success.
                            deleteShopCart(data.getCart_id() + "", position);
                        }
                    });
                    CheckBox cbShopEditCheck = (CheckBox) holder.getView(R.id.cb_shop_edit_check);
                    // Cleared for the same reason as in the browsing list before the model state
                    // is applied.
                    cbShopEditCheck.setOnCheckedChangeListener(null);
                    if (data.isSelected()) {
                        cbShopEditCheck.setChecked(true);
                    } else {
                        cbShopEditCheck.setChecked(false);
                    }
                    cbShopEditCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Edit-mode selection updates the same flag the browsing rows and the
                            // totals read.
                            data.setSelected(isChecked);
                            setAllPrice();
                        }
                    });
                }
            };
            // Each list gets its own vertical LinearLayoutManager; a RecyclerView cannot share
            // one.
            LinearLayoutManager shopcarEditLayout = new LinearLayoutManager(getActivity());
            shopcarEditLayout.setOrientation(OrientationHelper.VERTICAL);
            editRecyclerView.setLayoutManager(shopcarEditLayout);
            editRecyclerView.setAdapter(shopcarEditAdapter);
            LinearLayoutManager shopcarLayout = new LinearLayoutManager(getActivity());
            shopcarLayout.setOrientation(OrientationHelper.VERTICAL);
            shopCarRecyclerview.setLayoutManager(shopcarLayout);
            shopCarRecyclerview.setAdapter(shopcarAdapter);
            shopcarAdapter.notifyDataSetChanged();
            shopcarEditAdapter.notifyDataSetChanged();
        } else {
            // Later calls only refresh; the adapters already see the refilled list.
            shopcarAdapter.notifyDataSetChanged();
            shopcarEditAdapter.notifyDataSetChanged();
        }
    }

    private boolean shopEditAdd;

    private void editShopCarShopNumber(int add, String cart_id, final int position) {
        // The new quantity starts from the stored value, not from the text shown in the row; for
        // example a stored 3 and code 1 gives 4.
        num = shopCarGoodsDatas.get(position).getNum();
        if (add == 1) {
            num = num + 1;
        } else {
            num = num - 1;
        }
        // The quantity sent is never negative: a stored 0 with a decrease computes -1 and sends 0.
        String json = "{" +
                "\"cart_id\":" + cart_id +
                ",\"num\":" + (num < 0 ? 0 : num) +
                ",\"token\":" + "\"" + SharedPreferencesUtils.getStringValue(mContext, "appToken", "") + "\"" +
                "}";
        Log.e("CART", "cart_id:" + cart_id + ",num:" + (num < 0 ? 0 : num));
        HttpShopCart.editShopCartNumber(json, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingWindow.closeLoadingWindow();
            }

            @Override
            public void onResponse(String response, int id) {
                loadingWindow.closeLoadingWindow();
                ParentBean1 bean1 = new Gson().fromJson(response, ParentBean1.class);
                Log.e("TAG", bean1.toString());
                // On code 0 the row takes the new quantity and the edit list redraws; the browsing
                // list and totals catch up when tvEditClick leaves edit mode.
                if (bean1.getCode() == 0) {
                    shopCarGoodsDatas.get(position).setNum(num);
                    shopcarEditAdapter.notifyDataSetChanged();
                } else {
                    // Any other code shows the server's message and keeps the old quantity.
                    Toast.makeText(mContext, bean1.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void deleteShopCart(String cart_id, final int position) {
        // Failures are ignored; the row stays until a reload.
        HttpShopCart.deleteShopCart(cart_id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ParentBean1 bean1 = new Gson().fromJson(response, ParentBean1.class);
                Log.e("CART", "购物车删除商品" + bean1);
                if (bean1.getCode() == 0) {
                    // On success the item at the bound position is removed and both lists redraw
                    // from the shared list.
                    shopCarGoodsDatas.remove(position);
                    shopcarEditAdapter.notifyDataSetChanged();
                    shopcarAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, bean1.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void shopcarAllCheck() {
        // Mirrors shopcarEditAllCheck for the browsing list and writes the same shared flag.
        shopCarAllCb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                shopcarAllIsChecked = b;
                setAllSelected(b);
                shopcarAdapter.notifyDataSetChanged();
            }
        });
    }

    //设置所有商品选中状态
    private void setAllSelected(boolean isChecked) {
        // With a null or empty list nothing is changed and the totals are not recomputed.
        if (shopCarGoodsDatas != null && shopCarGoodsDatas.size() > 0) {
            for (int i = 0; i < shopCarGoodsDatas.size(); i++) {
                shopCarGoodsDatas.get(i).setSelected(isChecked);
            }
            setAllPrice();
        }
    }

    //判断是否登录，如果未登录，跳转到登录界面
    private void judgeLogin() {
        // Only the empty string counts as logged out; the id must already be loaded when this
        // runs.
        if (userId.equals("")) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            getActivity().startActivityForResult(intent, MainActivity.GO_HOME);
        }
    }

    @Override
    public void onClick(View view) {
        // Each check is independent; a click matches at most one of the four views.
        if (view == needLoginTv) {//跳转到登录界面
            Intent intent = new Intent(mContext, LoginActivity.class);
            getActivity().startActivityForResult(intent, MainActivity.GO_HOME);
        }
        if (view == editShopCarTv) {//编辑购物车
            tvEditClick();
        }
        if (view == collectTv) {//收藏所选中的商品的id
            muchGoodsCollect();
        }
        if (view == goToPayLl) {//获取已选中的商品并跳转到结算中心
            gotoPay();
        }
    }

    //购物车选择商品并点击
    private void gotoPay() {
        // getGotoPayGsonInfo returns null when nothing is selected, and TextUtils.isEmpty treats
        // null as empty, so the toast shows instead of checkout.
        if (TextUtils.isEmpty(getGotoPayGsonInfo())) {
            Toast.makeText(mContext, "请选择购买商品", Toast.LENGTH_SHORT).show();
        } else {
            // The JSON is built a second time just for the log; checkout itself rebuilds the
            // selection from the item list.
            Log.e("aa", getGotoPayGsonInfo());
            startConfirmOrder();
        }
    }

    private void startConfirmOrder() {
        List<ParentBean2.DataBean.NiuReponseBean> list = new ArrayList<>();
        // Selected items are gathered in list order, which is the order sent to the order screen.
        for (int i = 0; i < shopCarGoodsDatas.size(); i++) {
            if (shopCarGoodsDatas.get(i).isSelected()) {
                list.add(shopCarGoodsDatas.get(i));
            }
        }
        // Shop ids are joined with "-" and duplicates kept: three items from shops 5, 5 and 8 give
        // "5-5-8".
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                shop_ids = shop_ids + list.get(i).getShop_id();
            } else {
                shop_ids = shop_ids + list.get(i).getShop_id() + "-";
            }
        }
        Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
        Bundle bundle1 = new Bundle();
        // ArrayList implements Serializable, so the cast holds; the elements must be serializable
        // too for the bundle to be written.
        bundle1.putSerializable("goods_list", (Serializable) list);
        intent.putExtra("buyType", "1");
        // The price passed is the string from the last setAllPrice run.
        intent.putExtra("prices", priceall);
        intent.putExtra("goods", bundle1);
        // The joined shop ids are saved under "shop_ids" in shared preferences rather than in the
        // intent.
        SharedPreferencesUtils.setStringValue(getActivity(), "shop_ids", shop_ids.trim());
        // Required because mContext is the application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        // Cleared so the next checkout does not append to this one.
        shop_ids = "";
    }


    //获取所选中商品信息（用于购买跳转到订单确认页）
    private String getGotoPayGsonInfo() {
        List<ShopCarGoods> shopCarGoodsList = new ArrayList<>();
        // Returns null for a null or empty cart and also when no item is selected.
        if (shopCarGoodsDatas != null && shopCarGoodsDatas.size() != 0) {
            for (int i = 0; i < shopCarGoodsDatas.size(); i++) {
                if (shopCarGoodsDatas.get(i).isSelected()) {
                    ShopCarGoods shopCarGoods = new ShopCarGoods();
                    shopCarGoods.setId(shopCarGoodsDatas.get(i).getGoods_id() + "");
                    // Quantity and price are round-tripped through strings into ShopCarGoods
                    // fields.
                    shopCarGoods.setNum(Integer.parseInt(shopCarGoodsDatas.get(i).getNum() + ""));
                    shopCarGoods.setCart_id(shopCarGoodsDatas.get(i).getCart_id() + "");
                    shopCarGoods.setPrice_new(Double.parseDouble(shopCarGoodsDatas.get(i).getPrice() + ""));
                    shopCarGoodsList.add(shopCarGoods);
                }
            }
            if (shopCarGoodsList.size() == 0) {
                return null;
            }
            return new Gson().toJson(shopCarGoodsList);
        } else {
            return null;
        }
    }

    //多个商品收藏
    private void muchGoodsCollect() {
        List<String> collectGoodsId = new ArrayList<>();
        // With a null or empty cart nothing happens, not even the toast.
        if (shopCarGoodsDatas != null && shopCarGoodsDatas.size() != 0) {
            for (int i = 0; i < shopCarGoodsDatas.size(); i++) {
                ParentBean2.DataBean.NiuReponseBean shopData = shopCarGoodsDatas.get(i);
                if (shopData.isSelected()) {
                    collectGoodsId.add(shopData.getGoods_id() + "");
                }
            }
            if (collectGoodsId.size() == 0) {
                Toast.makeText(mContext, "请先选择需要收藏的商品", Toast.LENGTH_SHORT).show();
            } else {
                // Goods ids are sent as a JSON array of strings, such as ["12","40"].
                HttpShopCart.addMuchCollection(new Gson().toJson(collectGoodsId), goodsCollectCallback);
            }
        }
    }

    //点击编辑按钮后的变化
    private void tvEditClick() {
        // Nothing happens without cart data; the label text itself holds the mode, toggling
        // between "编辑" and "完成".
        if (hasCartData) {
            editShopCarTv.setFocusable(true);
            if (editShopCarTv.getText().toString().equals("编辑")) {
                editShopCarTv.setText("完成");
                shopCarAllCb.setVisibility(View.GONE);
                cb_shopcar_all_text.setVisibility(View.GONE);
                shopCarEditLl.setVisibility(View.VISIBLE);
                bottomEditLl.setVisibility(View.VISIBLE);
                shopCarLl.setVisibility(View.GONE);
                bottomNormalLl.setVisibility(View.GONE);
                shopcarEditAdapter.notifyDataSetChanged();
            } else if (editShopCarTv.getText().toString().equals("完成")) {
                shopCarAllCb.setVisibility(View.VISIBLE);
                cb_shopcar_all_text.setVisibility(View.VISIBLE);
                editShopCarTv.setText("编辑");
                shopCarEditLl.setVisibility(View.GONE);
                bottomEditLl.setVisibility(View.GONE);
                shopCarLl.setVisibility(View.VISIBLE);
                bottomNormalLl.setVisibility(View.VISIBLE);
                shopcarAdapter.notifyDataSetChanged();
                // Leaving edit mode redraws the browsing list and recomputes totals, which picks
                // up quantity changes made while editing.
                setAllPrice();
            }
            // Both select-all boxes are set from the shared flag; each listener fires only if its
            // box actually changes state, then reapplies the flag to every item.
            editShopCarAllCb.setChecked(shopcarAllIsChecked);
            shopCarAllCb.setChecked(shopcarAllIsChecked);
        }
    }

    //设置所有商品价格
    private String priceall;

    /**
     * Sums price times quantity over the selected items; with a null or empty list nothing is
     * written and the labels keep their previous text.
     */
    private void setAllPrice() {
        if (shopCarGoodsDatas != null && shopCarGoodsDatas.size() != 0) {
            int goodsNum = 0;
            double goodsPriceAll = 0;
            double goodsPriceTotal = 0;
            for (int i = 0; i < shopCarGoodsDatas.size(); i++) {
                ParentBean2.DataBean.NiuReponseBean shopData = shopCarGoodsDatas.get(i);
                if (shopData.isSelected()) {
                    goodsNum = goodsNum + shopData.getNum();
                    // Prices come as strings and are parsed per item; "19.9" with quantity 2 plus
                    // "5" with quantity 1 totals 44.8.
                    goodsPriceAll = goodsPriceAll + Double.valueOf(shopData.getPrice()) * shopData.getNum();
                    goodsPriceTotal = goodsPriceTotal + Double.valueOf(shopData.getPrice()) * shopData.getNum();
                }
            }
            // Both sums are rounded half-up to two decimals; new BigDecimal(double) uses the exact
            // binary value, so 0.125 becomes 0.13.
            BigDecimal bigDecimal = new BigDecimal(goodsPriceAll);
            goodsPriceAll = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            BigDecimal bigDecimal1 = new BigDecimal(goodsPriceTotal);
            goodsPriceTotal = bigDecimal1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            priceAllTv.setText("" + goodsPriceAll);
            priceTotalTv.setText("" + goodsPriceTotal);
            // Kept as a string so startConfirmOrder can pass it as the order price.
            priceall = "" + goodsPriceAll;
            goodsSumTv.setText("" + goodsNum);
        }

    }

    //初始化修改规格属性条
    private void initPopupWindow(final ShopCartChildrenBean.ShopCartChildrenData data) {

        // Inflated with no parent, since the popup supplies its own window.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.item_popupwindow_shopcar_edit, null);
        // Full width, height sized to its content.
        myPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        ImageView ivDelete = (ImageView) contentView.findViewById(R.id.iv_delete);
        TextView tvGoodsTitle = (TextView) contentView.findViewById(R.id.tv_shopcar_goods_title);
        TextView tvGoodsPrice = (TextView) contentView.findViewById(R.id.tv_shopcar_goods_price);
        ImageView ivGoodsPic = (ImageView) contentView.findViewById(R.id.iv_shopcar_goods_pic);
        // Title, price and picture come from fields set elsewhere, not from the spec response.
        tvGoodsPrice.setText("" + goodsPrice);
        tvGoodsTitle.setText(goodsTitle);
        GlideImageLoader imageLoader = new GlideImageLoader();
        imageLoader.displayImage(mContext, "http://shop.example/" + goodsPic, ivGoodsPic);
        RecyclerView rlvOptionsParent = (RecyclerView) contentView.findViewById(R.id.rlv_shopcar_options_parent);
        // Builds the spec groups and also stores them in the specs field for changeOptions.
        loadPopupWindowOptions(rlvOptionsParent, data.getSpec());

        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen values are turned into a key and matched against the child goods
                // list; no match gives null.
                String childGoodsId = getOptionsGoodsId(data.getChildrenGoods());
                if (!TextUtils.isEmpty((childGoodsId))) {
                    // The cart entry is changed to the matching child goods and the popup closes
                    // without waiting for the response.
                    HttpShopCart.editShopCart(mCurrentCartId, childGoodsId, editShopCartCallBack);
                    myPopupWindow.dismiss();
                } else {
                    // With no match the popup stays open so the user can pick again.
                    Toast.makeText(mContext, "没有您选择的商品类型，请重新选择", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                myPopupWindow.dismiss();
            }
        });
        // Focusable plus a non-null background and outside touchability let a touch outside or the
        // back key dismiss the popup.
        myPopupWindow.setFocusable(true);
        myPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        myPopupWindow.setOutsideTouchable(true);
        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupwindow隐藏时回调
            }
        });
    }

    //popuwindow操作

    private String mCurrentCartId;

    private void loadPopupWindowOptions(RecyclerView rlvParent, final List<ShopCartChildrenBean.Specs> specs) {
        // Stored so changeOptions can scan every group after a tap.
        this.specs = specs;
        LinearLayoutManager parentManager = new LinearLayoutManager(getActivity());
        parentManager.setOrientation(OrientationHelper.VERTICAL);
        rlvParent.setLayoutManager(parentManager);
        // Vertical list of spec groups; each row hosts its own grid of values.
        rlvParent.setAdapter(new CommonAdapter<ShopCartChildrenBean.Specs>(getActivity(),
                R.layout.item_rlv_shopcart_options_parent, specs) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                ShopCartChildrenBean.Specs spec = specs.get(position);
                holder.setText(R.id.tv_shopcar_options_name, spec.getName());
                final RecyclerView rlvChild = (RecyclerView) holder.getView(R.id.rlv_shopcar_options_value);
                // Each group row builds a fresh child adapter for that group's values.
                loadPopupWindowOptionsChild(rlvChild, spec.getChildren());
            }
        });
    }

    private void loadPopupWindowOptionsChild(final RecyclerView rlvChild,
                                             final List<ShopCartChildrenBean.Children> childrens) {
        // Values are laid out five per row.
        GridLayoutManager childManager = new GridLayoutManager(getActivity(), 5);
        rlvChild.setLayoutManager(childManager);
        rlvChild.setAdapter(new CommonAdapter<ShopCartChildrenBean.Children>(getActivity(),
                R.layout.item_rlv_shopcart_options_children, childrens) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                final ShopCartChildrenBean.Children children = childrens.get(position);
                TextView tvValue = (TextView) holder.getView(R.id.tv_shopcar_options_value);
                // Red text and border mark the selected value; others get black text and a white
                // border.
                if (children.isSelected()) {
                    tvValue.setTextColor(getResources().getColor(R.color.text_red));
                    tvValue.setBackgroundResource(R.drawable.shape_background_strock_radius_red);
                } else {
                    tvValue.setTextColor(getResources().getColor(R.color.text_black1));
                    tvValue.setBackgroundResource(R.drawable.shape_background_strock_radius_white);
                }
                holder.setText(R.id.tv_shopcar_options_value, children.getItem());
                holder.getConvertView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Updates selection within this group, then redraws only this group's
                        // grid.
                        setOptionsSelected(childrens, position);
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Single choice per group: with B selected in [A,B,C], tapping C leaves only C selected, and
     * tapping C again clears the group.
     */
    private void setOptionsSelected(List<ShopCartChildrenBean.Children> childrens, int position) {
        for (int i = 0; i < childrens.size(); i++) {
            if (i == position) {
                if (childrens.get(i).isSelected()) {
                    childrens.get(i).setSelected(false);
                } else {
                    childrens.get(i).setSelected(true);
                }
            } else {
                childrens.get(i).setSelected(false);
            }
        }
        // The map of chosen values is refreshed after every tap.
        changeOptions();

    }

    private void changeOptions() {
        // Records, for each group, the id of its selected value under that group's spec id; a
        // group with nothing selected keeps any entry it had before.
        for (int i = 0; i < specs.size(); i++) {
            List<ShopCartChildrenBean.Children> optionsChildrens = specs.get(i).getChildren();
            for (int j = 0; j < specs.get(i).getChildren().size(); j++) {
                if (optionsChildrens.get(j).isSelected()) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric value id.
                    optionsMap.put(optionsChildrens.get(j).getSpec_id(),
                            Integer.parseInt(optionsChildrens.get(j).getId()));
                }
            }
        }
    }

    /**
     * The edit-spec response is only logged; the cart is not reloaded here.
     */
    StringCallback editShopCartCallBack = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("aa", e + "");
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("aa", "编辑购物车" + response);
        }
    };

    private String getOptionsKey() {
        // Cleared first because the list is a field reused on every confirm.
        optionsId.clear();
        for (int i = 0; i < optionsMap.size(); i++) {
            // Reads values under the keys "1", "2", … up to the map's size, as strings.
            optionsId.add(optionsMap.get(i + 1 + ""));
        }
        // Bubble sort into ascending order, so the key does not depend on group order: values 7
        // and 3 become [3, 7].
        for (int i = 0; i < optionsId.size() - 1; i++) {
            for (int j = 0; j < optionsId.size() - i - 1; j++) {
                if (optionsId.get(j) > optionsId.get(j + 1)) {
                    int temp = optionsId.get(j);
                    optionsId.set(j, optionsId.get(j + 1));
                    optionsId.set(j + 1, temp);
                }
            }
        }
        String key = "";
        // Joins the sorted ids with "_": [3, 7] gives "3_7", and an empty list gives "".
        for (int i = 0; i < optionsId.size(); i++) {
            if (i == optionsId.size() - 1) {
                key = key + String.valueOf(optionsId.get(i));
            } else {
                key = key + String.valueOf(optionsId.get(i)) + "_";
            }
        }
        return key;
    }

    /**
     * Returns the goods id of the first child goods whose key equals the built key, or null when
     * none matches.
     */
    private String getOptionsGoodsId(List<ShopCartChildrenBean.ChildrenGoods> childGoods) {
        String key = getOptionsKey();
        String goodsId = null;
        Log.e("KTY ****", key);
        for (int i = 0; i < childGoods.size(); i++) {
            if (key.equals(childGoods.get(i).getKey())) {
                Log.e("aa", "key是啥：" + childGoods.get(i).getKey());
                goodsId = childGoods.get(i).getGoods_id();
                break;
            }
        }
        return goodsId;
    }
}
