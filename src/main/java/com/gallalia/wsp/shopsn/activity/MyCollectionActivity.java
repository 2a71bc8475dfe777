/*
 * Shows the goods the user stored under "appUserId" has collected, in a list that can be sorted by
 * price, tapped to open details, or long-pressed to delete after a confirm dialog, plus a popup
 * menu to the home and message screens. beforeInitView reads the user id, wires the sort bar and
 * menu and posts a loading window, and afterInitView starts the collection request, whose
 * callbacks close that window. A response with code 0 is parsed into bean and rendered by a new
 * adapter over bean's goods list. collectionList then points at that same list, so the price sort
 * reorders the rows in place. A successful delete reloads the whole list from the server.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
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

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.CollectionListBean;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpPersonCenter;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpShopCart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

public class MyCollectionActivity extends BaseActivity {

    private ImageView backIv;
    private RecyclerView mycollection_data_rlv;
    RelativeLayout collection_relative_load;
    LoadingWindow loadingWindow;
    /**
     * Last response with code 0; written only by showRecycle, and null until the first such
     * response, which SortList uses as its guard.
     */
    CollectionListBean bean;
    private CommonAdapter dataAdapter;
    private Context mContext;
    private String userId;

    LinearLayout search_sales_volume_ll, collection_linear_price;
    TextView collection_sales_text, collection_price_text, collection_linear_peoper;
    ImageView search_price_iv;

    /**
     * Starts as an empty placeholder and is replaced by the adapter's own list after each load, so
     * sorting it changes what the adapter shows.
     */
    List<CollectionListBean.DataBeanX.NiuReponseBean.DataBean> collectionList = new ArrayList<>();
    RelativeLayout rl_menu;
    private PopupWindow menuPopupWindow;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.my_collection_layout);
    }

    @Override
    public void beforeInitView() {
        loadingWindow = new LoadingWindow();
        mContext = this;
        // An empty default means no stored user, and that empty id is still sent to both the list
        // and delete requests.
        userId = SharedPreferencesUtils.getStringValue(mContext, "appUserId", "");

        rl_menu = (RelativeLayout) findViewById(R.id.rl_menu);
        rl_menu.setOnClickListener(this);
        mycollection_data_rlv = (RecyclerView) findViewById(R.id.mycollection_data_rlv);
        collection_relative_load = (RelativeLayout) findViewById(R.id.collection_relative_load);

        search_sales_volume_ll = (LinearLayout) findViewById(R.id.search_sales_volume_ll);

        collection_linear_price = (LinearLayout) findViewById(R.id.collection_linear_price);
        collection_linear_peoper = (TextView) findViewById(R.id.collection_linear_peoper);
        collection_sales_text = (TextView) findViewById(R.id.collection_sales_text);
        collection_price_text = (TextView) findViewById(R.id.collection_price_text);
        search_price_iv = (ImageView) findViewById(R.id.search_price_iv);

        collection_linear_price.setOnClickListener(this);
        collection_linear_peoper.setOnClickListener(this);
        search_sales_volume_ll.setOnClickListener(this);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mycollection_data_rlv.setLayoutManager(layoutManager);
        // Together with the layout manager settings, this configures the list before any adapter
        // exists; the adapter is attached later by showRecycle.
        mycollection_data_rlv.setHasFixedSize(true);
        mycollection_data_rlv.setNestedScrollingEnabled(false);
        // The loading window is shown here and closed in both callbacks of selectCollection, so
        // each load opens and closes it once.
        show();
    }

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {
        // Starts the first load; the same method is called again after every delete.
        selectCollection();
    }

    /**
     * 查询收藏接口
     */
    public void selectCollection() {
        HttpPersonCenter.myCollection(userId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa", "数据请求失败：" + e);
                loadingWindow.closeLoadingWindow();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "我的收藏数据" + response);
                // This parse only decides whether to render; showRecycle parses the same string
                // again into bean.
                CollectionListBean answer = new Gson().fromJson(response, CollectionListBean.class);
                // A null body or a non-zero code leaves bean, collectionList and the adapter as they
                // were.
                if (answer != null && answer.getCode() == 0) {
                    showRecycle(response);
                    // collectionList is the very list the new adapter renders, because showRecycle
                    // reparses the response and replaces bean. Sorting collectionList in place
                    // therefore reorders the visible rows, so it has to be taken after showRecycle.
                    collectionList = bean.getData().getNiu_reponse().getData();
                }
                loadingWindow.closeLoadingWindow();
            }
        });
    }

    /**
     * 显示加载框
     */
    public void show() {
        // Posting defers showing the window until the anchor view has been laid out, since a popup
        // cannot attach to a view that is not yet in a window.
        collection_relative_load.post(new Runnable() {
            public void run() {
                if (loadingWindow != null) {
                    loadingWindow.showLoadingWindow(collection_relative_load, MyCollectionActivity.this);
                    loadingWindow.backgroundAlpha(0.7f, MyCollectionActivity.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 展示适配器
     */
    public void showRecycle(String response) {
        // The fresh bean replaces the old one, and the item listeners below read the field at
        // click time, so they always see the latest load.
        bean = new Gson().fromJson(response, CollectionListBean.class);
        if (bean != null && bean.getCode() == 0) {
            // A new adapter is made on every load rather than refreshing the old one, so any
            // earlier sort order is lost on reload.
            dataAdapter = new CommonAdapter<CollectionListBean.DataBeanX.NiuReponseBean.DataBean>(mContext, R.layout.home_search_data_item, bean.getData().getNiu_reponse().getData()) {
                @Override
                protected void convert(ViewHolder holder, Object o, final int position) {
                    ImageView itemIcon = (ImageView) holder.getView(R.id.home_search_data_item_icon);
                    GlideImageLoader imageLoader = new GlideImageLoader();
                    // The image path from the server is appended to a fixed host prefix to form
                    // the full URL.
                    imageLoader.displayImage(mContext, "http://shop.example/" + bean.getData().getNiu_reponse().getData().get(position).getGoods_image(), itemIcon);

                    LinearLayout listItemLl = (LinearLayout) holder.getView(R.id.search_item_ll);
                    listItemLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("aa", "点击item");
                            Intent intent = new Intent(MyCollectionActivity.this, GoodsDetailsActivity.class);
                            // The same extras as jumpGoodsDetail, but started without a request
                            // code, so no result comes back here.
                            intent.putExtra("goodsId", bean.getData().getNiu_reponse().getData().get(position).getGoods_id());
                            intent.putExtra("come", "hotSell");
                            startActivity(intent);
                        }
                    });
                    listItemLl.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            // The goods id is turned into a string by concatenation, because the
                            // delete request takes it as text.
                            dialog(bean.getData().getNiu_reponse().getData().get(position).getGoods_id() + "");
                            return true;
                        }
                    });

                    TextView itemPrice = (TextView) holder.getView(R.id.home_search_data_item_price);
                    // The price is shown exactly as the bean holds it, converted by string
                    // concatenation with no formatting.
                    itemPrice.setText(bean.getData().getNiu_reponse().getData().get(position).getLog_price() + "");
                    TextView itemTitle = (TextView) holder.getView(R.id.home_search_data_item_title);
                    itemTitle.setText(bean.getData().getNiu_reponse().getData().get(position).getGoods_name());
                }
            };
            mycollection_data_rlv.setAdapter(dataAdapter);
        }
    }

    /**
     * 弹出dialog提示框
     */
    public void dialog(final String goodsid) {
        new AlertDialog.Builder(this)
                .setTitle("蔬菜联盟提示")
                .setMessage("是否删除当前关注商品?")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "2" argument is passed through unchanged to the delete request along
                        // with the user and goods id.
                        HttpShopCart.deleteCollection(userId, goodsid, "2", new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(MyCollectionActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Any response that reaches this callback counts as success; its
                                // body is not parsed or checked.
                                Toast.makeText(MyCollectionActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                // Reloading builds a new adapter and a new collectionList in
                                // server order. pricebool is not reset, so the next price tap
                                // continues from the last direction.
                                selectCollection();
                            }
                        });

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("alertdialog", " 请保存数据！");
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 跳转到商品详情
     */
    private void jumpGoodsDetail(String id) {
        Intent intent = new Intent(this.mContext, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", id);
        intent.putExtra("come", "hotSell");
        // Request code 1 routes the detail screen's result to this activity's result handling.
        startActivityForResult(intent, 1);
    }

    /**
     * 分享
     */
    private void showShare() {
        // The SDK is initialised with this activity before the share builder is created.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("标题");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("我是分享文本");
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl("http://sharesdk.cn");
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("我是测试评论文本");
        // The site name comes from the app's name resource, while the other share fields are fixed
        // text.
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://sharesdk.cn");
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onClickEvent(View v) {
        // These are separate ifs rather than else-ifs, but each view matches at most one branch.
        if (v == backIv) {
            finish();
        }
        if (v == search_sales_volume_ll) {      // 搜索条件销量
            chooseclick(1);
        }
        if (v == collection_linear_price) {   // 搜索条件价格
            chooseclick(2);
        }
        if (v == collection_linear_peoper) {       // 搜索条件人气
            chooseclick(3);
        }
        if (v == rl_menu) {
            // The menu anchors under rl_menu, and a fresh popup is inflated on every tap.
            initMenuPopupWindow(rl_menu);
        }
    }

    public void initMenuPopupWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        // WRAP_CONTENT in both directions sizes the popup to the inflated menu layout.
        menuPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);//设置PopupWindow可获得焦点
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置PopupWindow的背景
        menuPopupWindow.showAsDropDown(view, -70, -20);//设置PopupWindow显示的位置
        menuPopupWindow.setOutsideTouchable(true);//点击外部可关闭PopupWindow

        // 菜单项点击后跳转并关闭pop窗口
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag "toSorta" = "1" is saved before MainActivity starts, so that screen can
                // read it from the shared preferences.
                SharedPreferencesUtils.setStringValue(MyCollectionActivity.this, "toSorta", "1");
                Intent intent = new Intent(MyCollectionActivity.this, MainActivity.class);
                startActivity(intent);
                menuPopupWindow.dismiss();
            }
        });
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses the startActivity overload that takes a class, unlike the Intent-based
                // start just above.
                startActivity(MessageActivity.class);
                menuPopupWindow.dismiss();
            }
        });
    }

    /**
     * 条件选择点击字体颜色改变
     */
    public void chooseclick(int num) {
        // Only the price choice (2) changes the list; 1 and 3 only move the red highlight to sales
        // or popularity.
        if (num == 1) {
            collection_sales_text.setTextColor(getResources().getColor(R.color.red));
            collection_price_text.setTextColor(getResources().getColor(R.color.text_black1));
            collection_linear_peoper.setTextColor(getResources().getColor(R.color.text_black1));
        } else if (num == 2) {
            // pricebool flips before sorting: it starts true, so the first tap sets it to false
            // and sorts high to low with the top icon, and the second tap sorts low to high with
            // the down icon.
            if (pricebool) {
                search_price_iv.setImageResource(R.drawable.icon_price_sort_top_red);
                pricebool = false;
            } else {
                search_price_iv.setImageResource(R.drawable.icon_price_sort_down_red);
                pricebool = true;
            }
            SortList(pricebool);
            collection_sales_text.setTextColor(getResources().getColor(R.color.text_black1));
            collection_price_text.setTextColor(getResources().getColor(R.color.red));
            collection_linear_peoper.setTextColor(getResources().getColor(R.color.text_black1));
        } else {
            collection_sales_text.setTextColor(getResources().getColor(R.color.text_black1));
            collection_price_text.setTextColor(getResources().getColor(R.color.text_black1));
            collection_linear_peoper.setTextColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Holds the direction of the last price sort; only chooseclick changes it, and a reload leaves
     * it as it was.
     */
    private boolean pricebool = true;

    /**
     * 按价格排序
     */
    public void SortList(boolean pricebools) {
        // Nothing to sort before the first load with code 0.
        if (bean == null) {
            return;
        }
        // A true argument sorts ascending and false sorts descending; both directions use the same
        // integer difference of prices.
        if (pricebools) {       //升序
            Collections.sort(collectionList, new Comparator<CollectionListBean.DataBeanX.NiuReponseBean.DataBean>() {
                @Override
                public int compare(CollectionListBean.DataBeanX.NiuReponseBean.DataBean o1, CollectionListBean.DataBeanX.NiuReponseBean.DataBean o2) {
                    int i = 0;
                    try {
                        // Both prices are cast to int before subtracting, so for fractional prices
                        // such as 12.9 and 12.1 both become 12 and compare equal. Collections.sort
                        // is stable, so such goods keep their earlier relative order.
                        i = (int) o1.getLog_price() - (int) o2.getLog_price();
                        if (i == 0) {
                            i = (int) o1.getLog_price() - (int) o2.getLog_price();
                        }
                    } catch (Exception e) {
                        // An exception while reading a price leaves i at 0, so that pair is
                        // treated as equal instead of stopping the sort.
                        Log.e("e", e.toString());
                    }
                    return i;
                }
            });
        } else {          //降序
            Collections.sort(collectionList, new Comparator<CollectionListBean.DataBeanX.NiuReponseBean.DataBean>() {
                @Override
                public int compare(CollectionListBean.DataBeanX.NiuReponseBean.DataBean o1, CollectionListBean.DataBeanX.NiuReponseBean.DataBean o2) {
                    int i = 0;
                    try {
                        i = (int) o2.getLog_price() - (int) o1.getLog_price();
                        if (i == 0) {
                            i = (int) o2.getLog_price() - (int) o1.getLog_price();
                        }
                    } catch (Exception e) {
                        Log.e("e", e.toString());
                    }
                    return i;
                }
            });
        }
        // collectionList is already the bean's list, so this stores the same, now sorted, object
        // back. dataAdapter is not null here, because bean and the adapter are set together in
        // showRecycle for code 0.
        bean.getData().getNiu_reponse().setData(collectionList);
        // A full data refresh redraws every row, since a sort can move any item.
        dataAdapter.notifyDataSetChanged();
    }
}
