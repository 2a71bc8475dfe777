/*
 * Runs a product search screen in two modes chosen by the goods_list_type extra. With "home" it
 * shows hot search words and a stored keyword history, and it searches by a typed or tapped
 * keyword. Any other value loads the goods of the category given in the classId extra. Both paths
 * end in stringCallback, which parses the reply, builds the result adapter in showRecycle and
 * keeps the parsed goods list in dataLists. displayDataView switches between the normal, loading,
 * data and error panels, and the sort bar reorders dataLists in place, writes it back into
 * homeSearchDataBean and refreshes the adapter.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.gallalia.wsp.shopsn.model.GetHotsearchConfigModel;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.OkHttpUtils;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpShopCart;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * beforeInitView has to run before initView and afterInitView, because both branch on
 * goodsListType, which it sets. afterInitView also uses the recycler views that initView looks up,
 * so it comes last. Each result row can open goods details or post an add-to-cart request for one
 * unit.
 */
public class HomeSearchActivity extends BaseActivity {
    private LinearLayout loadErrorLinearLayout;
    /**
     * These four keys are the only values displayDataView reacts to, and each one selects a fixed
     * set of visible panels.
     */
    private static String DISPLAY_DATA_VIEW = "data";
    private static String DISPLAY_NORMAL_VIEW = "normal";
    private static String DISPLAY_ERROR_VIEW = "error";
    private static String DISPLAY_LOAD_VIEW = "load";
    private RecyclerView hotRecyclerView;
    private RecyclerView historyRecyclerView;
    private RecyclerView dataRecyclerView;
    private LinearLayout hotLinearLayout;
    private LinearLayout historyLinearlayout;
    private EditText searchEt;
    private TextView itemAddShopcar;
    private LinearLayout listItemLl;
    private TextView emptyHistoryTv;
    private TextView itemPrice;
    private Context mContext;
    private CommonAdapter dataAdapter;
    /**
     * Holds the comma-joined keywords, newest first, and mirrors the searchHistoryKeyWord
     * preference. It is "" when nothing is stored.
     */
    private String searchHistory;
    /**
     * Read only when goodsListType is not "home", so it stays null in home mode.
     */
    private String classId;
    private List<String> historyList;
    private RelativeLayout cancelRl;
    /**
     * The enter key, a history tap or a hot-word tap sets this just before calling search().
     */
    private String keyWord;
    private LinearLayout dataLinearLayout;
    private CommonAdapter historyAdapter;
    private LinearLayout loadLinearlayout;
    private CommonAdapter hotAdapter;
    /**
     * Holds the latest parsed reply and is replaced on every successful response. Row binding
     * reads goods from it by position, so changing its list changes what the rows show.
     */
    private HomeSearchDataBean1 homeSearchDataBean;
    private List<HomeSearchDataBean1.DataBeanX.NiuReponseBean.DataBean> dataList;
    private ImageView itemIcon;
    private TextView itemTitle;
    private TextView itemComment;
    private TextView itemFindSimilar;
    private TextView historyItemTv;
    private ImageView itemShare;
    private TextView hotItemTv;
    private String goodsListType;
    private String userId;
    private int page = 0;

    /**
     * Stays empty until a reply with code 0 arrives. From then on it is the same list object that
     * homeSearchDataBean holds, which lets the sorts reorder the shown rows.
     */
    private List<HomeSearchDataBean1.DataBeanX.NiuReponseBean.DataBean> dataLists = new ArrayList<>();
    private int condition = 0;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.home_search_layout);
    }

    @Override
    public void beforeInitView() {
        // The sort-bar views are looked up here and not in initView. onClickEvent tells their
        // clicks apart by comparing view identity.
        search_sales_volume_ll = (LinearLayout) findViewById(R.id.search_sales_volume_ll);
        search_price_linear = (LinearLayout) findViewById(R.id.search_price_linear);
        search_sales_text = (TextView) findViewById(R.id.search_sales_text);
        search_price_text = (TextView) findViewById(R.id.search_price_text);
        search_peoper_text = (TextView) findViewById(R.id.search_peoper_text);

        search_price_iv = (ImageView) findViewById(R.id.search_price_iv);

        search_sales_volume_ll.setOnClickListener(this);
        search_price_linear.setOnClickListener(this);
        search_peoper_text.setOnClickListener(this);

        mContext = this;
        // userId is "" when no appUserId is stored, and addShopCar sends it unchanged.
        userId = SharedPreferencesUtils.getStringValue(mContext, "appUserId", "");
        Intent intent = getIntent();
        goodsListType = intent.getStringExtra("goods_list_type");
        searchHistory = SharedPreferencesUtils.getStringValue(mContext, "searchHistoryKeyWord", "");
        // "home" means keyword search. Any other value means a category listing, which needs
        // classId from the same intent.
        if (!goodsListType.equals("home")) {
            classId = intent.getStringExtra("classId");
        }
    }

    StringCallback stringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Any network failure replaces whichever panel is showing with the error panel,
            // including the hot and history panels.
            HomeSearchActivity.this.displayDataView(HomeSearchActivity.DISPLAY_ERROR_VIEW);

        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("aa", "搜索数据：" + response);

            homeSearchDataBean = new Gson().fromJson(response, HomeSearchDataBean1.class);
            showRecycle(response);

            // Read only after showRecycle(), because showRecycle() parses the response again and
            // replaces homeSearchDataBean. Taken from the new object, dataLists is the same list
            // the sorts below reorder and write back. A refusal brings no list.
            if (homeSearchDataBean.getCode() == 0) {
                dataLists = homeSearchDataBean.getData().getNiu_reponse().getData();
            }
        }
    };

    /**
     * Matching is by string content. A value that matches none of the four keys leaves every panel
     * as it is. Only the normal state shows emptyHistoryTv together with the hot and history
     * panels.
     */
    public void displayDataView(String displayWhat) {
        if (displayWhat.equals(DISPLAY_DATA_VIEW)) {
            dataLinearLayout.setVisibility(View.VISIBLE);
            loadLinearlayout.setVisibility(View.GONE);
            loadErrorLinearLayout.setVisibility(View.GONE);
            emptyHistoryTv.setVisibility(View.GONE);
            hotLinearLayout.setVisibility(View.GONE);
            historyLinearlayout.setVisibility(View.GONE);
        }

        if (displayWhat.equals(DISPLAY_LOAD_VIEW)) {
            loadLinearlayout.setVisibility(View.VISIBLE);
            dataLinearLayout.setVisibility(View.GONE);
            loadErrorLinearLayout.setVisibility(View.GONE);
            emptyHistoryTv.setVisibility(View.GONE);
            hotLinearLayout.setVisibility(View.GONE);
            historyLinearlayout.setVisibility(View.GONE);
        }

        if (displayWhat.equals(DISPLAY_NORMAL_VIEW)) {
            hotLinearLayout.setVisibility(View.VISIBLE);
            historyLinearlayout.setVisibility(View.VISIBLE);
            emptyHistoryTv.setVisibility(View.VISIBLE);
            loadLinearlayout.setVisibility(View.GONE);
            dataLinearLayout.setVisibility(View.GONE);
            loadErrorLinearLayout.setVisibility(View.GONE);
        }

        if (displayWhat.equals(DISPLAY_ERROR_VIEW)) {
            loadErrorLinearLayout.setVisibility(View.VISIBLE);
            loadLinearlayout.setVisibility(View.GONE);
            dataLinearLayout.setVisibility(View.GONE);
            emptyHistoryTv.setVisibility(View.GONE);
            hotLinearLayout.setVisibility(View.GONE);
            historyLinearlayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        /*初始化页面控件*/
        searchEt = (EditText) findViewById(R.id.home_search_et);
        hotLinearLayout = (LinearLayout) findViewById(R.id.home_search_hot_ll);
        historyLinearlayout = (LinearLayout) findViewById(R.id.home_search_history_ll);
        dataLinearLayout = (LinearLayout) findViewById(R.id.home_search_data_ll);
        hotRecyclerView = (RecyclerView) findViewById(R.id.home_search_hot_rlv);
        historyRecyclerView = (RecyclerView) findViewById(R.id.home_search_history_rlv);
        loadErrorLinearLayout = (LinearLayout) findViewById(R.id.home_search_load_error_ll);
        dataRecyclerView = (RecyclerView) findViewById(R.id.home_search_data_rlv);
        loadLinearlayout = (LinearLayout) findViewById(R.id.goods_search_loading_ll);
        cancelRl = (RelativeLayout) findViewById(R.id.home_search_cancle);
        cancelRl.setOnClickListener(this);
        emptyHistoryTv = (TextView) findViewById(R.id.home_search_empty_history_tv);
        emptyHistoryTv.setOnClickListener(this);

        // Home mode opens on the hot and history panels. Category mode shows the data panel, and
        // getTypeData then switches at once to the loading panel until the reply arrives.
        if (goodsListType.equals("home")) {
            displayDataView(HomeSearchActivity.DISPLAY_NORMAL_VIEW);
        } else {
            displayDataView(HomeSearchActivity.DISPLAY_DATA_VIEW);
            getTypeData();
        }
        // Hot words and history words are both laid out as a three-column grid.
        hotRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        historyRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置成平滑的滚动
        layoutManager.setSmoothScrollbarEnabled(true);
        //自动测量
        layoutManager.setAutoMeasureEnabled(true);
        dataRecyclerView.setLayoutManager(layoutManager);
        //设置固定大小
        dataRecyclerView.setHasFixedSize(true);

        dataRecyclerView.setNestedScrollingEnabled(false);

        searchEt.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener checks only the key code and not the action, so it runs for both
                // the press and the release. Clearing the field on the first pass means the second
                // pass reads an empty keyword, which search() ignores, so one enter press sends
                // one request.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //隐藏软件键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    /*搜索关键词*/
                    keyWord = searchEt.getText().toString().trim();
                    searchEt.setText("");
                    search();
                }
                // Returning false leaves the key event unconsumed, so the EditText still applies
                // its own default handling.
                return false;
            }
        });
    }


    /**
     * For classId "2" the condition becomes "ng.category_id=2", embedded in a JSON string with
     * page_index 1 and page_size 0. The reply goes to the same stringCallback that keyword search
     * uses.
     */
    private void getTypeData() {
        displayDataView(HomeSearchActivity.DISPLAY_LOAD_VIEW);
        /*ng.category_id=2**/
        String categoryCondition = "ng.category_id=" + classId;
        String commonParam = "{\"page_index\":1," + "\"page_size\":0," +
                "\"condition\":\"" + categoryCondition
                + "\",\"order \":\"\"}";
        HttpHome.goodlistCategoryList(commonParam, "", 1, stringCallback);

    }

    /**
     * An empty keyword does nothing. Typed input is trimmed first, so whitespace alone also does
     * nothing, while history and hot taps pass their text untrimmed. The keyword is saved to
     * history when the request is sent, not when it succeeds.
     */
    private void search() {
        if (keyWord != null && !keyWord.equals("")) {
            displayDataView(HomeSearchActivity.DISPLAY_LOAD_VIEW);
            HttpHome.goodsList(keyWord, "", 1, stringCallback);
            addSearchHistory(keyWord);
            Log.e("keyWord", "搜索数据keyWord：" + keyWord);
        }
    }

    /**
     * A new adapter is built for every successful reply and the old one is not updated. Any code
     * other than 0 shows the error panel. convert reads each row from homeSearchDataBean by
     * position rather than from the item passed in, so rewriting that bean's list in the sort
     * methods changes what the rows display.
     */
    public void showRecycle(String response) {
        homeSearchDataBean = new Gson().fromJson(response, HomeSearchDataBean1.class);
        if (homeSearchDataBean.getCode() == 0) {
            if (homeSearchDataBean != null) {
                dataAdapter = new CommonAdapter<HomeSearchDataBean1.DataBeanX.NiuReponseBean.DataBean>(mContext,
                        R.layout.home_search_data_item, homeSearchDataBean.getData().getNiu_reponse().getData()) {
                    @Override
                    protected void convert(ViewHolder holder, Object o, final int position) {
                        dataList = homeSearchDataBean.getData().getNiu_reponse().getData();
                        // These row views are held in fields only for the bind in progress and are
                        // overwritten on each bind. The click listeners below capture the final
                        // position, not these fields.
                        itemIcon = (ImageView) holder.getView(R.id.home_search_data_item_icon);
                        GlideImageLoader imageLoader = new GlideImageLoader();

                        // The image address is a fixed host prefix followed by the goods' small
                        // cover path.
                        imageLoader.displayImage(mContext, "http://shop.example/" + homeSearchDataBean.getData().getNiu_reponse().getData().get(position).getPic_cover_small(), itemIcon);

                        listItemLl = (LinearLayout) holder.getView(R.id.search_item_ll);
                        listItemLl.setOnClickListener(new View.OnClickListener() {  //点击跳转详情
                            @Override
                            public void onClick(View v) {
                                Log.e("aa", "点击item");
                                // Details open with the goods id and the come marker "hotSell".
                                // This screen then finishes, so going back from details does not
                                // return to these results.
                                Intent intent = new Intent(HomeSearchActivity.this, GoodsDetailsActivity.class);
                                intent.putExtra("goodsId", homeSearchDataBean.getData().getNiu_reponse().getData().get(position).getGoods_id());
                                intent.putExtra("come", "hotSell");

                                startActivity(intent);
                                finish();
                            }
                        });
                        itemPrice = (TextView) holder.getView(R.id.home_search_data_item_price);
                        itemPrice.setText(homeSearchDataBean.getData().getNiu_reponse().getData().get(position).getPrice() + "");

                        itemShare = (ImageView) holder.getView(R.id.home_search_data_item_share);
                        // Share only writes a log line and has no other effect.
                        itemShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("aa", "分享");
                            }
                        });
                        itemAddShopcar = (TextView) holder.getView(R.id.home_search_data_item_add_shopcart);
                        itemAddShopcar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("aa", "加入购物车");
                                // The goods id and the price are turned into strings by
                                // concatenation, so the price sent is the same value the row
                                // displays.
                                addShopCar(homeSearchDataBean.getData().getNiu_reponse().getData().get(position).getGoods_id() + "",
                                        homeSearchDataBean.getData().getNiu_reponse().getData().get(position).getPrice() + "");


                            }
                        });
                        itemTitle = (TextView) holder.getView(R.id.home_search_data_item_title);
                        itemTitle.setText(homeSearchDataBean.getData().getNiu_reponse().getData().get(position).getGoods_name());
                        itemComment = (TextView) holder.getView(R.id.home_search_data_item_comment);
                        itemComment.setText("已有" + homeSearchDataBean.getData().getNiu_reponse().getData().get(position).getEvaluates() + "人评论");
                        itemFindSimilar = (TextView) holder.getView(R.id.home_search_data_item_find_similar);
                        // Find similar only writes a log line and has no other effect.
                        itemFindSimilar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("aa", "找相似");
                            }
                        });
                    }
                };
                // Setting the adapter comes before the panel switch, so the data panel first
                // appears with the new rows already attached.
                dataRecyclerView.setAdapter(dataAdapter);
                displayDataView(HomeSearchActivity.DISPLAY_DATA_VIEW);
            } else {
                displayDataView(HomeSearchActivity.DISPLAY_ERROR_VIEW);
            }
        } else {
            displayDataView(HomeSearchActivity.DISPLAY_ERROR_VIEW);
        }
    }

    /**
     * Asks for one unit of the goods at the price passed in. integral_rebate and warehouse_id are
     * sent as the fixed value "1" for every item.
     */
    private void addShopCar(String id, String price) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("app_user_id", userId);
        paramsMap.put("goods_id", id);

        paramsMap.put("goods_num", "1");
        paramsMap.put("price_new", price);
        paramsMap.put("integral_rebate", "1");
        paramsMap.put("warehouse_id", "1");
        Log.e("aa","id："+id+"price："+price);
        HttpShopCart.addShopCart(paramsMap, addShopCarTvCallback, "");
    }

    StringCallback addShopCarTvCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Network failures show a short failure toast and log the exception.
            Toast.makeText(mContext,"加入购物车失败",Toast.LENGTH_SHORT).show();
            Log.e("aa","加入购物车失败:"+e);
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("aa","加入购物车数据："+response);

            ParentBean1 bean=new Gson().fromJson(response,ParentBean1.class);
            // Code 0 shows a success toast, and any other code shows the server's own message.
            Toast.makeText(mContext,bean.getCode() == 0 ? "成功" : bean.getMessage(),Toast.LENGTH_SHORT).show();
        }
    };

    /*添加历史搜索热词*/

    private void addSearchHistory(String keyWord) {
        // Starting from "", searching "tea" stores "tea," and then searching "cup" stores
        // "cup,tea,". Repeated keywords are stored again and nothing is trimmed or capped. The
        // on-screen list only picks this up the next time setHistoryViewData runs.
        searchHistory = keyWord + "," + searchHistory;
        SharedPreferencesUtils.setStringValue(mContext, "searchHistoryKeyWord", searchHistory);
    }

    @Override
    public void afterInitView() {
        /*初始化数据*/
        if (goodsListType.equals("home")) {
            setHotViewData();/*设置热搜热词*/
            setHistoryViewData(1);/*设置搜索历史*/
        }
    }

    /*设置搜索历史*/
    private void setHistoryViewData(int num) {
        historyList = new ArrayList<>();

        // "cup,tea," splits into ["cup", "tea"] because String.split drops trailing empty strings.
        // An empty history "" splits into [""], so the list then holds one blank entry.
        String[] searches = searchHistory.split(",");
        for (int i = 0; i < searches.length; i++) {
            historyList.add(searches[i]);
        }

        historyAdapter = new CommonAdapter<String>(mContext, R.layout.home_search_rlv_item, historyList) {
            @Override
            protected void convert(final ViewHolder holder, Object o, int position) {
                holder.setText(R.id.item_search_title, historyList.get(position));

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyword is read back from the row view and not from historyList. The
                        // cast requires the item layout's root view to be the TextView itself.
                        keyWord = ((TextView) holder.getConvertView()).getText().toString();
                        search();
                    }
                });
            }

        };

        // 0 attaches an emptied list, which is used after clearing. 1 attaches the full list. Any
        // other value builds the adapter but leaves the recycler view unchanged.
        if (num == 0) {
            historyList.clear();
            historyRecyclerView.setAdapter(historyAdapter);
        }
        if (num == 1) {
            historyRecyclerView.setAdapter(historyAdapter);
        }

    }

    /*设置热搜热词*/

    private void setHotViewData() {
        OkHttpUtils okHttpUtils = OkHttpUtils.getInstance(this, false);

        // The reply is parsed into GetHotsearchConfigModel, whose niu_reponse is a plain list of
        // hot words.
        okHttpUtils.getRequest("http://shop.example/api/Config/getHotsearchConfig", GetHotsearchConfigModel.class, new OkHttpUtils.RequestJsonBeanCallBack<GetHotsearchConfigModel>() {
            @Override
            public void success(final GetHotsearchConfigModel result) {
                hotAdapter = new CommonAdapter<String>(HomeSearchActivity.this,
                        R.layout.home_search_rlv_item, result.getData().getNiu_reponse()) {
                    @Override
                    protected void convert(final ViewHolder holder, Object o, final int position) {

                        // Each hot word is read again from the reply by position, and a tap runs
                        // the same search() path as typed input.
                        holder.setText(R.id.item_search_title, result.getData().getNiu_reponse().get(position));
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Log.e("aa", ((TextView) holder.getConvertView()).getText().toString());
                                keyWord = ((TextView) holder.getConvertView()).getText().toString();
                                search();
                            }
                        });

                    }

                };
                hotRecyclerView.setAdapter(hotAdapter);

            }

            @Override
            public void error(IOException e) {

            }
        });
    }


    @Override
    public void onClickEvent(View v) {
        // Clears both the stored preference and the in-memory string, then attaches an empty list.
        // Without resetting searchHistory, the next search would prepend to the old text.
        if (v == emptyHistoryTv) {
            SharedPreferencesUtils.setStringValue(mContext, "searchHistoryKeyWord", "");
            searchHistory = "";
            setHistoryViewData(0);
        }
        if (v == cancelRl) {
            HomeSearchActivity.this.finish();
        }

        // Sales sorts the results and highlights its own tab, while the price arrow goes back to
        // its neutral icon.
        if (v == search_sales_volume_ll) {

            salesshow();

            search_price_iv.setImageResource(R.drawable.icon_price_sort);
            search_sales_text.setTextColor(getResources().getColor(R.color.red));
            search_price_text.setTextColor(getResources().getColor(R.color.text_black1));
            search_peoper_text.setTextColor(getResources().getColor(R.color.text_black1));
        }
        if (v == search_price_linear) {
            // pricebool starts true, so the first tap sets it to false and sorts descending, and
            // the second tap sorts ascending. The arrow icon is chosen before the flip.
            if (pricebool) {
                search_price_iv.setImageResource(R.drawable.icon_price_sort_top_red);
                pricebool=false;
            } else {
                search_price_iv.setImageResource(R.drawable.icon_price_sort_down_red);
                pricebool=true;
            }
            SortList(pricebool);

            search_sales_text.setTextColor(getResources().getColor(R.color.text_black1));
            search_price_text.setTextColor(getResources().getColor(R.color.red));
            search_peoper_text.setTextColor(getResources().getColor(R.color.text_black1));
        }
        // The third tab only changes colours. It sends no request and does not reorder the list.
        if (v == search_peoper_text) {
            search_price_iv.setImageResource(R.drawable.icon_price_sort);
            search_sales_text.setTextColor(getResources().getColor(R.color.text_black1));
            search_price_text.setTextColor(getResources().getColor(R.color.text_black1));
            search_peoper_text.setTextColor(getResources().getColor(R.color.red));
        }


    }

    private LinearLayout search_sales_volume_ll;//销量
    private LinearLayout search_price_linear;//价格
    private TextView search_sales_text, search_price_text, search_peoper_text;
    private ImageView search_price_iv;

    //按销量升序

    public void salesshow() {

        // The comparator subtracts the sales figures, so sales 5 and 12 give 5 - 12 = -7 and 5 is
        // placed first, which gives ascending order. Any exception while reading or converting
        // sales makes that pair compare as equal.
        Collections.sort(dataLists, new Comparator<HomeSearchDataBean1.DataBeanX.NiuReponseBean.DataBean>() {

            @Override
            public int compare(HomeSearchDataBean1.DataBeanX.NiuReponseBean.DataBean o1, HomeSearchDataBean1.DataBeanX.NiuReponseBean.DataBean o2) {
                int compareflag = 0;
                try {
                    compareflag = Integer.valueOf(o1.getSales()).intValue() - Integer.valueOf(o2.getSales()).intValue();
                    if (compareflag == 0) {
                        compareflag = Integer.valueOf(o1.getSales()).intValue() - Integer.valueOf(o2.getSales()).intValue();
                    }
                } catch (Exception e) {
                    Log.e("e", e.toString());
                }
                return compareflag;

            }
        });

        // The sorted list is written back into the bean that convert reads from, and then the rows
        // are redrawn. dataAdapter must already exist, which happens only after showRecycle has
        // handled a successful reply.
        homeSearchDataBean.getData().getNiu_reponse().setData(dataLists);
        dataAdapter.notifyDataSetChanged();

    }

    //按价格排序，true为升序，false为降序

    private boolean pricebool = true;
    /**
     * Ascending order compares o1 with o2, and the descending branch swaps the arguments. Both
     * branches sort dataLists in place and then redraw through the same write-back used for sales.
     */
    public void SortList(boolean pricebools) {

        if (pricebools) {
            Collections.sort(dataLists, new Comparator<HomeSearchDataBean1.DataBeanX.NiuReponseBean.DataBean>() {

                @Override
                public int compare(HomeSearchDataBean1.DataBeanX.NiuReponseBean.DataBean o1, HomeSearchDataBean1.DataBeanX.NiuReponseBean.DataBean o2) {
                    int compareflag = 0;
                    try {
                        // Compared with their fractions, so 9.5 sorts before 9.9. Collections.sort
                        // is stable, so equal prices keep their earlier relative order.
                        compareflag = Double.compare(o1.getPrice(), o2.getPrice());
                        if (compareflag == 0) {
                            compareflag = (int) o1.getPrice() - (int) o2.getPrice();
                        }
                    } catch (Exception e) {
                        Log.e("e", e.toString());
                    }
                    return compareflag;

                }
            });

        } else {

            Collections.sort(dataLists, new Comparator<HomeSearchDataBean1.DataBeanX.NiuReponseBean.DataBean>() {

                @Override
                public int compare(HomeSearchDataBean1.DataBeanX.NiuReponseBean.DataBean o1, HomeSearchDataBean1.DataBeanX.NiuReponseBean.DataBean o2) {
                    int compareflag = 0;
                    try {
                        // Swapping the arguments reverses the order, so 9.9 now comes before 9.5.
                        // Ties still keep their earlier relative order, because the sort is
                        // stable.
                        compareflag = Double.compare(o2.getPrice(), o1.getPrice());
                        if (compareflag == 0) {
                            compareflag = (int) o2.getPrice() - (int) o1.getPrice();
                        }
                    } catch (Exception e) {
                        Log.e("e", e.toString());
                    }
                    return compareflag;

                }
            });
        }
        // Without this write-back and refresh the reordered dataLists would not show, because rows
        // are read through homeSearchDataBean.
        homeSearchDataBean.getData().getNiu_reponse().setData(dataLists);

        dataAdapter.notifyDataSetChanged();

    }
}
