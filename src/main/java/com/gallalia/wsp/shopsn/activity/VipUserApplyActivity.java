/*
 * Shows the VIP membership application form full screen. initView looks up the back icon, the
 * submit label and seven text inputs for company and contact details, then keeps each one in a
 * field. onClickEvent closes the screen when the back icon is tapped.
 */
package com.gallalia.wsp.shopsn.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;

/**
 * VIP会员申请界面
 */
public class VipUserApplyActivity extends BaseActivity {


    private ImageView backIv;
    private TextView submitTv;


    /**
     * Looked up from vip_user_apply_layout in initView and null until then, so any code that reads
     * these inputs has to run after initView.
     */
    private EditText companyNameEt;             // 企业名称
    private EditText companyNatureEt;           // 企业性质
    private EditText businessTypeEt;            // 经营类型
    private EditText detailAddressEt;           // 详细地址
    private EditText vipTel;                    // 手机号
    private EditText otherTel;                  // 其他联系电话
    private EditText memoInformationEt;         // 备注信息

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.vip_user_apply_layout);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {

        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);

        submitTv = (TextView) findViewById(R.id.vip_submit_tv);
        submitTv.setOnClickListener(this);


        companyNameEt = (EditText) findViewById(R.id.vip_company_name_et);
        companyNatureEt = (EditText) findViewById(R.id.vip_company_nature_et);
        businessTypeEt = (EditText) findViewById(R.id.vip_business_type_et);
        detailAddressEt = (EditText) findViewById(R.id.vip_detail_address_et);
        vipTel = (EditText) findViewById(R.id.vip_tel_et);
        otherTel = (EditText) findViewById(R.id.vip_other_tel_et);
        memoInformationEt = (EditText) findViewById(R.id.vip_memo_et);


    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        // finish() does not return early, so the submit check below still runs. It cannot match,
        // because the clicked view can only be one of the two.
        if (v == backIv)
            finish();

        if (v == submitTv) {

        }
    }
}
