/*
 * Shows one article's HTML content, looked up by the "id" extra from the intent. After the views
 * are bound, setData requests the article through HttpHome.getCallCenterData and parses the reply
 * into CallCenterBeanThree. When code is 0 and the list is not empty, the first entry's content is
 * rendered with Html.fromHtml. The back button closes the screen, and the menu row calls
 * KefuUtils.kefuLogin.
 */
package com.gallalia.wsp.shopsn.activity;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.bean.CallCenterBeanThree;
import com.gallalia.wsp.shopsn.utils.KefuUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;

import okhttp3.Call;

public class ArcitleDetailActivity extends BaseActivity {
    private TextView content;
    private ImageView back;
    private String id;
    private RelativeLayout menuRl;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.article_detail_layout);
    }

    @Override
    public void beforeInitView() {
        id=getIntent().getStringExtra("id");
    }

    @Override
    public void initView() {
        content= (TextView) findViewById(R.id.content);
        back= (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        menuRl= (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {
setData();
    }

    private void setData() {
        HttpHome.getCallCenterData(id,new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa","文章详情数据："+response);
                CallCenterBeanThree articleBean=new Gson().fromJson(response,CallCenterBeanThree.class);
                if(articleBean.getCode()==0){
                    // Only the first entry of the returned list is shown, and an empty list leaves
                    // the view blank.
                    if(articleBean.getData().getNiu_reponse().getData().size()>0){
                        content.setText(Html.fromHtml(articleBean.getData().getNiu_reponse().getData().get(0).getContent()));
                    }

                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        if(v==back){
            finish();
        }
        if(v==menuRl){
            KefuUtils.getInstance(this).kefuLogin();
        }
    }
}
