/*
 * Shows the user's orders in two tabs, all orders and group-buy orders, which share one container
 * and are switched by FragmentSwitchTool. initView registers the tab views and the fragment
 * classes, then selects the all-orders tab. The back, menu and search views send their taps to
 * onClickEvent. That method closes the screen, opens a drop-down shortcut menu, or starts
 * SearchOrderActivity. The menu popup matches the notice screen's: the home item stores a
 * preference flag and opens MainActivity, and the message item opens MessageActivity.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.fragment.order.AllOrderFragment;
import com.gallalia.wsp.shopsn.fragment.order.GroupBuyOrderFragment;
import com.gallalia.wsp.shopsn.utils.FragmentSwitchTool;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

public class OrderActivity extends BaseActivity {
    private ImageView backIv;
    private ImageView menuIv;
    private FragmentSwitchTool fragmentSwitchTool;
    private PopupWindow menuPopupWindow;
    private TextView orderAllTv;
    private TextView orderGroupTv;
    private ImageView searchIv;
    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.order_layout);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        backIv=(ImageView)findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuIv=(ImageView)findViewById(R.id.iv_menu);
        menuIv.setOnClickListener(this);
        orderAllTv=(TextView)findViewById(R.id.tv_order_all);
        orderGroupTv=(TextView)findViewById(R.id.tv_order_group);
        searchIv=(ImageView)findViewById(R.id.order_search);
        searchIv.setOnClickListener(this);
         // The tool puts its fragments into fl_order_content through the platform FragmentManager
         // from getFragmentManager.
         fragmentSwitchTool=new FragmentSwitchTool(getFragmentManager(),R.id.fl_order_content,this);
        fragmentSwitchTool.setClickableViews(orderAllTv,orderGroupTv);
        // addSelectedViews returns an object with the same method, so both tabs are registered in
        // one chained call.
        fragmentSwitchTool.addSelectedViews(orderAllTv).addSelectedViews(orderGroupTv);
        // The tab views and the fragment classes are passed in the same order: orderAllTv then
        // orderGroupTv, AllOrderFragment then GroupBuyOrderFragment.
        fragmentSwitchTool.setFragments(AllOrderFragment.class, GroupBuyOrderFragment.class);
        // Selecting orderAllTv here makes the all-orders tab the one marked on entry.
        fragmentSwitchTool.changeTag(orderAllTv);
    }

    @Override
    public void afterInitView() {
    }

    @Override
    public void onClickEvent(View v) {
        if(v==backIv){
            finish();
        }
        if(v==menuIv){

            initMenuPopupWindow(v);

        }
        if(v==searchIv){
            startActivity(SearchOrderActivity.class);
        }
    }

    public void initMenuPopupWindow(View view) {
        // Every menu tap inflates a new popup. The layout is inflated with no parent, so its size
        // comes from the WRAP_CONTENT values given to the PopupWindow constructor.
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        menuPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The popup is shifted 70 pixels left and 20 pixels up from the menu icon's bottom-left
        // corner.
        menuPopupWindow.showAsDropDown(view,-70,-20);
        menuPopupWindow.setOutsideTouchable(true);

        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage=(LinearLayout)contentView.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "toSorta" flag is saved as "1" before MainActivity starts. The popup is then
                // dismissed so it does not stay open over this screen.
                SharedPreferencesUtils.setStringValue(OrderActivity.this,"toSorta","1");
                Intent intent=new Intent(OrderActivity.this,MainActivity.class);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferencesUtils.getStringValue(OrderActivity.this,"orderStatus","");
    }


}
