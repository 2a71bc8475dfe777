/*
 * Shows one notice: the id from the launching intent goes to HttpHome.getNoticeDetailData, and the
 * JSON reply fills the title and renders the HTML content. BaseActivity's order means id is read
 * before the request starts and the text views exist before any reply arrives. The back arrow
 * closes the screen.
 */
package com.gallalia.wsp.shopsn.activity;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 公告详情：按NoticeActivity传来的id取公告，
 * 返回{"status":"1","data":{"title","content"(HTML)}}
 */
public class NoticeDetailActivity extends BaseActivity {
    private ImageView backIv;
    private TextView titleTv;
    private TextView contentTv;
    private String id;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.notice_detail_layout);
    }

    @Override
    public void beforeInitView() {
        // Null when the intent carries no "id" extra.
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_notice_detail_title);
        contentTv = (TextView) findViewById(R.id.tv_notice_detail_content);
    }

    @Override
    public void afterInitView() {
        HttpHome.getNoticeDetailData(id, new StringCallback() {
            // Failures leave both text views unchanged.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "公告详情：" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only status "1" fills the views; other statuses change nothing, and a
                    // malformed body is only logged.
                    if ("1".equals(object.getString("status"))) {
                        JSONObject data = object.getJSONObject("data");
                        titleTv.setText(data.getString("title"));
                        // Html.fromHtml turns the markup into styled text, so tags are rendered
                        // rather than shown literally.
                        contentTv.setText(Html.fromHtml(data.getString("content")));
                    }
                } catch (JSONException e) {
                    Log.e("aa", "公告详情：" + e);
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        // Only the back arrow is given this listener, so other views never reach here.
        if (v == backIv) {
            finish();
        }
    }
}
