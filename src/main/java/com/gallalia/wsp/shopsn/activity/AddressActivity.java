package com.gallalia.wsp.shopsn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.AddressBean2;
import com.gallalia.wsp.shopsn.bean.AddressEvent;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpPersonCenter;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the user's delivery addresses, fetched with the stored appToken, and either opens one for
 * editing or hands it back to the caller. Each fetch first shows a loading window; the callback
 * closes it, parses the JSON with Gson and, on a "success" message, rebuilds the RecyclerView
 * adapter. The intent extra "parent" picks the mode: "confirm" makes a row tap return the address
 * as a result with code ConfirmOrderActivity.INTENT_ADDRESS, and any other value makes it open
 * EditAddressActivity. The activity registers with EventBus when the layout is set and unregisters
 * in onDestroy.
 */
public class AddressActivity extends BaseActivity {
    private ImageView backIv, menuIv;// 返回键,菜单键
    private RelativeLayout visibaleView;
    private LinearLayout addNewAddressLl;
    private PopupWindow menuPopupWindow;
    RecyclerView rlvMyAddress;
    private CommonAdapter adapter;
    /**
     * False only when the "parent" extra is "confirm"; in that case row taps return the address
     * instead of opening the editor.
     */
    private boolean sourceIsMyFragment; //来源：是否是从 我的 中跳转过来
    /**
     * Set by chooseAddress and sent by setResultData; until a row is chosen they are null, so a
     * plain back press returns null extras.
     */
    private String addressName, addressMobile, addressDetail, addressId;
    /**
     * Sent as the "addressType" extra to EditAddressActivity: ADDRESS_ADD from the add row,
     * ADDRESS_EDIT from a row or from its edit label.
     */
    public final static String ADDRESS_ADD = "50"; //添加新地址
    public final static String ADDRESS_EDIT = "51"; //编辑已有地址
    /**
     * Reassigned on each row bind, so it holds only the text of the last bound row.
     */
    Spanned addressdetil;
    private String userId;
    private String appToken;
    private LinearLayout goneView;
    private LoadingWindow loadingWindow;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        // Registered before the layout is set. The matching unregister call is in onDestroy.
        EventBus.getDefault().register(this);//注册eventBus
        setContentView(R.layout.address_layout);
    }

    @Override
    public void beforeInitView() {
        // Read here and only written to the log; the request itself uses appToken.
        userId = SharedPreferencesUtils.getStringValue(getApplicationContext(), "appUserId", "");
        loadingWindow = new LoadingWindow();
        appToken = SharedPreferencesUtils.getStringValue(getApplicationContext(), "appToken", "");
        Log.e("aa", "收货地址：appUserId==" + userId);
        // parent 标志 是从哪个页面过来的
        if (getIntent().getStringExtra("parent").equals("confirm")) {
            // Requires the "parent" extra: when it is absent, getStringExtra returns null and the
            // equals call above throws.
            sourceIsMyFragment = false;
        } else {
            sourceIsMyFragment = true;
        }
    }

    @Override
    public void initView() {

        addNewAddressLl = (LinearLayout) findViewById(R.id.ll_add_address);
        addNewAddressLl.setOnClickListener(this);
        rlvMyAddress = (RecyclerView) findViewById(R.id.rlv_my_address);
        visibaleView = (RelativeLayout) findViewById(R.id.address_view);
        goneView = (LinearLayout) findViewById(R.id.address_before_view_ll);
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuIv = (ImageView) findViewById(R.id.iv_menu);
        menuIv.setOnClickListener(this);
        // Starts with the placeholder shown and the list area hidden until a request ends.
        setviewVisible(0);
    }

    /**
     * Posts the work to visibaleView's queue, so the loading window opens on the UI thread after
     * the current step, anchored to that view, with 0.7 passed to backgroundAlpha.
     */
    public void show() {
        visibaleView.post(new Runnable() {
            @Override
            public void run() {
                if (loadingWindow != null) {
                    loadingWindow.showLoadingWindow(visibaleView, AddressActivity.this);
                    loadingWindow.backgroundAlpha(0.7f, AddressActivity.this);
                }
            }
        });
    }

    //接收的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(AddressEvent messageEvent) {
    }


    @Override
    public void afterInitView() {
        show();
        HttpPersonCenter.addressList_TWO(appToken, addressListCallBack);
    }

    /**
     * Fetches again on every resume, so changes made in EditAddressActivity show when the user
     * returns; afterInitView also fetches once at startup.
     */
    @Override
    protected void onResume() {
        super.onResume();
        show();
        HttpPersonCenter.addressList_TWO(appToken, addressListCallBack);
    }

    /**
     * Both outcomes close the loading window and end with the list area visible: errors and
     * non-"success" replies do so directly, successes through setData.
     */
    StringCallback addressListCallBack = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("aa", "地址数据错误：" + e.toString());
            setviewVisible(1);
            loadingWindow.closeLoadingWindow();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("aa", "地址数据：" + response);
            loadingWindow.closeLoadingWindow();
            Gson gson = new Gson();
            AddressBean2 addressBean = gson.fromJson(response, AddressBean2.class);
            // A reply whose message is not exactly "success" keeps any adapter already set, so
            // earlier rows stay on screen.
            if (addressBean.getMessage().equals("success")) {
                List<AddressBean2.DataBeanX.NiuReponseBean.DataBean> list = addressBean.getData().getNiu_reponse().getData();
                setData(list);
            } else { //异常处理
                setviewVisible(1);
            }
        }
    };

    /**
     * Creates a new vertical layout manager and a new adapter on each call, replacing the previous
     * list rather than merging into it.
     */
    private void setData(List<AddressBean2.DataBeanX.NiuReponseBean.DataBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvMyAddress.setLayoutManager(layoutManager);
        adapter = new CommonAdapter<AddressBean2.DataBeanX.NiuReponseBean.DataBean>(this, R.layout.item_rlv_my_address, list) {
            @Override
            protected void convert(ViewHolder holder, Object o, int position) {
                // Reads the row from the captured list by position; the adapter's item argument o
                // is not used.
                final AddressBean2.DataBeanX.NiuReponseBean.DataBean dataBean = list.get(position);
                holder.setText(R.id.tv_address_name, dataBean.getConsigner());
                holder.setText(R.id.tv_address_mobile, dataBean.getMobile());
                // Joins address_info and address with a space inside a span. For example, "Area X"
                // and "No. 5" give "Area X No. 5". HTML entities are decoded, and appending ""
                // turns the Spanned into plain text.
                addressdetil = Html.fromHtml("<span>"+dataBean.getAddress_info() + " " + dataBean.getAddress()+"</span>");
                holder.setText(R.id.tv_address_detail, addressdetil+"");
                TextView tvEdit = (TextView) holder.getView(R.id.tv_edit);
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In editing mode the row opens EditAddressActivity with the id under
                        // "addressIds", plus the name, the mobile and both address parts. In
                        // picking mode it returns the row and finishes.
                        if (sourceIsMyFragment) {
                            Intent intent = new Intent(AddressActivity.this, EditAddressActivity.class);
                            intent.putExtra("addressType", ADDRESS_EDIT);
                            intent.putExtra("addressName", dataBean.getConsigner());
                            intent.putExtra("addressDetail", dataBean.getAddress_info());
                            intent.putExtra("addressIds", dataBean.getId()+"");
                            intent.putExtra("addressMobile", dataBean.getMobile());
                            intent.putExtra("address", dataBean.getAddress());
                            startActivity(intent);
                        } else {
                            chooseAddress(dataBean);// 点击某一项地址，返回跳转的页面
                        }
                    }
                });
                // The edit label always opens the editor, whatever the mode, and sends only the
                // type and the id.
                tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(AddressActivity.this, EditAddressActivity.class);
                        intent.putExtra("addressType", ADDRESS_EDIT);
                        intent.putExtra("addressIds", dataBean.getId()+"");
                        startActivity(intent);
                    }
                });
            }
        };
        rlvMyAddress.setAdapter(adapter);
        setviewVisible(1);
    }

    @Override
    public void onClickEvent(View v) {
        if (v == addNewAddressLl) {
            Intent intent = new Intent(this, EditAddressActivity.class);
            // New addresses are marked with ADDRESS_ADD and "-1" under the key "addressId", while
            // edits use the key "addressIds".
            intent.putExtra("addressType", ADDRESS_ADD);//从我的收货地址界面过来
            intent.putExtra("addressId", "-1");
            startActivity(intent);
        }
        if (v == backIv) {
            finish();
        }
        if (v == menuIv) {
            initMenuPopupWindow(v);
        }
    }

    /**
     * Builds the same drop-down menu as the other screens: shifted 70 pixels left and 20 up below
     * view, focusable with a transparent background, with shortcuts to MainActivity and
     * MessageActivity.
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
            public void onClick(View v) {
                SharedPreferencesUtils.setStringValue(AddressActivity.this, "toSorta", "1");
                Intent intent = new Intent(AddressActivity.this, MainActivity.class);
                startActivity(intent);
                menuPopupWindow.dismiss();
            }
        });
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MessageActivity.class);
                menuPopupWindow.dismiss();
            }
        });
    }

    String sengid, shiid, xianid, shouphone, shouname, shoudetail;

    private void chooseAddress(AddressBean2.DataBeanX.NiuReponseBean.DataBean dataBean) {
        // Numeric ids become strings by appending "", so a province id of 44 becomes "44".
        // addressDetail joins both address parts, while shoudetail keeps only the address field.
        addressId = dataBean.getId() + "";
        addressName = dataBean.getConsigner();
        addressMobile = dataBean.getMobile();
        addressDetail = dataBean.getAddress_info() + " " + dataBean.getAddress();
        sengid = dataBean.getProvince() + "";
        shiid = dataBean.getCity() + "";
        xianid = dataBean.getDistrict() + "";
        shouphone = dataBean.getMobile();
        shouname = dataBean.getConsigner();
        shoudetail = dataBean.getAddress();

        // The result must be set before finish so that it reaches the caller.
        setResultData();
        finish();
    }

    private void setResultData() {
        Intent intent = new Intent();
        intent.putExtra("addressId", addressId);
        intent.putExtra("addressName", addressName);
        intent.putExtra("addressMobile", addressMobile);
        intent.putExtra("addressDetail", addressDetail);
        intent.putExtra("sengid", sengid);
        intent.putExtra("shiid", shiid);
        intent.putExtra("xianid", xianid);
        intent.putExtra("shouphone", shouphone);
        intent.putExtra("shouname", shouname);
        intent.putExtra("shoudetail", shoudetail);
        // Uses ConfirmOrderActivity.INTENT_ADDRESS as the result code, so callers must check for
        // that value rather than RESULT_OK.
        setResult(ConfirmOrderActivity.INTENT_ADDRESS, intent);
    }

    @Override
    public void onBackPressed() {
        // Sets the result before super, which finishes the activity; if no row was chosen, the
        // extras carry the null fields.
        setResultData();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);//注销eventBus
        super.onDestroy();
    }

    /**
     * A value of 0 hides the list area and shows goneView; any other value does the reverse.
     */
    public void setviewVisible(int viewVisible) {
        if (viewVisible == 0) {
            visibaleView.setVisibility(View.GONE);
            goneView.setVisibility(View.VISIBLE);
        } else {
            visibaleView.setVisibility(View.VISIBLE);
            goneView.setVisibility(View.GONE);
        }
    }
}
