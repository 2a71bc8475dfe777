/*
 * Shows a help screen with a rotating notice line, a list of help categories each holding a
 * two-column grid of sub-topics, a hotline dialog and a customer-service entry. afterInitView
 * starts two independent requests. The notice response fills noticeList and starts a background
 * thread. Every two seconds that thread posts a message to BitHandler, which swaps the
 * TextSwitcher text and advances the shared index. The category response installs the outer
 * adapter, whose row binding sends a second request per row to build that row's grid, and grid
 * cells open ArcitleDetailActivity. onDestroy interrupts the thread, which ends its loop.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.CallCenterBeanOne;
import com.gallalia.wsp.shopsn.bean.CallCenterBeanTwo;
import com.gallalia.wsp.shopsn.bean.HomeDataGgBean;
import com.gallalia.wsp.shopsn.utils.DividerGridItemDecoration;
import com.gallalia.wsp.shopsn.utils.KefuUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpCallCenter;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CallCenterActivity extends BaseActivity {
    private Context mContext;
    private ImageView backIv;
    private RelativeLayout menuRl;
    private TextSwitcher noticeTextView;
    private RecyclerView recyclerView;
    /**
     * Texts the switcher cycles through; setNotice appends one entry per successful notice
     * response, and BitHandler reads from it.
     */
    public List<String> noticeList = new ArrayList<>();
    /**
     * Position of the next notice to show, shared by the background loop and the handler; the
     * handler wraps it to 0 when it reaches noticeList.size(), so with one notice it goes 0, 1, 0.
     */
    int index = 0;

    /**
     * Created in setNotice just before the thread starts, because the thread posts to it on its
     * first pass.
     */
    BitHandler bitHandler;
    myThread noticeThread;
    LinearLayout ll_call_center_after_sale;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.call_center_layout);
    }

    @Override
    public void beforeInitView() {
        mContext = this;
    }

    @Override
    public void initView() {

        ll_call_center_after_sale = (LinearLayout) findViewById(R.id.ll_call_center_after_sale);
        ll_call_center_after_sale.setOnClickListener(this);

        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);

        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);

        noticeTextView = (TextSwitcher) findViewById(R.id.ts_jd_notice);
        recyclerView = (RecyclerView) findViewById(R.id.artical_rlv);
    }

    @Override
    public void afterInitView() {
        // Both requests are sent one after the other without waiting, so either response may
        // arrive first.
        homeGg();
        setBottomData();

    }

    private void setBottomData() {
        HttpHome.getCallCenterData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // Only code 0 installs the list; any other code leaves the RecyclerView without an
                // adapter or layout manager.
                final CallCenterBeanOne classesBean = new Gson().fromJson(response, CallCenterBeanOne.class);
                if (classesBean.getCode() == 0) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(CallCenterActivity.this));
                    // Each run of this callback adds another divider decoration to the same
                    // RecyclerView.
                    recyclerView.addItemDecoration(new DividerGridItemDecoration(CallCenterActivity.this));
                    // The outer list is a single column of categories taken from niu_reponse.data;
                    // each row layout carries a title and its own nested RecyclerView.
                    recyclerView.setAdapter(new CommonAdapter<CallCenterBeanOne.DataBeanX.NiuReponseBean.DataBean>(CallCenterActivity.this, R.layout.item_call_center, classesBean.getData().getNiu_reponse().getData()) {

                        @Override
                        protected void convert(ViewHolder holder, Object o, int position) {
                            // Captured as final so the asynchronous callback below fills the grid
                            // of this exact row view.
                            final RecyclerView itemRlv = (RecyclerView) holder.getView(R.id.sort_item_rlv);

                            holder.setText(R.id.sort_name, classesBean.getData().getNiu_reponse().getData().get(position).getName());
                            int classid = classesBean.getData().getNiu_reponse().getData().get(position).getClass_id();
                            // A fresh request goes out every time a row is bound, so a row
                            // scrolled back into view fetches its sub-topics again and gets a new
                            // adapter.
                            HttpHome.getCallCenterDataTwo(classid, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    final CallCenterBeanTwo subClassesBean = new Gson().fromJson(response, CallCenterBeanTwo.class);
                                    // Two columns: five sub-topics lay out as rows of 2, 2 and 1.
                                    itemRlv.setLayoutManager(new GridLayoutManager(CallCenterActivity.this, 2));

                                    itemRlv.setAdapter(new CommonAdapter(CallCenterActivity.this, R.layout.item_sort_son, subClassesBean.getData().getNiu_reponse().getData()) {
                                        @Override
                                        protected void convert(ViewHolder holder, Object o, int po) {
                                            String name = subClassesBean.getData().getNiu_reponse().getData().get(po).getName();
                                            // Captured as final so the click listener opens the
                                            // sub-topic bound at this moment, not one bound later.
                                            final int id = subClassesBean.getData().getNiu_reponse().getData().get(po).getClass_id();
                                            holder.setText(R.id.son_name, name);
                                            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(CallCenterActivity.this, ArcitleDetailActivity.class);
                                                    // The id travels as a string extra, so class id 12
                                                    // arrives as "12".
                                                    intent.putExtra("id", "" + id);
                                                    startActivity(intent);
                                                }
                                            });

                                        }
                                    });

                                }
                            });

                        }
                    });
                }
            }
        });

    }

    private void homeGg() {
        HttpHome.loadHomeGgData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                HomeDataGgBean homeDataBean = new Gson().fromJson(response, HomeDataGgBean.class);
                // The notice is shown only when code is 0 and data is present; otherwise the
                // switcher stays empty and no rotation thread starts.
                if (homeDataBean.getCode() == 0) {
                    if (homeDataBean.getData() != null)
                        setNotice(homeDataBean.getData().getNiu_reponse());
                }

            }
        });
    }


    /**
     * Fetches the call-center notices and only logs the result or the error; nothing is stored or
     * shown.
     */
    private void setNoticeData() {
        HttpCallCenter.getCallNoticeData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa", "公告错误：" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "公告数据：" + response);
            }
        });

    }


    /**
     * Appends the notice, installs the factory the switcher uses to build its TextViews, then
     * creates the handler and starts the rotation thread in that order.
     */
    private void setNotice(HomeDataGgBean.DataBean.NiuReponseBean announcements) {

        noticeList.add(announcements.getNotice_message());

        noticeTextView.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView text = new TextView(mContext);
                // The dimension resource is already converted to pixels, hence COMPLEX_UNIT_PX
                // rather than SP.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_14sp));
                text.setSingleLine();
                text.setTextColor(getResources().getColor(R.color.text_black2));
                text.setEllipsize(TextUtils.TruncateAt.END);
                // 设置TextView的布局参数
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                text.setLayoutParams(lp);
                return text;
            }
        });
        bitHandler = new BitHandler();
        noticeThread = new myThread();
        noticeThread.start();

    }

    @Override
    protected void onDestroy() {
        // The notice stops turning once the screen is gone.
        if (noticeThread != null) {
            // Interrupting wakes the thread from sleep; the resulting InterruptedException makes
            // run return.
            noticeThread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public void onClickEvent(View v) {
        // Separate checks compare the clicked view by identity against each stored view.
        if (v == backIv) {
            finish();
        }
        if (v == menuRl) {
            KefuUtils.getInstance(this).kefuLogin();
        }
        if (v == ll_call_center_after_sale) {

            dialog();
        }
    }

    /**
     * Shows a confirmation dialog; the positive button opens the dialer prefilled with the
     * hotline, and ACTION_DIAL lets the user confirm before any call is placed.
     */
    public void dialog() {
        new AlertDialog.Builder(this).setTitle("系统提示")//设置对话框标题

                .setMessage("请拨打示例商城统一客服热线:400-000-0000")//设置显示的内容

                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {//添加确定按钮

                    @Override

                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件

                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                        // NEW_TASK lets the dialer start as its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {//添加返回按钮

            @Override

            public void onClick(DialogInterface dialog, int which) {//响应事件

                Log.i("alertdialog", " 请保存数据！");
                // Only closes the dialog; the log line has no other effect.
                dialog.dismiss();

            }

        }).show();//在按键响应事件中显示此对话框

    }

    /**
     * Each message loads fresh in and out animations, shows noticeList at index, then advances
     * index and wraps it; with two notices the display runs 0, 1, 0, 1.
     */
    class BitHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // mContext is set in beforeInitView; while it is null the message is ignored and index
            // does not move.
            if (mContext != null) {
                noticeTextView.setInAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.jd_push_up_in));
                noticeTextView.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.jd_push_up_out));
                noticeTextView.setText(noticeList.get(index));
                index++;
                if (index == noticeList.size()) {
                    index = 0;
                }
            }


        }

    }

    /**
     * Posts one message, then sleeps 2000 ms, repeating while index is below the list size; since
     * the handler wraps index back to 0, the loop keeps running until interrupted.
     */
    private class myThread extends Thread {
        public void run() {
            super.run();
            while (index < noticeList.size()) {
                try {
                    synchronized (this) {
                        bitHandler.sendEmptyMessage(0);
                        sleep(2000);
                    }
                } catch (InterruptedException e) {
                    // Returning ends the thread, so no further messages are posted.
                    return;
                }
            }
        }
    }


}
