/*
 * Shows a two-pane category browser: a left list of top-level categories and a right list of
 * groups, each with a three-column grid of its child categories. setData fetches the whole
 * category tree once through HttpSort and keeps it in menuData; the left list holds the entries
 * whose pid is 0. Tapping a left row calls twoMenu, which filters that same tree for the row's
 * children and binds one grid per child through threeMenu. The selected category id is carried in
 * the shared preference key sortId, which onCreateView and onHiddenChanged read and then reset,
 * and which a left-row tap writes again. Tapping a grid cell opens HomeSearchActivity with the
 * chosen category id.
 */
package com.gallalia.wsp.shopsn.fragment.main;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.activity.HomeSearchActivity;
import com.gallalia.wsp.shopsn.activity.MessageActivity;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.MultiItemTypeAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.SortMenuDataBean1;
import com.gallalia.wsp.shopsn.bean.SortSonDataBean1;
import com.gallalia.wsp.shopsn.utils.DividerGridItemDecoration;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpSort;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 主界面下的 “分类” 模块
 */
public class SortFragment extends Fragment {
    // 状态变量 右侧加载界面、右侧内容界面
    private static String RIGHT_LOAD_VIEW = "load_right";
    /**
     * Both keys are only compared with equals in setVisibility; any other string leaves both
     * right-hand views unchanged.
     */
    private static String RIGHT_DATA_VIEW = "data_right";

    /**
     * Application context taken in onCreateView and used for layout managers, adapters,
     * preferences and image loading, while activities are started through the fragment's own
     * startActivity.
     */
    private Context mContext;
    //搜索栏
    private RelativeLayout searchRl;
    // 右上角小气泡
    private ImageView messageIv;
    //左右两部分视图
    private RecyclerView leftRecyclerView, rightRecyclerView;
    // 右侧 加载图标
    private LinearLayout rightLoadView;
    //存储分类一级二级以及分类详情数据
    private SortMenuDataBean1 menuData;
    /**
     * rightData and rightData1 are only filled by rightCallback and the callback built inside it;
     * the twoMenu/threeMenu path reads menuData instead.
     */
    private SortSonDataBean1 rightData, rightData1;
    //左右recycleview适配器
    private CommonAdapter leftAdapter, rightAdapter, rightAdapter1;
    //存储对应id的三级分类列表结果
    List<SortMenuDataBean1.DataBeanX.NiuReponseBean.DataBean> oneList, twoList, threeList, threeLists;
    //记录左侧当前被选中的position
    private int currentPosition = 0;
    //接收传递而来的sortId
    private String intentId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sort_fragment_layout, null);
        mContext = getActivity().getApplicationContext();
        leftRecyclerView = (RecyclerView) view.findViewById(R.id.sort_left_recyclerview);
        rightRecyclerView = (RecyclerView) view.findViewById(R.id.sort_right_recyclerview);
        //设置左右recyclerView的显示类型
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //设置左侧RecyclerView的 分割线
        leftRecyclerView.addItemDecoration(new DividerGridItemDecoration(mContext));
        // The right list is linear; each of its rows hosts its own grid, which is set up when
        // twoMenu's adapter binds the row.
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        messageIv = (ImageView) view.findViewById(R.id.sort_message_iv);
        // 右侧 加载图标
        rightLoadView = (LinearLayout) view.findViewById(R.id.sort_right_loading_ll);

        //接收传递的intentId
        intentId = SharedPreferencesUtils.getStringValue(mContext, "sortId", "a");
        // ！！！
        // 将 SharedPreferences 中的 sortId设为默认的 a
        // 便于后面 切换时的判断
        // ！！！
        SharedPreferencesUtils.setStringValue(mContext, "sortId", "a");
        // 设置数据
        setData();

        //消息界面
        messageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built with the application context but started through the
                // fragment, so it runs in the host activity's task.
                Intent intent = new Intent(mContext, MessageActivity.class);
                startActivity(intent);
            }
        });

        // 搜索栏
        searchRl = (RelativeLayout) view.findViewById(R.id.title_search_rl);
        searchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入搜索页面
                Intent intent = new Intent(mContext, HomeSearchActivity.class);
                // The goods_list_type extra is "home" here, while grid taps in threeMenu send
                // "sort" together with a classId.
                intent.putExtra("goods_list_type", "home");
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 切换回该fragment时触发此方法
     *
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Android calls this on hide/show transactions, not on first display, which onCreateView
        // handles; on each show the right pane goes back to its loading state and the full tree is
        // fetched again.
        if (!hidden) {
            setVisibility(RIGHT_LOAD_VIEW);
            // 设置数据
            intentId = SharedPreferencesUtils.getStringValue(mContext, "sortId", "");
            // ！！！具体原因见onCreateView函数中的相关操作！！！
            SharedPreferencesUtils.setStringValue(mContext, "sortId", "");
            // sortId is reset right after it is read, so an id is used once; because a left-row
            // tap writes its id back, reappearing after such a tap keeps that row selected.
            setData();

        }

    }

    /**
     * 控制右侧 加载视图与  数据视图的切换
     */
    private void setVisibility(String viewState) {
        // 隐藏右侧的recyclerView，显示loadView
        if (viewState.equals(RIGHT_LOAD_VIEW)) {
            // The list is set to GONE while loading so that stale groups from the previous
            // selection are not shown under the spinner.
            rightLoadView.setVisibility(View.VISIBLE);
            rightRecyclerView.setVisibility(View.GONE);
        }
        //隐藏loadView，显示数据列表
        if (viewState.equals(RIGHT_DATA_VIEW)) {
            rightLoadView.setVisibility(View.GONE);
            rightRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * oneList is rebuilt from scratch on every call, so repeated setData calls don't pile up
     * duplicates; entries whose pid is 0 are kept in server order. Example: pids [0, 5, 0] give a
     * two-item list of the first and third entries.
     */
    private void collectTopLevelMenu(SortMenuDataBean1 menu) {
        oneList = new ArrayList<>();

        List<SortMenuDataBean1.DataBeanX.NiuReponseBean.DataBean> data = menu.getData().getNiu_reponse().getData();

        // 遍历存储到one one是只存储一级菜单的List
        for (int i = 0; i < menu.getData().getNiu_reponse().getData().size(); i++) {
            SortMenuDataBean1.DataBeanX.NiuReponseBean.DataBean category = data.get(i);
            // A pid of 0 marks a top-level category.
            if (category.getPid() == 0) {
                oneList.add(category);
                Log.e("aa", "分类一级数据打印：" + category.getPid());
            }
        }

    }

    /**
     * 设置左侧的recyclerview
     */
    private void setData() {
        // An error is only logged, and a null or nonzero-code response returns early. In those
        // cases the right pane keeps its current visibility, such as the loading view set by
        // onHiddenChanged.
        HttpSort.firstSortData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa", "分类一级数据错误：" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "分类一级数据：" + response);
                menuData = new Gson().fromJson(response, SortMenuDataBean1.class);
                if (menuData == null || menuData.getCode() != 0) {
                    return;
                }

                // Must run before the adapter is built, because the adapter is handed the oneList
                // instance that this call creates.
                collectTopLevelMenu(menuData);
                leftAdapter = new CommonAdapter<SortMenuDataBean1.DataBeanX.NiuReponseBean.DataBean>(mContext, R.layout.item_sort_left_rlv, oneList) {

                    @Override
                    protected void convert(ViewHolder holder, Object o, final int position) {
                        TextView title = (TextView) holder.getView(R.id.item_sort_left_rlv_title);
                        title.setText(oneList.get(position).getCategory_name());

                        final LinearLayout item = (LinearLayout) holder.getView(R.id.item_sort_left_item);
                        final TextView sign = (TextView) holder.getView(R.id.item_sort_left_sign);

                        // 获取从其它界面跳转过来携带参数的id
                        for (int i = 0; i < oneList.size(); i++) {
                            // Every bind scans all of oneList and points currentPosition at the
                            // row whose id text equals intentId. If several rows match, the last
                            // one wins; if none match, currentPosition keeps its earlier value,
                            // which is 0 at first, so the first row is highlighted.
                            String categoryId = oneList.get(i).getCategory_id() + "";
                            if (categoryId.equals(intentId)) {
                                currentPosition = i;
                                intentId = categoryId;
                            }
                        }
                        // 对被点击的 左侧item 进行视图的修改
                        if (position == currentPosition) {
                            title.setTextColor(getResources().getColor(R.color.colorAccent));
                            sign.setVisibility(View.VISIBLE);
                            item.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                        } else {
                            // Unselected rows are restyled explicitly because recycled views keep
                            // the colors and sign visibility from their previous bind.
                            title.setTextColor(Color.BLACK);
                            sign.setVisibility(View.GONE);
                            item.setBackgroundResource(R.color.white);
                        }

                        // 设置左侧各个item点击事件时的相应
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 切换时显示加载动画
                                setVisibility(RIGHT_LOAD_VIEW);
                                //全部数据中拿去pid为当前点击项的所有数据
                                twoMenu(oneList.get(position).getCategory_id() + "");
                                // currentPosition is set before notifyDataSetChanged so the rebind
                                // highlights the tapped row.
                                currentPosition = position;
                                leftAdapter.notifyDataSetChanged();

                                // intentId has to follow the tap. The rebind caused by
                                // notifyDataSetChanged runs after this handler and repeats the
                                // scan in convert, which would otherwise move currentPosition
                                // back. Example: intentId "7" matches index 2 and the user taps
                                // index 0 with id "3"; without this line the scan would restore
                                // index 2.
                                intentId = oneList.get(position).getCategory_id() + "";
                                // Saved so that onHiddenChanged reselects this row when the
                                // fragment is shown again.
                                SharedPreferencesUtils.setStringValue(mContext, "sortId", intentId);
                            }
                        });

                    }
                };
                // The right list is made visible as soon as the left adapter exists, but only
                // twoMenu fills it. Before any left tap it shows whatever adapter it already had,
                // which is none on first load.
                setVisibility(RIGHT_DATA_VIEW);
                leftRecyclerView.setAdapter(leftAdapter);
            }
        });
    }


    // 获取二级数据
    private void twoMenu(String parentId) {
        // Children of parentId are taken from the tree already loaded by setData, so no request is
        // made. menuData is set by the time this runs, because twoMenu is only reached from a
        // left-row tap, and left rows exist only after setData's response.
        twoList = new ArrayList<>();
        // 遍历所有集合，找出属于当前id类型的分类项
        for (int x = 0; x < menuData.getData().getNiu_reponse().getData().size(); x++) {
            // The pid is compared as text because parentId arrives as a string.
            String p = menuData.getData().getNiu_reponse().getData().get(x).getPid() + "";
            if (p.equals(parentId)) {
                twoList.add(menuData.getData().getNiu_reponse().getData().get(x));
            }
        }

        if (twoList != null) {

            // Each group row creates a new grid adapter on every bind, so scrolling a group back
            // into view filters the tree for it again.
            rightAdapter = new CommonAdapter<String>(mContext, R.layout.item_sort_content_group, twoList) {
                @Override
                protected void convert(ViewHolder holder, Object o, int position) {
                    holder.setText(R.id.item_sort_son_title, twoList.get(position).getCategory_name());
                    RecyclerView rightChildRecyclerView = (RecyclerView) holder.getView(R.id.item_sort_right_rlv);
                    // Three cells per grid row; the grid's height follows the number of children.
                    rightChildRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                    //参数是父分类的id
                    threeMenu(twoList.get(position).getCategory_id() + "", rightChildRecyclerView, position);
                }
            };

            // Setting a new adapter drops the groups of the previously selected left row.
            rightRecyclerView.setAdapter(rightAdapter);
            rightAdapter.notifyDataSetChanged();

            // Switches the right pane from the loading view, set by the left-row tap, to the
            // filled list.
            setVisibility(RIGHT_DATA_VIEW);

        }

    }

    //第三级的Rlv
    private void threeMenu(String parentId, RecyclerView rightChildRecyclerView, int positions) {
        // Children are matched by pid text against parentId, as in twoMenu; a group with no
        // children gets an empty grid under its title.
        threeList = new ArrayList<>();
        for (int x = 0; x < menuData.getData().getNiu_reponse().getData().size(); x++) {
            String p = menuData.getData().getNiu_reponse().getData().get(x).getPid() + "";
            if (p.equals(parentId)) {
                threeList.add(menuData.getData().getNiu_reponse().getData().get(x));
            }
        }

        if (threeList != null) {
            // rightAdapter1 is overwritten by each group bind, but every grid keeps the adapter
            // instance that was set on it.
            rightAdapter1 = new CommonAdapter<String>(mContext, R.layout.item_sort_content, threeList) {
                @Override
                protected void convert(ViewHolder holder, Object o, final int positon) {
                    // o is this grid's own child; the threeList field holds the group bound last
                    SortMenuDataBean1.DataBeanX.NiuReponseBean.DataBean child = (SortMenuDataBean1.DataBeanX.NiuReponseBean.DataBean) o;
                    TextView title = (TextView) holder.getView(R.id.item_right_child_title);
                    ImageView icon = (ImageView) holder.getView(R.id.item_right_child_icon);

                    GlideImageLoader imageLoader = new GlideImageLoader();
                    // The image address is the fixed base followed by the category's category_pic
                    // value.
                    imageLoader.displayImage(mContext, "http://b2b2c.shop.example/" + child.getCategory_pic(), icon);
                    title.setText(child.getCategory_name());
                    Log.e("xiren", child.getCategory_name());
                }

            };
            rightAdapter1.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The child list is rebuilt from the captured parentId, because the threeList
                    // field now holds the children of the group bound last. This way position
                    // indexes this grid's own list. Example: groups A then B are bound, and a tap
                    // on A's second cell sends A's second child, not B's.
                    threeList = new ArrayList<>();
                    for (int x = 0; x < menuData.getData().getNiu_reponse().getData().size(); x++) {
                        String p = menuData.getData().getNiu_reponse().getData().get(x).getPid() + "";
                        if (p.equals(parentId)) {
                            threeList.add(menuData.getData().getNiu_reponse().getData().get(x));
                        }
                    }
                    Intent intent = new Intent(mContext, HomeSearchActivity.class);
                    intent.putExtra("goods_list_type", "sort");
                    // The category id is sent as text, matching the string form used in the pid
                    // comparisons above.
                    intent.putExtra("classId", threeList.get(position).getCategory_id() + "");
                    startActivity(intent);

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Returning false leaves long presses unhandled, so the system's default
                    // handling applies.
                    return false;
                }
            });
            rightChildRecyclerView.setAdapter(rightAdapter1);


        }

    }

    /**
     * 右侧二级分类数据的请求回调
     */
    StringCallback rightCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("aa", "分类二级数据：" + response);
            // This early return depends on the code of the top-level menuData loaded by setData,
            // so menuData must already be set when a response arrives.
            if (menuData.getCode() != 0) {
                return;
            }
            rightData = new Gson().fromJson(response, SortSonDataBean1.class);
            // If parsing yields null, the right pane keeps its current state and adapter.
            if (rightData == null) {
                return;
            }
            // Each group row comes from the second-level list of this response, not from the tree
            // in menuData.
            rightAdapter = new CommonAdapter<String>(mContext, R.layout.item_sort_content_group, rightData.getData().getNiu_reponse()) {

                //外层的RLV
                @Override
                protected void convert(ViewHolder holder, Object o, final int position) {
                    //rl中的tv
                    holder.setText(R.id.item_sort_son_title, rightData.getData().getNiu_reponse().get(position).getCategory_name());

                    RecyclerView rightChildRecyclerView = (RecyclerView) holder.getView(R.id.item_sort_right_rlv);
                    // Same three-column grid as in twoMenu, configured again on every bind of a
                    // group row.
                    rightChildRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                    // 该回调未交给任何请求
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("aa", "分类三级数据：" + response);
                            rightData1 = new Gson().fromJson(response, SortSonDataBean1.class);
                            if (rightData1 == null || rightData1.getCode() != 0) {
                                return;
                            }
                            // When run, this callback fills the row's grid from the third-level
                            // response's own list, with titles and images taken from rightData1.
                            rightAdapter1 = new CommonAdapter<String>(mContext, R.layout.item_sort_content, rightData1.getData().getNiu_reponse()) {
                                @Override
                                protected void convert(ViewHolder holder, Object o, final int positon) {
                                    TextView title = (TextView) holder.getView(R.id.item_right_child_title);
                                    ImageView icon = (ImageView) holder.getView(R.id.item_right_child_icon);

                                    GlideImageLoader imageLoader = new GlideImageLoader();
                                    imageLoader.displayImage(mContext, "http://b2b2c.shop.example/" + rightData1.getData().getNiu_reponse().get(positon).getCategory_pic(), icon);
                                    title.setText(rightData1.getData().getNiu_reponse().get(positon).getCategory_name());
                                }

                            };
                            rightAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                    Log.e("aa", "点击：" + position);
                                    Intent intent = new Intent(mContext, HomeSearchActivity.class);
                                    intent.putExtra("goods_list_type", "sort");
                                    intent.putExtra("classId", rightData1.getData().getNiu_reponse().get(position).getCategory_id());
                                    startActivity(intent);
                                }

                                @Override
                                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                    return false;
                                }
                            });
                            rightChildRecyclerView.setAdapter(rightAdapter1);
                        }
                    };

                }
            };

            // The new group adapter replaces the current one, and the pane then switches from
            // loading to data.
            rightRecyclerView.setAdapter(rightAdapter);
            setVisibility(RIGHT_DATA_VIEW);
        }
    };

    /**
     * Requests one category's second level through HttpSort and passes rightCallback, which
     * replaces the right adapter on response. The notify that follows is wrapped in try/catch, so
     * calling it before any right adapter exists, while rightAdapter is still null, does not
     * crash.
     */
    private void setDataSon(String id) {
        HttpSort.secondSortData(id, rightCallback);
        try {
            rightAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }

    }

}
