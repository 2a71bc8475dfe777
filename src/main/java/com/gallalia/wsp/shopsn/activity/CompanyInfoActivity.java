/*
 * Asks the server for the signed-in user's company information and writes the response or the
 * error to the log; nothing on screen changes with the result. beforeInitView reads the user id,
 * and afterInitView sends the request with it. The back button finishes the screen, and the menu
 * button opens a popup with home and message shortcuts.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpPersonCenter;

import okhttp3.Call;

public class CompanyInfoActivity extends BaseActivity {


    private ImageView backIv;
    private RelativeLayout menuRl;
    private PopupWindow menuPopupWindow;
    /**
     * Application context, used only to read the stored user id.
     */
    private Context context;
    /**
     * Read from shared preferences under appUserId, falling back to an empty string when no user
     * is stored, and sent unchanged.
     */
    private String userId;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.company_info_layout);
    }

    @Override
    public void beforeInitView() {
        context = getApplicationContext();
        userId = SharedPreferencesUtils.getStringValue(context, "appUserId", "");
    }

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
    }


    @Override
    public void afterInitView() {
        getData();
    }

    /**
     * Needs userId from beforeInitView. Both callbacks only log, so a failed request leaves the
     * screen unchanged and shows the user no message.
     */
    private void getData() {
        HttpPersonCenter.getCompanyInfo(userId,new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa","企业资料错误"+e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa","企业资料"+response);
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

    /**
     * Creates a new popup on each click, dropped below the menu button and shifted 70 px left and
     * 20 px up. Focus and the transparent background let outside touches close it.
     */
    public void initMenuPopupWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        menuPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored before MainActivity starts; the popup closes after either
                // choice.
                SharedPreferencesUtils.setStringValue(CompanyInfoActivity.this,"toSorta","1");
                Intent intent = new Intent(CompanyInfoActivity.this, MainActivity.class);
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
