/*
 * Shows a vertical list of fourteen placeholder tracking entries drawn as a timeline.
 * afterInitView builds the entries, flagging the first and last, and hands them to a CommonAdapter
 * whose convert picks each row's connector lines, circle drawable and text colour from those
 * flags. initView must run first so the RecyclerView field is set before the list is attached.
 */
package com.gallalia.wsp.shopsn.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.LogisticsBean;

import java.util.ArrayList;
import java.util.List;

public class LogisticsActivity extends BaseActivity {

    private RecyclerView rlvLogistics;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.logistics_layout);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        rlvLogistics = (RecyclerView) findViewById(R.id.rlv_logistics);
    }

    @Override
    public void afterInitView() {
        initList();
    }

    @Override
    public void onClickEvent(View v) {

    }

    private void initList(){
        List<LogisticsBean> logisticsBeens = new ArrayList<LogisticsBean>();
        // The loop bound 14 and the i==13 check must change together, otherwise no entry, or a
        // middle one, gets flagged as last.
        for(int i=0; i<14; i++){
            LogisticsBean bean = new LogisticsBean();
            if(i==0){
                bean.setFirst(true);
            }
            if(i==13){
                bean.setLast(true);
            }
            logisticsBeens.add(bean);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvLogistics.setLayoutManager(linearLayoutManager);

        rlvLogistics.setAdapter(new CommonAdapter<LogisticsBean>(this, R.layout.item_rlv_logistics, logisticsBeens) {

            @Override
            protected void convert(ViewHolder holder, Object o, int position) {

                LogisticsBean bean = (LogisticsBean) o;

                // The first row hides the upper connector and gets the red circle and red text,
                // and the last row hides only the lower connector. Middle rows set every attribute
                // explicitly because a recycled holder may still carry the first row's settings.
                if(bean.isFirst()){
                    holder.setVisible(R.id.view_line_top, false);
                    holder.setImageResource(R.id.iv_circle, R.drawable.shape_circle_red_strock);
                    holder.setTextColor(R.id.progress_item_content, getResources().getColor(R.color.text_red));
                } else if(bean.isLast()){
                    holder.setVisible(R.id.view_line_bottom, false);
                } else{
                    holder.setVisible(R.id.view_line_top, true);
                    holder.setVisible(R.id.view_line_bottom, true);
                    holder.setImageResource(R.id.iv_circle, R.drawable.shape_circle_white_strock);
                    holder.setTextColor(R.id.progress_item_content, getResources().getColor(R.color.text_gray2));
                }

            }

        });
    }

}
