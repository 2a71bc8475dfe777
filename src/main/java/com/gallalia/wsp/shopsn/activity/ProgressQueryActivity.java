/*
 * Shows the progress of one order's return. The order id from the launching intent is sent with
 * the progress request. From the first entry of a reply with status "1", the screen fills the
 * order code, price, status text, goods picture, title, count, reason and message. It then lists
 * the review steps vertically as a timeline in which the first step is marked in red and has no
 * line above it.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.LogisticsBean;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.bean.ProgressBean;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpMyOrder;

import java.util.List;

import okhttp3.Call;

/**
 * 描述:进度查询
 */

public class ProgressQueryActivity extends BaseActivity {
    private Context mContext;
    /**
     * Filled only by initList, so they keep their layout defaults until a valid reply arrives.
     */
    private TextView orderCodeTv,moneyTv,statusTv,titleTv,numTv,describeTv,messageTv;
    private RecyclerView recyclerView;
    private GlideImageLoader imageLoader;
    private ImageView icon;
    /**
     * Taken from the "orderId" intent extra. It is null when the extra is missing and is passed to
     * the request unchanged.
     */
    private String orderId;
    private LoadingWindow loadingWindow;
    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.progress_query_layout);
    }

    @Override
    public void beforeInitView() {
        orderId=getIntent().getStringExtra("orderId");
        mContext=this;
        loadingWindow=new LoadingWindow();
        imageLoader=new GlideImageLoader();
    }

    @Override
    public void initView() {
        orderCodeTv=(TextView) findViewById(R.id.progress_code);
        moneyTv=(TextView) findViewById(R.id.progress_money);
        statusTv=(TextView) findViewById(R.id.progress_status);
        icon=(ImageView) findViewById(R.id.progress_icon);
        titleTv=(TextView) findViewById(R.id.progress_title);
        numTv=(TextView) findViewById(R.id.progress_number);
        describeTv=(TextView) findViewById(R.id.progress_describe);
        messageTv=(TextView) findViewById(R.id.progress_bb);
        recyclerView=(RecyclerView) findViewById(R.id.progress_rlv);
    }

    @Override
    public void afterInitView() {
        // Only a reply with status "1" fills the views, and only the first entry of its data list
        // is displayed. Errors and an empty list are logged and leave the screen empty.
        HttpMyOrder.getProgressData(orderId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id){
                Log.e("aa","进度错误："+e);
            }

            @Override
            public void onResponse(String response, int id){
                Log.e("aa","进度："+ response);
                ParentBean parentBean=new Gson().fromJson(response,ParentBean.class);
                if (parentBean.getStatus().equals("1")){
                    ProgressBean bean=new Gson().fromJson(response,ProgressBean.class);
                    if (bean.getData()!=null&&bean.getData().size()>0){
                        initList(bean.getData().get(0));
                    }
                }
            }
        });
    }

    private void initList(final ProgressBean.ProgressData progressData) {
        orderCodeTv.setText("订单编号:"+progressData.getOrder_id());
        moneyTv.setText(progressData.getPrice());
        // The status value is turned into display text by the static helper on SaleReturnActivity.
        statusTv.setText(SaleReturnActivity.getStatus(progressData.getStatus()));
        // The picture path is appended to the fixed host prefix.
        imageLoader.displayImage(mContext,"http://shop.example/"+ progressData.getPic_url(),icon);
        titleTv.setText(progressData.getTitle());
        numTv.setText(progressData.getNumber());
        describeTv.setText(progressData.getTuihuo_case());
        messageTv.setText(progressData.getMessage());
        LinearLayoutManager lm=new LinearLayoutManager(ProgressQueryActivity.this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        // The adapter receives the step list, so it draws one row per review step.
        recyclerView.setAdapter(new CommonAdapter<LogisticsBean>(mContext,R.layout.item_rlv_logistics, progressData.getExamine()) {
            @Override
            protected void convert(ViewHolder holder, Object o, int position) {
                // On every bind, the loop sets only index 0 as first and leaves the other steps
                // unchanged. For three steps, only step 0 is flagged by this code.
                List<ProgressBean.ProgressData.ExamineData> steps=progressData.getExamine();
                for (int i=0;i<steps.size();i++){
                    if (i==0){
                        steps.get(i).setFirst(true);
                    }
                }
                // The step's update time is formatted through
                // SaleReturnActivity.getDateFromSeconds.
                holder.setText(R.id.progress_item_time, SaleReturnActivity.getDateFromSeconds(steps.get(position).getUpdate_time()));
                holder.setText(R.id.progress_item_content, steps.get(position).getContent());
                holder.setText(R.id.progress_item_author, "经办："+steps.get(position).getAuditor());
                // Timeline styling: the first step hides its upper connector and uses the red ring
                // and red text. A step flagged last hides its lower connector. Any other step
                // shows both connectors with the white ring and gray text.
                if (steps.get(position).isFirst()){
                    holder.setVisible(R.id.view_line_top,false);
                    holder.setImageResource(R.id.iv_circle,R.drawable.shape_circle_red_strock);
                    holder.setTextColor(R.id.progress_item_content,getResources().getColor(R.color.text_red));
                }else if (steps.get(position).isLast()){
                    holder.setVisible(R.id.view_line_bottom,false);
                }else {
                    holder.setVisible(R.id.view_line_top,true);
                    holder.setVisible(R.id.view_line_bottom,true);
                    holder.setImageResource(R.id.iv_circle,R.drawable.shape_circle_white_strock);
                    holder.setTextColor(R.id.progress_item_content,getResources().getColor(R.color.text_gray2));
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
    }
}
