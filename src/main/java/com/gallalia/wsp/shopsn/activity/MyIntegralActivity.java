/*
 * Shows the signed-in user's points. The user id stored in preferences is sent to the points
 * request in the wallet HTTP helper. A successful reply fills the total at the top and a vertical
 * list of point records. Every row is stamped with today's date, formatted when the reply arrived,
 * and not with a date taken from the reply. A full-screen rules popup is built once during view
 * setup and toggled by the rule text, dimming the window while it is open. The top-right menu
 * builds a fresh dropdown on each tap, leading to the home screen or the message list.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.MyIntegralNewBean;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpMyWallet;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

/**
 * 我的积分界面
 */
public class MyIntegralActivity extends BaseActivity {

    private TextView ruleTv;
    /**
     * myPopupWindow is the rules popup, created once by initPopupWindow and reused;
     * menuPopupWindow is replaced by a new instance on every menu tap.
     */
    private PopupWindow myPopupWindow,menuPopupWindow;
    private TextView addBottomTv;
    private TextView addHeadTv;
    private RecyclerView recyclerView;
    /**
     * Read from preferences in beforeInitView; when no id is stored it is the empty default, and
     * that value is sent to the request unchanged.
     */
    private String userId;
    private RelativeLayout menuRl;
    private TextView exchangeGoodsTv;
    private Context mContext;
    //顶部标题积分
    private TextView integralTotalTv;
    private ImageView backIv;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.my_intergral_layout);
    }

    @Override
    public void beforeInitView() {
        mContext =this;
        userId =SharedPreferencesUtils.getStringValue(mContext,"appUserId","");
    }

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
        ruleTv = (TextView) findViewById(R.id.intergral_rule_tv);
        ruleTv.setOnClickListener(this);

        recyclerView =(RecyclerView) findViewById(R.id.rlv_my_integral);

        integralTotalTv = (TextView) findViewById(R.id.tv_my_integral_total);
        addHeadTv =(TextView) findViewById(R.id.tv_my_integral_add_head);
        addBottomTv =(TextView) findViewById(R.id.tv_my_integral_add);

        exchangeGoodsTv =(TextView) findViewById(R.id.tv_integral_convert);
        exchangeGoodsTv.setOnClickListener(this);

        // Must run during view setup so that myPopupWindow exists before any tap on ruleTv reaches
        // integralRule, which uses it directly.
        initPopupWindow();

    }

    @Override
    public void afterInitView() {
        getIntegralData();
    }

    private void getIntegralData() {
        HttpMyWallet.getMyIntegralData(userId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
          // Failures are only logged, so the total and the list keep whatever the layout shows by
          // default.
          Log.e("aa","积分数据错误："+e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa","积分数据："+response);
                MyIntegralNewBean  integralBean  = new Gson().fromJson(response,MyIntegralNewBean.class);
                // Only a code of 0 with a positive total_count updates the screen; any other code
                // or an empty result leaves the view unchanged. The total shown is the point value
                // of the first record, e.g. records with points 50 and 20 display 50.
                if (integralBean.getCode()==0){
                    if (integralBean.getData().getNiu_reponse().getTotal_count()>0){
                        integralTotalTv.setText(""+integralBean.getData().getNiu_reponse().getData().get(0).getPoint());
                        // Formats the current time as year, 年, two-digit month, 月, two-digit day,
                        // 日; this one string is handed to setData and used for every row.
                        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日");
                        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
                        setData(integralBean,formatter.format(curDate));
                    }

                }
            }
        });
    }

    private void setData(final MyIntegralNewBean integralBean, final String date) {
        // Builds a new layout manager and adapter on each call, so a repeated response replaces
        // the list rather than appending to it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        CommonAdapter<MyIntegralNewBean> commonAdpter = new CommonAdapter<MyIntegralNewBean>(mContext,R.layout.item_rlv_integral,integralBean.getData().getNiu_reponse().getData()) {
            @Override
            protected void convert(ViewHolder holder, Object o, int position) {
                // Reads the point from integralBean by position instead of from the bound item o,
                // so the rows follow the order of the server list.
                holder.setText(R.id.tv_my_integral_number,""+integralBean.getData().getNiu_reponse().getData().get(position).getPoint());
                holder.setText(R.id.integral_time,date);
            }
        };
        recyclerView.setAdapter(commonAdpter);
    }

    @Override
    public void onClickEvent(View v) {
        // Clicked views are compared by identity against the stored fields; each view equals at
        // most one of them, so only one branch acts.
        if (v == backIv) {
            finish();
        }
        if (v == menuRl) {
            initMenuPopupWindow(v);
        }
        if (v==ruleTv){
            integralRule();
        }
        if (v==exchangeGoodsTv){
            startActivity(ExchangeGoodsActivity.class);
        }
    }


    /**
     * 图片右上角的弹窗
     */
    public void initMenuPopupWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);

        // A new popup is created on every menu tap; being focusable with a non-null background
        // lets a back press or an outside touch close it.
        menuPopupWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The offsets of -70 and -20 pixels move the dropdown left and up from the anchor's
        // bottom-left corner.
        menuPopupWindow.showAsDropDown(view,-70,-20);
        menuPopupWindow.setOutsideTouchable(true);

        LinearLayout llHome = (LinearLayout)contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout)contentView.findViewById(R.id.ll_menu_message);
        //跳转到首页
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes toSorta as 1 before starting MainActivity, and the popup is dismissed
                // after the launch.
                SharedPreferencesUtils.setStringValue(MyIntegralActivity.this, "toSorta", "1");
                Intent intent =new Intent(MyIntegralActivity.this,MainActivity.class);
                startActivity(intent);
                menuPopupWindow.dismiss();
            }
        });
        //跳转到我的消息列表
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MessageActivity.class);
                menuPopupWindow.dismiss();
            }
        });

    }
    /**
     * 初始化popupWindow
     */
    private void initPopupWindow(){
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindow_integral_rule, null);

        // Inflated once and kept for the life of the screen; both the confirm button and outside
        // touches dismiss it.
        myPopupWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        myPopupWindow .setFocusable(true);
        myPopupWindow .setBackgroundDrawable(new BitmapDrawable());
        myPopupWindow .setOutsideTouchable(true);
        TextView tvConfirm =(TextView) contentView.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myPopupWindow.dismiss();
            }
        });
        // Restoring alpha in the dismiss listener covers confirm, outside touch and back press
        // alike, undoing the 0.7 dim applied by integralRule.
        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }
    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha)
    {
        // Changes the alpha of the whole activity window: 1f is fully opaque, and 0.7f leaves the
        // content 70 percent opaque behind the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    private void integralRule(){
        // Toggles the rules popup. Showing it below ruleTv dims the window, and hiding it goes
        // through the dismiss listener, which brings alpha back to 1.
        if (myPopupWindow.isShowing()){
            myPopupWindow.dismiss();
        }else {
            myPopupWindow.showAsDropDown(ruleTv);
            backgroundAlpha(0.7f);
        }
    }

}
