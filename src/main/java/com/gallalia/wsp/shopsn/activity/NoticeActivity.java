/*
 * Loads a list of notices from the server and shows their titles in a vertical list, and tapping a
 * row opens NoticeDetailActivity for that notice's id. initView finds the list, back and menu
 * views, and afterInitView starts the request, so the list view must already be found when the
 * response handler runs. The response string is parsed twice with Gson: first as ParentBean to
 * read the status, then, only when the status is "1", as NoticeBean for the rows. The menu view
 * opens a drop-down popup with shortcuts to the main screen and the message screen.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Intent;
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

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.NoticeBean;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;

import okhttp3.Call;

public class NoticeActivity extends BaseActivity {
    private ImageView backIv;
    private RecyclerView recyclerView;
    private RelativeLayout menuRl;
    private PopupWindow menuPopupWindow;
    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.notice_layout);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        // The back and menu views register the activity itself as their click listener, so their
        // taps are handled in onClickEvent.
        recyclerView=(RecyclerView)findViewById(R.id.notice_rlv);
         backIv=(ImageView)findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuRl=(RelativeLayout)findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {
        // Starts the request only after initView has run, because the response handler writes to
        // recyclerView.
        getData();
    }

    private void getData() {
        HttpHome.getNoticeData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa","公告数据返回"+response);
                // The status is read through the generic ParentBean. Any status other than "1"
                // leaves the list without an adapter and shows no message.
                ParentBean parentBean=new Gson().fromJson(response,ParentBean.class);
                if(parentBean.getStatus().equals("1")){
                    // data is final so that both the adapter and each row's click listener can
                    // read the same parsed list after this method returns.
                    final NoticeBean data= new Gson().fromJson(response,NoticeBean.class);
                        LinearLayoutManager layoutManager=new LinearLayoutManager(NoticeActivity.this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(layoutManager);
                        // The layout manager and adapter are set only in the success branch, so
                        // the RecyclerView stays empty until a response with status "1" arrives.
                        recyclerView.setAdapter(new CommonAdapter<String>(NoticeActivity.this,R.layout.item_rlv_notice,data.getData()) {
                            @Override
                            protected void convert(ViewHolder holder, Object o, final int position) {
                                // Rows are filled by indexing data.getData() with position instead
                                // of using the passed item. For example, position 2 shows the
                                // third notice's title.
                                holder.setText(R.id.tv_notice_title, data.getData().get(position).getTitle());
                                holder.getView(R.id.notice_item_rl).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(NoticeActivity.this,NoticeDetailActivity.class);
                                        // The detail screen receives the notice id under the extra
                                        // key "id".
                                        intent.putExtra("id",data.getData().get(position).getId());
                                        startActivity(intent);
                                    }
                                });
                            }
                        });
                    }
                }
        });
    }

    @Override
    public void onClickEvent(View v) {
        if(v==backIv){
            finish();
        }
        if(v==menuRl){

            initMenuPopupWindow(v);

        }
    }

    public void initMenuPopupWindow(View view) {
        // Every menu tap builds a new popup and stores it in menuPopupWindow, replacing the
        // earlier reference.
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        menuPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);
        // A non-null background, together with focusable and outside-touchable, lets a tap outside
        // the popup dismiss it.
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The offsets are in pixels. The popup's top-left corner moves 70 left and 20 up from the
        // anchor's bottom-left corner.
        menuPopupWindow.showAsDropDown(view,-70,-20);
        menuPopupWindow.setOutsideTouchable(true);

        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage=(LinearLayout)contentView.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "toSorta" preference is stored as "1" before MainActivity is started, so the
                // value is already saved when that screen launches.
                SharedPreferencesUtils.setStringValue(NoticeActivity.this,"toSorta","1");
                Intent intent=new Intent(NoticeActivity.this,MainActivity.class);
                startActivity(intent);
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
