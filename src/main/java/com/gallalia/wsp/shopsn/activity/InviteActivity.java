/*
 * Shows an invite screen with two tabs: one for the user's invitation records and one for an
 * invite ranking. Each tab has its own panel, and only one panel is visible at a time. Both lists
 * are built from nine empty strings through CommonAdapter, so each row shows only the fixed status
 * text or rank badge set in convert. Clicks on the copy, back and menu views go to onClickEvent.
 * The menu opens a drop-down popup linking to the main screen and to messages. The tab and list
 * setup in afterInitView needs the views looked up in initView to exist already.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请有礼：我的邀请记录与邀请排行榜
 */

public class InviteActivity extends BaseActivity {

    /**
     * Set to the activity itself in beforeInitView; used as the context for layout managers,
     * adapters, the clipboard copy and toasts.
     */
    private Context mContext;

    private TabLayout tabLayout;
    private RecyclerView rankingRecyclerView;
    private RecyclerView myRecyclerView;

    /**
     * Holds the popup from the latest menu click; the item listeners dismiss whatever popup is
     * stored here when they are clicked.
     */
    private PopupWindow menuPopupWindow;

    /**
     * The ranking panel and the records panel below are toggled so that exactly one is visible;
     * initInviteMyList and initInviteRankList each show one and hide the other.
     */
    private LinearLayout inviteRankingLl;
    private LinearLayout inviteMyLl;
    private TextView coppyTv;
    private ImageView backIv;
    private RelativeLayout menuRl;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.invite_layout);
    }

    @Override
    public void beforeInitView() {
        mContext = this;
    }

    @Override
    public void initView() {
        inviteRankingLl=(LinearLayout) findViewById(R.id.ll_invite_ranking);
        inviteMyLl=(LinearLayout) findViewById(R.id.ll_invite_my);
        rankingRecyclerView = (RecyclerView) findViewById(R.id.rlv_invite);
        myRecyclerView = (RecyclerView) findViewById(R.id.rlv_invite_my);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_invite);
        coppyTv = (TextView) findViewById(R.id.tv_copy);
        // This view and the back and menu views are registered with the activity as click listener
        // and told apart in onClickEvent by identity.
        coppyTv.setOnClickListener(this);
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {
        // The tab listener is attached only after both tabs are added, so the automatic selection
        // of the first tab fires no callback; initInviteMyList is therefore called here to show
        // the records panel at start.
        initTabLayout();
        initInviteMyList();
    }

    private void initTabLayout() {
        //把Tab提示文字获取出来添加到tabLayout中
        tabLayout.addTab(tabLayout.newTab().setText("我的邀请记录"));
        tabLayout.addTab(tabLayout.newTab().setText("邀请排行榜"));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the records tab; any other position shows the ranking.
                if (tab.getPosition()==0){
                    initInviteMyList();
                }else {
                    initInviteRankList();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab rebuilds its list with a fresh layout manager and adapter, the
                // same as selecting it.
                if (tab.getPosition()==0){
                    initInviteMyList();
                }else {
                    initInviteRankList();
                }
            }
        });

    }

    /**
     * Each call shows the records panel, hides the ranking panel and replaces the list's layout
     * manager and adapter.
     */
    private void initInviteMyList() {
        inviteMyLl.setVisibility(View.VISIBLE);
        inviteRankingLl.setVisibility(View.GONE);
        // The nine empty strings only set the row count to nine; convert never reads the item
        // value.
        List<String> datas = new ArrayList<>();
        datas.add("");
        datas.add("");
        datas.add("");
        datas.add("");
        datas.add("");
        datas.add("");
        datas.add("");
        datas.add("");
        datas.add("");
        myRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //设置适配器
        myRecyclerView.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_rlv_invite_my, datas) {

            @Override
            protected void convert(ViewHolder holder, Object s, int position) {
                // Every row gets the same status text whatever its position.
                holder.setText(R.id.tv_invite_activate,"未激活");
            }

        });
    }

    private void initInviteRankList() {
        inviteMyLl.setVisibility(View.GONE);
        inviteRankingLl.setVisibility(View.VISIBLE);
        // Also nine empty entries, giving ranks 1 to 9.
        List<String> datas = new ArrayList<>();
        datas.add("");
        datas.add("");
        datas.add("");
        datas.add("");
        datas.add("");
        datas.add("");
        datas.add("");
        datas.add("");
        datas.add("");
        rankingRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //设置适配器
        rankingRecyclerView.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_rlv_invite, datas) {

            @Override
            protected void convert(ViewHolder holder, Object s, int position) {
                // The rank badge depends only on the adapter position, not on the item.
                setItemBackground(holder,position);
            }
        });
    }

    /**
     * 给列表中前三名item设置不同背景
     */
    private void setItemBackground(ViewHolder holder, int position) {
        // Positions 0 to 2 get their rank number on a dedicated drawable. Any later position shows
        // position + 1, for example position 4 shows "5", in black text on a white background.
        switch (position){
            case 0:
                holder.setText(R.id.tv_invite_pm,"1");
                holder.setBackgroundRes(R.id.tv_invite_pm,R.drawable.invite_pm_1);
                break;
            case 1:
                holder.setText(R.id.tv_invite_pm,"2");
                holder.setBackgroundRes(R.id.tv_invite_pm,R.drawable.invite_pm_2);
                break;
            case 2:
                holder.setText(R.id.tv_invite_pm,"3");
                holder.setBackgroundRes(R.id.tv_invite_pm,R.drawable.invite_pm_3);
                break;
            default:
                holder.setText(R.id.tv_invite_pm,String.valueOf(position + 1));
                holder.setTextColor(R.id.tv_invite_pm,getResources().getColor(R.color.text_black1));
                holder.setBackgroundRes(R.id.tv_invite_pm,R.color.white);
                break;
        }
    }

    @Override
    public void onClickEvent(View v) {
        // Each branch compares against a different view, so at most one of these checks matches a
        // click.
        if(v==coppyTv){
            // Copies a fixed text to the clipboard, then confirms with a short toast.
            ToolUtils.copyText(mContext,"你复制了示例商城的邀请有礼");
            Toast.makeText(mContext,"复制成功",Toast.LENGTH_SHORT).show();
        }
        if(v==backIv){
            finish();
        }
        if(v==menuRl){
            // Every menu click inflates and shows a new popup anchored below the menu view.
            initMenuPopupWindow(v);
        }
    }


    /**
     * 加载popupwindow
     */
    public void initMenuPopupWindow(View view) {
        //获取菜单布局的视图
        View customView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        // 创建PopupWindow实例,宽高自适应内容
        menuPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可获取焦点
        menuPopupWindow.setFocusable(true);
        //设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //这里是位置显示方式,在点击位置的下方显示
        menuPopupWindow.showAsDropDown(view,-70, -20);
        //设置外面可点击
        menuPopupWindow.setOutsideTouchable(true);
        //获取popupWindow中控件
        LinearLayout llHome = (LinearLayout) customView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) customView.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores "toSorta" = "1" before MainActivity starts.
                SharedPreferencesUtils.setStringValue(InviteActivity.this,"toSorta","1");
                Intent intent = new Intent(InviteActivity.this, MainActivity.class);
                startActivity(intent);
                // The popup is dismissed after the new screen has been started.
                menuPopupWindow.dismiss();
            }
        });
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MessageActivity.class);
                // Same order here: the screen is started, then the popup is dismissed.
                menuPopupWindow.dismiss();
            }
        });
    }
}
