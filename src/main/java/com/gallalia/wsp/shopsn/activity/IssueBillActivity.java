/*
 * Presets an invoice form from the user's stored invoice settings on the server. On submit, it
 * packs the form into a BillInfoBean and returns it to the caller as the activity result. The
 * response is parsed twice: first as ParentBean to check for status "1", then as BillBean for the
 * records. Only the first record sets the type, header and content radio groups. Any request error
 * or other status leaves the form with its layout defaults.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.bean.BillBean;
import com.gallalia.wsp.shopsn.bean.BillInfoBean;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpMyOrder;
import com.gallalia.wsp.shopsn.view.MyRadioGroupTwo;

import okhttp3.Call;

/**
 * 发票界面
 */

public class IssueBillActivity extends BaseActivity {
    private Context mContext;
    /**
     * Read from shared preferences under "appUserId" with an empty default, and sent with the
     * invoice request.
     */
    private String userId;
    TextView titleTv;
    TextView submitTv;
    CheckBox cbBill;//是否开发票
    RadioGroup rgBillHead;
    RadioGroup rgBillType;
    MyRadioGroupTwo rgBillContent;
    private EditText editText; // 发票抬头
    /**
     * Built on submit and put into the result bundle under the key "bill".
     */
    private BillInfoBean backInfoBean;//向上一级传递的数据

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.issue_bill_layout);
    }

    @Override
    public void beforeInitView() {
        mContext = this;
        userId = SharedPreferencesUtils.getStringValue(mContext,"appUserId","");
    }

    @Override
    public void initView() {
        submitTv = (TextView)findViewById(R.id.bill_submit);
        submitTv.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        cbBill = (CheckBox) findViewById(R.id.cb_bill);
        rgBillHead = (RadioGroup) findViewById(R.id.rg_bill_head);
        rgBillType = (RadioGroup) findViewById(R.id.rg_bill_type);
        rgBillContent = (MyRadioGroupTwo) findViewById(R.id.rg_bill_content);
        editText = (EditText) findViewById(R.id.bill_edit);
    }

    @Override
    public void afterInitView() {
        // The request starts only after initView has looked up the radio groups that the callback
        // checks.
        getBillData();
    }

    private void getBillData(){
        HttpMyOrder.getBillMethod(userId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged, and the form keeps its layout defaults.
                Log.e("aa", "发票错误：" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "发票数据：" + response);
                ParentBean parentBean = new Gson().fromJson(response, ParentBean.class);
                // The status is compared as a string; any value other than "1" leaves the form
                // unchanged.
                if (parentBean.getStatus().equals("1")) {
                    BillBean billBean = new Gson().fromJson(response, BillBean.class);
                    // Only the first record is used; with none stored the form keeps its defaults.
                    if (billBean.getData() == null || billBean.getData().isEmpty()) {
                        return;
                    }
                    BillBean.BillData bill = billBean.getData().get(0);
                    // Any type text other than the common-invoice value selects the special type.
                    if (bill.getInvoice_type().equals("普通发票")) {
                        rgBillType.check(R.id.rb_bill_type_common);
                    } else {
                        rgBillType.check(R.id.rb_bill_type_special);
                    }
                    // Any title other than the personal value selects the company header.
                    if (bill.getInvoice_title().equals("个人")) {
                        rgBillHead.check(R.id.rb_bill_head_person);
                    } else {
                        rgBillHead.check(R.id.rb_bill_head_company);
                    }
                    // A content value matching none of the four cases leaves the content group as
                    // it was.
                    switch (bill.getContent())
                    {
                        case "明细":
                            rgBillContent.check(R.id.rb_bill_content_detail);
                            break;
                        case "办公用品":
                            rgBillContent.check(R.id.rb_bill_content_work);
                            break;
                        case "电脑配件":
                            rgBillContent.check(R.id.rb_bill_content_computer);
                            break;
                        case "耗材":
                            rgBillContent.check(R.id.rb_bill_content_material);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        if (v == submitTv) {
            onBillSubmit();
        }
    }

    private void onBillSubmit() {
        setBackInfo();
    }

    /**
     * Reads the text of the checked button in each of the three groups, so each group needs a
     * checked button when submit is clicked.
     */
    private void setBackInfo()
    {
        RadioButton billTypeRb = (RadioButton) findViewById(rgBillType.getCheckedRadioButtonId());
        RadioButton topTypeRb = (RadioButton) findViewById(rgBillHead.getCheckedRadioButtonId());
        RadioButton billContentRb = (RadioButton) findViewById(rgBillContent.getCheckedRadioButtonId());
        backInfoBean=new BillInfoBean();
        // The checkbox state is stored alongside the other fields, which are filled in even when
        // it is unchecked.
        backInfoBean.setBill(cbBill.isChecked());
        backInfoBean.setType(billTypeRb.getText().toString().trim());
        backInfoBean.setTopType(topTypeRb.getText().toString().trim());
        // The header text is trimmed, so input made only of spaces becomes an empty string.
        backInfoBean.setTopContent(editText.getText().toString().trim());
        backInfoBean.setBillContent(billContentRb.getText().toString().trim());
        setResultData();
    }

    private void setResultData() {
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putSerializable("bill",backInfoBean);
        intent.putExtras(bundle);
        // The result code is ConfirmOrderActivity.INTENT_IS_BILL, so the caller must match that
        // code to read the "bill" extra.
        setResult(ConfirmOrderActivity.INTENT_IS_BILL,intent);
        finish();
    }
}
