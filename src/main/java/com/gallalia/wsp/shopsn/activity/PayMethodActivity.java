/*
 * Lets the user pick a payment method and a delivery company, then returns both choices to the
 * calling screen. The payment options are two fixed local entries. The delivery options come from
 * a server request (controller "Order", method "getExpressCompany") keyed by the "skuid", "cytyid"
 * and "provinceid" extras. In each list the first entry starts out selected. Both lists render in
 * RecyclerViews through CommonAdapter, and tapping a row makes it the only selected entry in its
 * list and redraws. Save and back both call setResultData, which packs the selected titles, the
 * delivery fee and the company id into an Intent and finishes with
 * ConfirmOrderActivity.INTENT_PAY_METHOD.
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
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.ParentBean2;
import com.gallalia.wsp.shopsn.bean.PayMethodBean;
import com.gallalia.wsp.shopsn.model.GetExpressCompanyModel;
import com.gallalia.wsp.shopsn.utils.OkHttpUtils;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付配送方式
 */

public class PayMethodActivity extends BaseActivity {

    private ImageView backIv;
    private List<ParentBean2.DataBean.NiuReponseBean> goods_list;
    private RelativeLayout menuRl;
    private Context mContext;
    /**
     * A new popup is created and assigned here on every menu tap; the click listeners dismiss
     * whichever one was created last.
     */
    private PopupWindow menuPopupWindow;

    private RecyclerView payRecyclerView, sendRecyclerView;
    //数据源
    private List<PayMethodBean.PayMethodData> payMehtodDatas = new ArrayList<>();
    private List<PayMethodBean.SendMethodData> sendMehtodDatas = new ArrayList<>();

    private TextView saveTv;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.pay_method_layout);
    }

    @Override
    public void beforeInitView() {
        mContext = this;
    }

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
        payRecyclerView = (RecyclerView) findViewById(R.id.rlv_pay_method);
        sendRecyclerView = (RecyclerView) findViewById(R.id.rlv_send_method);
        saveTv = (TextView) findViewById(R.id.tv_save);
        saveTv.setOnClickListener(this);
    }

    /**
     * Order matters. initData fills the payment list and starts the delivery request.
     * initPayMethod then binds the filled payment list. initSendMethod binds the still-empty
     * delivery list, which the request callback fills later.
     */
    @Override
    public void afterInitView() {
        initData();
        initPayMethod();
        initSendMethod();

    }

    private void initSendMethod() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sendRecyclerView.setLayoutManager(linearLayoutManager);
        // Rows are recycled, so both branches set the colour, the text and the tick visibility. An
        // unselected row must undo whatever a previously selected row left behind.
        CommonAdapter<PayMethodBean.SendMethodData> adapter = new CommonAdapter<PayMethodBean.SendMethodData>(mContext, R.layout.item_rlv_pay_method, sendMehtodDatas) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                PayMethodBean.SendMethodData data = (PayMethodBean.SendMethodData) o;

                TextView tvPayMethod = (TextView) holder.getView(R.id.tv_title);
                final ImageView ivPayMethod = (ImageView) holder.getView(R.id.iv_selected);
                if (data.isSelected()) {
                    tvPayMethod.setTextColor(getResources().getColor(R.color.text_red));
                    tvPayMethod.setText(data.getTitle());
                    ivPayMethod.setVisibility(View.VISIBLE);
                } else {
                    tvPayMethod.setTextColor(getResources().getColor(R.color.text_gray2));
                    tvPayMethod.setText(data.getTitle());
                    ivPayMethod.setVisibility(View.GONE);
                }

                // The position is captured when the row is bound. The click selects that index,
                // then notifyDataSetChanged rebinds every row so the old tick disappears.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeSelected_Send(position);
                        notifyDataSetChanged();


                    }
                });
            }
        };
        sendRecyclerView.setAdapter(adapter);
    }

    private void initPayMethod() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payRecyclerView.setLayoutManager(linearLayoutManager);
        // Same binding as the delivery list: the selected row gets red text and a visible tick,
        // and other rows get gray text with the tick gone.
        CommonAdapter<PayMethodBean.PayMethodData> adapter = new CommonAdapter<PayMethodBean.PayMethodData>(mContext,
                R.layout.item_rlv_pay_method, payMehtodDatas) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                PayMethodBean.PayMethodData data = (PayMethodBean.PayMethodData) o;

                TextView tvPayMethod = (TextView) holder.getView(R.id.tv_title);
                final ImageView ivPayMethod = (ImageView) holder.getView(R.id.iv_selected);
                if (data.isSelected()) {
                    tvPayMethod.setTextColor(getResources().getColor(R.color.text_red));
                    tvPayMethod.setText(data.getTitle());
                    ivPayMethod.setVisibility(View.VISIBLE);
                } else {
                    tvPayMethod.setTextColor(getResources().getColor(R.color.text_gray2));
                    tvPayMethod.setText(data.getTitle());
                    ivPayMethod.setVisibility(View.GONE);
                }

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeSelected(position);
                        notifyDataSetChanged();


                    }
                });
            }
        };
        payRecyclerView.setAdapter(adapter);
    }

    /**
     * Leaves exactly one entry selected when the position is in range. For example, tapping
     * position 1 in [线上支付, 货到付款] gives [false, true]. An out-of-range position clears every flag.
     */
    private void changeSelected(int position) {
        for (int i = 0; i < payMehtodDatas.size(); i++) {
            if (i == position) {
                payMehtodDatas.get(i).setSelected(true);
            } else {
                payMehtodDatas.get(i).setSelected(false);
            }
        }
    }

    /**
     * Same single-selection rule for the delivery list. The only difference is the list it walks.
     */
    private void changeSelected_Send(int position) {
        for (int i = 0; i < sendMehtodDatas.size(); i++) {
            if (i == position) {
                sendMehtodDatas.get(i).setSelected(true);
            } else {
                sendMehtodDatas.get(i).setSelected(false);

            }
        }
    }

    private void initData() {
        // PayMethodData is built through a PayMethodBean instance, so it is an inner class that
        // needs an enclosing object. SendMethodData, in contrast, is built without one.
        PayMethodBean.PayMethodData data = new PayMethodBean().new PayMethodData();
        data.setTitle("线上支付");
        // Preselecting "线上支付" means setResultData returns a payment method even if the user never
        // taps a row.
        data.setSelected(true);
        payMehtodDatas.add(data);
        PayMethodBean.PayMethodData data1 = new PayMethodBean().new PayMethodData();
        data1.setTitle("货到付款");
        payMehtodDatas.add(data1);
        Log.e("TAG", "接受到的城市ID"+getIntent().getStringExtra("cytyid")+"接受到的省份ID"+getIntent().getStringExtra("provinceid"));
        // The two extras are passed through unchanged; a missing one arrives as null.
        loadfreght(getIntent().getStringExtra("cytyid"),getIntent().getStringExtra("provinceid"));

    }

    private void loadfreght(String cityid,String province_id) {
        OkHttpUtils.Param param = new OkHttpUtils.Param("controller", "Order");
        OkHttpUtils.Param param1 = new OkHttpUtils.Param("method", "getExpressCompany");
        // The JSON is built by string concatenation. The sku list is quoted, while the province
        // and city ids are inserted unquoted as numbers. For example, skuid "12:3", province "5"
        // and city "60" give {"shop_id":0,"goods_sku_list":"12:3","province_id":5,"city_ic":60}. A
        // null id becomes the literal null.
        String common_params = "{\"shop_id\":0," +"\"goods_sku_list\":\""+getIntent().getStringExtra("skuid")+"\","+ "\"province_id\":" + province_id + ","+"\"city_ic\":"+cityid+"}";
        Log.e("PayMath", common_params);
        OkHttpUtils.Param param2 = new OkHttpUtils.Param("common_param", common_params);
        OkHttpUtils.getInstance(this,false).postRequest("http://shop.example/api", GetExpressCompanyModel.class, new OkHttpUtils.RequestJsonBeanCallBack<GetExpressCompanyModel>() {
            @Override
            public void success(GetExpressCompanyModel result) {
                // Code 0 means success. Each company becomes a SendMethodData whose fee and co_id
                // are turned into strings with + "", and only index 0 is marked selected. Any
                // other code shows the server message as a toast and leaves the list empty.
                if (result.getCode() == 0) {
                    List<GetExpressCompanyModel.DataBean.NiuReponseBean> niu_reponse = result.getData().getNiu_reponse();
                    for (int i = 0; i< niu_reponse.size(); i++) {
                        PayMethodBean.SendMethodData sendMethodData = new PayMethodBean.SendMethodData();
                        sendMethodData.setTitle(niu_reponse.get(i).getCompany_name());
                        sendMethodData.setMoney(niu_reponse.get(i).getExpress_fee()+"");
                        sendMethodData.setId(niu_reponse.get(i).getCo_id()+"");
                        if (i == 0) {
                            sendMethodData.setSelected(true);
                        }
                        sendMehtodDatas.add(sendMethodData);

                        initSendMethod();
                    }


                } else {
                    Toast.makeText(mContext,result.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(IOException e) {

            }
        },param,param1,param2);
    }

    @Override
    public void onClickEvent(View v) {
        if (v == backIv) {
            finish();
        }
        if (v == menuRl) {
            initMenuPopupWindow(v);
        }

        if (v == saveTv) {
            setResultData();
        }
    }

    /**
     * Each loop keeps the last selected entry it finds. If nothing is selected, or no companies
     * have loaded, the matching extras stay empty strings. For example, before the delivery
     * response arrives, sendMethod, paymoney and send_id are all "".
     */
    private void setResultData() {
        Intent intent = new Intent();
        String payMethod = "";
        String sendMethod = "";
        for (int i = 0; i < payMehtodDatas.size(); i++) {
            if (payMehtodDatas.get(i).isSelected()) {
                payMethod = payMehtodDatas.get(i).getTitle();
            }
        }
        String pay_money = "";
        String send_id = "";
        for (int i = 0; i < sendMehtodDatas.size(); i++) {
            Log.e("TAG", "全部配送"+sendMehtodDatas.get(i).toString());
            if (sendMehtodDatas.get(i).isSelected()) {
                sendMethod = sendMehtodDatas.get(i).getTitle();
                pay_money = sendMehtodDatas.get(i).getMoney();
                Log.e("TAG", "拿到的配送ID"+sendMehtodDatas.get(i).getId());
                send_id = sendMehtodDatas.get(i).getId();
            }
        }

        intent.putExtra("payMethod", payMethod);
        intent.putExtra("sendMethod", sendMethod);
        intent.putExtra("paymoney",pay_money);
        Log.e("TAG", "要传递的配送方式id"+send_id);
        intent.putExtra("send_id",send_id);
        // The result code is ConfirmOrderActivity.INTENT_PAY_METHOD, not RESULT_OK, so the caller
        // must compare against that value to read these extras.
        PayMethodActivity.this.setResult(ConfirmOrderActivity.INTENT_PAY_METHOD, intent);
        finish();
    }

    /**
     * Back also reports the current selection, so leaving without pressing save still hands the
     * choices to the caller.
     */
    @Override
    public void onBackPressed() {
        setResultData();
        super.onBackPressed();
    }

    /**
     * 初始化菜单，显示在标题右侧
     */
    public void initMenuPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = getLayoutInflater().inflate(
                R.layout.item_popupwindwo_menu, null);
        menuPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//popupwindow的大小
        // Making the popup focusable and giving it a transparent background drawable lets a back
        // press or a touch outside close it.
        menuPopupWindow.setFocusable(true);
        // 设置透明背景
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The offsets are in pixels and shift the popup 70 left and 20 up from the anchor's
        // bottom-left corner.
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Home entry stores "1" under "toSorta" before opening MainActivity, then
                // dismisses the popup.
                SharedPreferencesUtils.setStringValue(PayMethodActivity.this, "toSorta", "1");
                Intent intent = new Intent(PayMethodActivity.this,
                        MainActivity.class);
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
