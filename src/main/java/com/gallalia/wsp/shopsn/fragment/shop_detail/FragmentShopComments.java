/*
 * Fetches one goods item's comments when its view is created and lists them in a RecyclerView.
 * newInstance stores the goods id in the arguments, onCreateView reads it back and calls
 * HttpHome.GetCommentList, and the callback parses the JSON and passes the niu_reponse array to
 * showComments. showComments builds the adapter and switches the empty view. A new request is sent
 * each time the view is recreated.
 */
package com.gallalia.wsp.shopsn.fragment.shop_detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.utils.ToolUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 商品详情-商品评论：按商品id取评论列表，
 * 返回{"code":0,"data":{"niu_reponse":[{"nick_name","content","create_time"(秒)}]}}
 */
public class FragmentShopComments extends Fragment {
    /**
     * Both views are assigned in onCreateView before the request is sent, so they are set by the
     * time showComments runs from the callback.
     */
    private RecyclerView recyclerView;
    private View emptyView;

    /**
     * The id travels in the arguments rather than a constructor, so it survives the system
     * recreating the fragment.
     */
    public static FragmentShopComments newInstance(String goodsId) {
        FragmentShopComments fragment = new FragmentShopComments();
        Bundle args = new Bundle();
        args.putString("goodsId", goodsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_comments, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_shop_comments);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyView = view.findViewById(R.id.tv_comments_empty);
        HttpHome.GetCommentList(getArguments().getString("goodsId"), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "商品评论：" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Any code other than 0 installs no adapter, and the empty view keeps the
                    // visibility its layout gives it.
                    if (object.getInt("code") == 0) {
                        showComments(object.getJSONObject("data").getJSONArray("niu_reponse"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing data or niu_reponse key, is only logged and no
                    // list is shown.
                    Log.e("aa", "商品评论：" + e);
                }
            }
        });
        return view;
    }

    private void showComments(JSONArray array) {
        final List<JSONObject> comments = new ArrayList<>();
        // Entries are copied in array order, which is the order the rows are shown in.
        for (int i = 0; i < array.length(); i++) {
            comments.add(array.optJSONObject(i));
        }
        // An empty array shows the empty view and still installs an adapter with zero rows.
        emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setAdapter(new CommonAdapter<JSONObject>(getActivity(), R.layout.item_rlv_shop_comment, comments) {
            @Override
            protected void convert(ViewHolder holder, Object o, int position) {
                // Reads from the captured list by position rather than from the o argument.
                JSONObject comment = comments.get(position);
                holder.setText(R.id.tv_comment_name, comment.optString("nick_name"));
                // create_time is in seconds; a missing value falls back to "0" before
                // ToolUtils.timeStampToDate converts it.
                holder.setText(R.id.tv_comment_time, ToolUtils.timeStampToDate(comment.optString("create_time", "0")));
                holder.setText(R.id.tv_comment_content, comment.optString("content"));
            }
        });
    }
}
