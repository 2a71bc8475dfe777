/*
 * Shows the printer rental screen. It reads the stored user id, sends it with the printer data
 * request once the views exist, and writes the reply or the error to the log. The back button
 * closes the screen, and the menu button drops down the same home-or-messages popup used by the
 * other screens.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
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
import com.gallalia.wsp.shopsn.utils.okhttp.HttpCharacteristic;

import okhttp3.Call;

/**
 * 描述:打印机租赁
 */

public class PrinterRentalActivity extends BaseActivity {
    private ImageView backIv;
    private RelativeLayout menuRl;
    private Context mContext;
    private RecyclerView recyclerView;
    /**
     * Read from the "appUserId" preference in beforeInitView. It is an empty string when nothing
     * is stored and is sent as is.
     */
    private String userId;
    private PopupWindow menuPopupWindow;
    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.printer_rental_layout);
    }

    @Override
    public void beforeInitView() {
        mContext=this;
        userId= SharedPreferencesUtils.getStringValue(mContext,"appUserId","");
    }

    @Override
    public void initView() {
        backIv=(ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuRl=(RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
        recyclerView=(RecyclerView) findViewById(R.id.rlv_printer_rent);
        Log.e("aa","userId"+userId);
    }

    @Override
    public void afterInitView() {
        // The request is sent once here, not on resume, so returning to the screen does not repeat
        // it.
        setData();
    }

    private void setData() {
        // Both callbacks only write to the log; the reply is not parsed here.
        HttpCharacteristic.loadPrinterData(userId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa","打印租赁：错误"+e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa","打印租赁："+response);
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        if (v==backIv){
            finish();
        }
        if (v==menuRl){
            initMenuPopupWindow(v);
        }
    }

    /**
     * Builds a new popup on each call, anchored below the menu view and shifted 70 px left and 20
     * px up. The home item writes "1" under "toSorta" before opening MainActivity. Both items
     * dismiss the popup after starting their screen.
     */
    public void initMenuPopupWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        menuPopupWindow= new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuPopupWindow.showAsDropDown(view,-70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesUtils.setStringValue(PrinterRentalActivity.this,"toSorta","1");
                Intent intent=new Intent(PrinterRentalActivity.this, MainActivity.class);
                startActivity(intent);
                menuPopupWindow.dismiss();
            }
        });
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the base class overload that takes a class instead of an Intent.
                startActivity(MessageActivity.class);
                menuPopupWindow.dismiss();
            }
        });
    }
}
