/*
 * Builds the screen for goods similar to one item. The item id arrives in the "goodsId" intent
 * extra, and the stored user id is read from shared preferences before the views are looked up.
 * afterInitView then sends the lookup request once. The reply is logged and parsed with Gson into
 * ParentBean, and failures are only logged.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpPersonCenter;

import okhttp3.Call;

public class FindSimilarActivity extends BaseActivity {
    private Context mContext;

    private String userId;

    private RecyclerView recyclerView;

    private String goodsId;

    private ImageView icon;
    private TextView title;
    private TextView price;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.find_similar_layout);
    }

    @Override
    public void beforeInitView() {
        // mContext must be set before the preferences read on the next line, which uses it; a
        // missing "appUserId" yields an empty string.
        mContext = this;
        userId = SharedPreferencesUtils.getStringValue(mContext, "appUserId", "");
        goodsId = getIntent().getStringExtra("goodsId");
    }

    @Override
    public void initView() {
        icon = (ImageView) findViewById(R.id.find_icon);
        title = (TextView) findViewById(R.id.find_title);
        price = (TextView) findViewById(R.id.find_price);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_find_similar);

    }

    @Override
    public void afterInitView() {

        // Runs after initView, so the views found there already exist when the reply arrives.
        getFindData();

    }

    private void getFindData() {

        HttpPersonCenter.findSimilar(goodsId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa", "找相似错误：" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "找相似：" + response);

                ParentBean bean = new Gson().fromJson(response, ParentBean.class);


            }
        });
    }

    @Override
    public void onClickEvent(View v) {


    }


}
