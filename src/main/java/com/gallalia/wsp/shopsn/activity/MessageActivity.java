/*
 * Loads the user's system messages each time the screen resumes and lists them. getMessageData
 * shows a loading popup and sends the stored "appUserId" to HttpHome.getMessageData. Its callback
 * closes the popup, parses the JSON with Gson and, on code 0, installs a fresh layout manager and
 * adapter over the returned list. setContentLayout must create loadingWindow, and initView must
 * find message_linear_load, before onResume calls show. A menu popup offers a way back to the main
 * screen.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.MessageNewBean;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;

import okhttp3.Call;

public class MessageActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ImageView backIv;
    private RelativeLayout menuRl;
    private PopupWindow menuPopupWindow;
    private Context mContext;
    private String userId;
    private LinearLayout message_linear_load;
    /**
     * Created in setContentLayout and reused for every load. show and both callbacks use it.
     */
    private LoadingWindow loadingWindow;
    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.system_message_layout);
        loadingWindow = new LoadingWindow();
    }

    public void show() {
        // Posting to the anchor view defers showing the popup until the view is attached, because
        // a PopupWindow cannot be shown from a view that has no window yet. The null check skips
        // showing if loadingWindow was never created.
        message_linear_load.post(new Runnable() {
            @Override
            public void run() {
                if (loadingWindow != null) {
                    loadingWindow.showLoadingWindow(message_linear_load, MessageActivity.this);
                    loadingWindow.backgroundAlpha(0.7f, MessageActivity.this);
                }
            }
        });
    }
    @Override
    public void beforeInitView() {
        mContext = this;

        // Empty string when no user is stored, for example after logging out on the More screen
        // blanks it.
        userId = SharedPreferencesUtils.getStringValue(mContext, "appUserId", "");
    }

    @Override
    public void initView() {
        message_linear_load = (LinearLayout) findViewById(R.id.message_linear_load);
        // The list has no layout manager until the first successful response sets one.
        recyclerView = (RecyclerView) findViewById(R.id.rlv_system_message);

        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    protected void onResume() {
        // Fetching on every resume means that returning from another screen reloads the list and
        // replaces the adapter.
        getMessageData();
        super.onResume();
    }

    private void getMessageData(){
        show();
        HttpHome.getMessageData(userId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa","系统消息数据错误："+ e);
                // Only closes the loader; any list already shown stays as it was.
                loadingWindow.closeLoadingWindow();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa","系统消息数据："+ response);
                loadingWindow.closeLoadingWindow();
                final MessageNewBean messageBean = new Gson().fromJson(response, MessageNewBean.class);
                // Any code other than 0 shows a "no messages" toast and leaves the list as it was.
                if (messageBean.getCode() == 0) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(linearLayoutManager);

                    // messageBean is declared final so the anonymous adapter can read it inside
                    // convert.
                    recyclerView.setAdapter(new CommonAdapter<MessageNewBean.DataBean.NiuReponseBean>(mContext, R.layout.item_rlv_system_message, messageBean.getData().getNiu_reponse()) {
                        @Override
                        protected void convert(ViewHolder holder, Object o, int position) {
                            // Row text is read from messageBean by position rather than from o.
                            holder.setText(R.id.message_title,messageBean.getData().getNiu_reponse().get(position).getTitle());
                            holder.setText(R.id.message_dis,messageBean.getData().getNiu_reponse().get(position).getText());
                            // Appending "" turns the creation time into text whatever its type.
                            holder.setText(R.id.message_time,messageBean.getData().getNiu_reponse().get(position).getCreatetime()+"");
                            holder.getView(R.id.message_item_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }

                    });

                } else {
                    Toast.makeText(mContext, "暂无消息", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void initMenuPopupWindow(View view){
        View contentView=getLayoutInflater().inflate(R.layout.item_popupwindwo_menu,null);
        menuPopupWindow=new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown below the anchor, shifted 70 px left and 20 px up. Because it is focusable and has
        // a transparent background, a back press or an outside touch dismisses it.
        menuPopupWindow.showAsDropDown(view,-70,-20);
        menuPopupWindow.setOutsideTouchable(true);

        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage =(LinearLayout) contentView.findViewById(R.id.ll_menu_message);

        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.onResume reads "1" from this preference and selects its first tab.
                SharedPreferencesUtils.setStringValue(mContext, "toSorta", "1");
                Intent intent = new Intent(MessageActivity.this, MainActivity.class);
                startActivity(intent);
                menuPopupWindow.dismiss();
            }
        });

        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is already on the message screen, so this entry only closes the menu.
                menuPopupWindow.dismiss();
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        if(v == backIv){
            finish();
        }
        if(v == menuRl){
            initMenuPopupWindow(v);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
