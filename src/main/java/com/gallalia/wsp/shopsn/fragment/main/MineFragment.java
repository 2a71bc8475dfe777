/*
 * Shows the user's personal-center screen and sends each tap to the matching page. onCreateView
 * binds the header, order, wallet and menu views, registers this fragment as their click listener,
 * and builds the icon grid. If no user id is stored, it sends the user to the login screen. Each
 * onResume re-reads the login state from SharedPreferences, switches between the logged-in layout
 * and the login prompt, and fetches page data over HTTP. Gson parses that response into
 * PersonalBean, which fills in the nickname and avatar. Order entries store a status code in
 * SharedPreferences under "orderStatus" before opening OrderActivity, instead of putting it in the
 * intent.
 */
package com.gallalia.wsp.shopsn.fragment.main;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.activity.AccountManagerActivity;
import com.gallalia.wsp.shopsn.activity.AddressActivity;
import com.gallalia.wsp.shopsn.activity.BuyCouponActivity;
import com.gallalia.wsp.shopsn.activity.CallCenterActivity;
import com.gallalia.wsp.shopsn.activity.FeedBackActivity;
import com.gallalia.wsp.shopsn.activity.InviteActivity;
import com.gallalia.wsp.shopsn.activity.LoginActivity;
import com.gallalia.wsp.shopsn.activity.MainActivity;
import com.gallalia.wsp.shopsn.activity.MessageActivity;
import com.gallalia.wsp.shopsn.activity.MoreActivity;
import com.gallalia.wsp.shopsn.activity.MyBillActivity;
import com.gallalia.wsp.shopsn.activity.MyCollectionActivity;
import com.gallalia.wsp.shopsn.activity.MyCouponActivity;
import com.gallalia.wsp.shopsn.activity.MyFootprintActivity;
import com.gallalia.wsp.shopsn.activity.MyIntegralActivity;
import com.gallalia.wsp.shopsn.activity.MyOpinionActivity;
import com.gallalia.wsp.shopsn.activity.MyWalletActivity;
import com.gallalia.wsp.shopsn.activity.OrderActivity;
import com.gallalia.wsp.shopsn.activity.PersonInfoActivity;
import com.gallalia.wsp.shopsn.activity.SaleReturnActivity;
import com.gallalia.wsp.shopsn.activity.VipUserActivity;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.PersonalBean;
import com.gallalia.wsp.shopsn.utils.DividerGridItemDecoration;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.ToolUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpPersonCenter;
import com.gallalia.wsp.shopsn.view.CircleImageView;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * One onClick handles every header, order and wallet view by comparing the clicked view's
 * reference, while the grid menu items get their own listeners and go through listItemClick.
 */
public class MineFragment extends Fragment implements View.OnClickListener {
    private TextView needLoginTv;   //需要登陆前狀態下
    private LinearLayout hasLoginLl;    //已经登陆后状态下的布局
    private TextView myBalanceTv;
    private TextView inviteTv;//会員邀请
    private CircleImageView photoView;//用户头像
    private TextView nickNameTv;//昵称
    private TextView myCouponsTv, myIntegralsTv, myBillsTv, myYuDansTv;
    private LinearLayout myBalanceLl, myCouponLl, myIntegralLl, myBillLl, myYuDanLl;//我的余额，优惠券，积分
    private TextView vipUserTv;//vip用户
    private TextView groupBuyTv;//拼团购买
    private ImageView messageIv;//消息管理
    private ImageView settingIv;//设置
    private TextView managerTv;//管理
    private RelativeLayout myOrderRl, waitPayOrderRl, waitDealOrderRl, waitReceiptOrderRl, waitCommentOrderRl, saleReturnOrderRl;//我的订单，待付款，待发货，待收货，待评价，退单/售后
    private RelativeLayout myWalletRl;//我的余额
    private RecyclerView myMenuRecyclerView;//我的菜单item

    /**
     * An empty string means nobody is logged in. It is read in onCreateView for the first login
     * check and read again on every onResume.
     */
    private String userId;//用户id
    /**
     * Only onResume assigns this, so it is set before getMainData sends it as the user key for the
     * page request.
     */
    private String username;//用户名


    /**
     * The application context, taken once from the host activity, is used for intents, preferences
     * and Glide.
     */
    private Context mContext;
    /**
     * menuName and imgIds are parallel arrays: index i gives the title and icon of grid cell i,
     * and listItemClick case i decides where it leads. All three must keep the same order and
     * length (eight entries).
     */
    private String[] menuName = {"优惠券", "积分商城", "我的收藏", "足迹", "我的评价", "收货地址", "意见反馈", "客服中心"};
    private int[] imgIds = {R.drawable.my_coupon_icon, R.drawable.jifen, R.drawable.my_collect, R.drawable.my_foot,
            R.drawable.my_comment, R.drawable.my_address, R.drawable.yijian, R.drawable.my_kefu};

    /**
     * Holds the most recent parsed response and is replaced on each successful fetch.
     */
    private PersonalBean myPageBean;//我的数据实体类

    /**
     * 个人中心
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.mine_fragment_layout, null);
        // Read here so judgeLogin, called at the end of this method, sees the current login state
        // before onResume runs.
        userId = SharedPreferencesUtils.getStringValue(mContext, "appUserId", "");
        needLoginTv = (TextView) view.findViewById(R.id.mine_need_login);
        needLoginTv.setOnClickListener(this);
        hasLoginLl = (LinearLayout) view.findViewById(R.id.mine_has_login_ll);
        vipUserTv = (TextView) view.findViewById(R.id.my_vipuser_tv);
        vipUserTv.setOnClickListener(this);
        groupBuyTv = (TextView) view.findViewById(R.id.my_group_buy_tv);
        groupBuyTv.setOnClickListener(this);
        messageIv = (ImageView) view.findViewById(R.id.my_message_iv);
        messageIv.setOnClickListener(this);
        inviteTv = (TextView) view.findViewById(R.id.my_invite_tv);
        inviteTv.setOnClickListener(this);
        settingIv = (ImageView) view.findViewById(R.id.my_setting_iv);
        settingIv.setOnClickListener(this);
        managerTv = (TextView) view.findViewById(R.id.my_manager_tv);
        managerTv.setOnClickListener(this);
        myOrderRl = (RelativeLayout) view.findViewById(R.id.rl_my_order);
        myOrderRl.setOnClickListener(this);
        waitPayOrderRl = (RelativeLayout) view.findViewById(R.id.rl_my_order_wait_pay);
        waitPayOrderRl.setOnClickListener(this);
        waitDealOrderRl = (RelativeLayout) view.findViewById(R.id.rl_my_order_wait_deal);
        waitDealOrderRl.setOnClickListener(this);
        waitReceiptOrderRl = (RelativeLayout) view.findViewById(R.id.rl_my_order_wait_receipt);
        waitReceiptOrderRl.setOnClickListener(this);
        waitCommentOrderRl = (RelativeLayout) view.findViewById(R.id.rl_my_order_wait_comment);
        waitCommentOrderRl.setOnClickListener(this);
        saleReturnOrderRl = (RelativeLayout) view.findViewById(R.id.rl_my_sales_return);
        saleReturnOrderRl.setOnClickListener(this);
        myWalletRl = (RelativeLayout) view.findViewById(R.id.rl_my_wallet);//余额
        myWalletRl.setOnClickListener(this);
        myBalanceLl = (LinearLayout) view.findViewById(R.id.ll_my_balance);
        myBalanceLl.setOnClickListener(this);
        myCouponLl = (LinearLayout) view.findViewById(R.id.ll_my_coupons);
        myCouponLl.setOnClickListener(this);
        myIntegralLl = (LinearLayout) view.findViewById(R.id.ll_my_integral);
        myIntegralLl.setOnClickListener(this);
        myBillLl = (LinearLayout) view.findViewById(R.id.ll_my_bill);
        myBillLl.setOnClickListener(this);
        myYuDanLl = (LinearLayout) view.findViewById(R.id.ll_my_yudan);
        myYuDanLl.setOnClickListener(this);

        myMenuRecyclerView = (RecyclerView) view.findViewById(R.id.rlv_my_menu);
        // Must come after myMenuRecyclerView is assigned, because setMenuData configures that view
        // directly.
        setMenuData();

        photoView = (CircleImageView) view.findViewById(R.id.my_photo);
        photoView.setOnClickListener(this);
        myBalanceTv = (TextView) view.findViewById(R.id.tv_my_balance);
        nickNameTv = (TextView) view.findViewById(R.id.my_nickname_tv);
        myCouponsTv = (TextView) view.findViewById(R.id.tv_my_coupons);
        myIntegralsTv = (TextView) view.findViewById(R.id.tv_my_integral);
        myBillsTv = (TextView) view.findViewById(R.id.tv_my_bill);
        myYuDansTv = (TextView) view.findViewById(R.id.tv_my_yudan);
        // Runs after every view is bound, so a redirect to login leaves a fully built screen
        // behind it for when the user returns.
        judgeLogin();


        return view;

    }


    /**
     * The grid uses four spans, so the eight entries lay out as two rows of four. The adapter
     * receives a fixed-size list view of menuName, and a divider decoration is drawn between
     * cells.
     */
    private void setMenuData() {
        List<String> menuNameList = Arrays.asList(menuName);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        myMenuRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity(), getResources().getDrawable(R.drawable.shape_divider1)));
        myMenuRecyclerView.setLayoutManager(layoutManager);
        myMenuRecyclerView.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_rlv_my_menu, menuNameList) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                holder.setText(R.id.tv_my_menu_title, menuName[position]);
                holder.setImageResource(R.id.iv_my_menu_img, imgIds[position]);

                // A new listener is attached on every bind, so a recycled cell always reports the
                // position it currently shows.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listItemClick(position);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        // Re-read on every resume so that coming back from login or account pages updates the
        // screen without recreating the fragment.
        userId = SharedPreferencesUtils.getStringValue(mContext, "appUserId", "");
        username = SharedPreferencesUtils.getStringValue(mContext, "appusername", "admin");
        if (userId.equals("")) {
            hasLoginLl.setVisibility(View.GONE);
            needLoginTv.setVisibility(View.VISIBLE);
        } else {
            hasLoginLl.setVisibility(View.VISIBLE);
            needLoginTv.setVisibility(View.GONE);
        }
        // Runs whether or not a user id was found, using whatever username was read just above.
        getMainData();
        // Runs after the visibility switch and the data request have been started.
        super.onResume();
    }

    //判断是否已经登陆
    private void judgeLogin() {
        if (userId.equals("")) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            getActivity().startActivityForResult(intent, MainActivity.GO_HOME);
        }
    }

    /**
     * 获取我的页面数据
     */
    private void getMainData() {
        // The callback runs after this method returns, so the views are updated only when the
        // response arrives. Nothing on screen changes on error.
        HttpPersonCenter.myPageData(username, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "我的页面数据：" + response);
                myPageBean = new Gson().fromJson(response, PersonalBean.class);
                // Nickname and avatar are updated only when the data object carries a non-null
                // niu_reponse section.
                if (myPageBean.getData().getNiu_reponse() != null) {
                    nickNameTv.setText(myPageBean.getData().getNiu_reponse().getNick_name());
                    String interfaceurl = myPageBean.getData().getNiu_reponse().getUser_headimg();
                    // A locally stored photo path under "userphoto" takes priority and is decoded
                    // by ToolUtils into a 60 by 60 bitmap. Otherwise the server's path is appended
                    // to the image base URL and loaded by Glide, which caches all versions on disk
                    // and shows my_user_pic if loading fails. If both paths are empty, the current
                    // avatar stays.
                    String bendiurl = SharedPreferencesUtils.getStringValue(mContext, "userphoto", "");
                    if (bendiurl.equals("") || bendiurl == null) {
                        if (interfaceurl != null && !interfaceurl.equals("")) {
                            Glide.with(mContext).load("http://images.example/" + interfaceurl).error(R.drawable.my_user_pic).diskCacheStrategy(DiskCacheStrategy.ALL).into(photoView);
                        }
                    } else {
                        photoView.setImageBitmap(ToolUtils.convertToBitmap(bendiurl, 60, 60));
                    }
                }

            }
        });
    }


    /**
     * Positions 0 to 7 match the grid cells in order, and any other value does nothing. Only case
     * 5 waits for a result: it passes the extra "parent" = "11" and request code 1. Because it is
     * started from the fragment, the result comes back to this fragment.
     */
    private void listItemClick(int position) {
        switch (position) {
            case 0://优惠券
                Intent intent = new Intent(mContext, MyCouponActivity.class);
                startActivity(intent);
                break;
            case 1://积分商城
                Intent intent1 = new Intent(mContext, MyIntegralActivity.class);
                startActivity(intent1);
                break;
            case 2://我的收藏
                Intent intent2 = new Intent(mContext, MyCollectionActivity.class);
                startActivity(intent2);
                break;
            case 3://足迹
                Intent intent3 = new Intent(mContext, MyFootprintActivity.class);
                startActivity(intent3);
                break;
            case 4://我的评价
                Intent intent4 = new Intent(mContext, MyOpinionActivity.class);
                startActivity(intent4);
                break;
            case 5://收货地址
                Intent intent5 = new Intent(mContext, AddressActivity.class);
                // Lets AddressActivity tell which screen opened it.
                intent5.putExtra("parent", "11");
                startActivityForResult(intent5, 1);
                break;
            case 6://意见反馈
                Intent intent6 = new Intent(mContext, FeedBackActivity.class);
                startActivity(intent6);
                break;
            case 7://客服中心
                Intent intent7 = new Intent(mContext, CallCenterActivity.class);
                startActivity(intent7);
                break;
        }
    }

    /**
     * The checks are independent ifs rather than else-ifs, but each view is a distinct object, so
     * at most one branch runs per click. Several entries lead to the same page: the yudan, wallet
     * and balance views all open MyWalletActivity, and the integral and coupon views match grid
     * cells 1 and 0.
     */
    @Override
    public void onClick(View v) {
        // Like judgeLogin, this goes through the host activity with MainActivity.GO_HOME, so the
        // login result reaches the activity.
        if (v == needLoginTv) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            getActivity().startActivityForResult(intent, MainActivity.GO_HOME);
        }
        if (v == myYuDanLl) {
            Intent intent = new Intent(mContext, MyWalletActivity.class);
            startActivity(intent);
        }
        if (v == myBillLl) {
            Intent intent = new Intent(mContext, MyBillActivity.class);
            startActivity(intent);
        }
        if (v == myIntegralLl) {
            Intent intent = new Intent(mContext, MyIntegralActivity.class);
            startActivity(intent);
        }
        if (v == vipUserTv) {
            Intent intent = new Intent(mContext, VipUserActivity.class);
            startActivity(intent);
        }
        if (v == groupBuyTv) {
            Intent intent = new Intent(mContext, BuyCouponActivity.class);
            startActivity(intent);
        }
        if (v == messageIv) {
            Intent intent = new Intent(mContext, MessageActivity.class);
            startActivity(intent);
        }
        if (v == inviteTv) {
            Intent intent = new Intent(mContext, InviteActivity.class);
            startActivity(intent);
        }
        if (v == settingIv) {
            Intent intent = new Intent(mContext, MoreActivity.class);
            startActivity(intent);
        }
        if (v == photoView)//进入个人信息
        {
            Intent intent = new Intent(mContext, PersonInfoActivity.class);
            startActivity(intent);
        }
        if (v == managerTv)//进入账户管理页面
        {
            Intent intent = new Intent(mContext, AccountManagerActivity.class);
            startActivity(intent);
        }

        // Order entries map to status codes "0" (all orders), "1" (awaiting payment), "2"
        // (awaiting shipment), "3" (awaiting receipt) and "4" (awaiting review). Each code is
        // written before startActivity so the stored value is in place when the order screen
        // opens. After-sales returns go to SaleReturnActivity instead.
        if (v == myOrderRl) {
            Intent intent = new Intent(mContext, OrderActivity.class);
            setOrderStatus("0");
            startActivity(intent);
        }
        if (v == waitPayOrderRl) {
            Intent intent = new Intent(mContext, OrderActivity.class);
            setOrderStatus("1");
            startActivity(intent);
        }
        if (v == waitDealOrderRl) {
            Intent intent = new Intent(mContext, OrderActivity.class);
            setOrderStatus("2");
            startActivity(intent);
        }
        if (v == waitReceiptOrderRl) {
            Intent intent = new Intent(mContext, OrderActivity.class);
            setOrderStatus("3");
            startActivity(intent);
        }
        if (v == waitCommentOrderRl) {
            Intent intent = new Intent(mContext, OrderActivity.class);
            setOrderStatus("4");
            startActivity(intent);
        }
        if (v == saleReturnOrderRl) {
            Intent intent = new Intent(mContext, SaleReturnActivity.class);
            startActivity(intent);
        }
        if (v == myWalletRl) {
            Intent intent = new Intent(mContext, MyWalletActivity.class);
            startActivity(intent);
        }

        if (v == myBalanceLl) {
            Intent intent = new Intent(mContext, MyWalletActivity.class);
            startActivity(intent);
        }
        if (v == myCouponLl) {
            Intent intent = new Intent(mContext, MyCouponActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Writes to an app-wide preference key, so each call overwrites the previous status, and any
     * later reader sees only the last tapped entry.
     */
    private void setOrderStatus(String value) {
        SharedPreferencesUtils.setStringValue(mContext, "orderStatus", value);
    }
}
