/*
 * Shows a payment confirmation from the price, name and address passed in the starting Intent. It
 * lets the user open the order list or go back. Each of the two order buttons writes a different
 * "orderStatus" preference value before it starts OrderActivity, and the back icon only finishes
 * this screen.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

public class PaySuccessActivity extends BaseActivity {

	private TextView priceTv;
	private TextView nameTv;
	private TextView addressTv;
	private TextView lookOrderTv;
	private RelativeLayout orderCenter;

	private String price;
	private String name;
	private String address;
	private Context mContext;
	private ImageView backIv;

	@Override
	public void setContentLayout() {
		setFullScreen(true);
		setContentView(R.layout.pay_success_layout);
	}

	@Override
	public void beforeInitView() {
		// Any of the three extras may be absent. Then getStringExtra gives null and the text in
		// initView reads "null", for example "¥null".
		price = getIntent().getStringExtra("price");
		name = getIntent().getStringExtra("name");
		address = getIntent().getStringExtra("address");
		mContext = this;
	}

	@Override
	public void initView() {
		priceTv = (TextView) findViewById(R.id.pay_price_tv);
		priceTv.setText("¥" + price);
		nameTv = (TextView) findViewById(R.id.pay_name_tv);
		nameTv.setText("收件人:" + name);
		addressTv = (TextView) findViewById(R.id.pay_address_tv);
		addressTv.setText(address);

		lookOrderTv = (TextView) findViewById(R.id.pay_look_order_tv);
		lookOrderTv.setOnClickListener(this);
		orderCenter = (RelativeLayout) findViewById(R.id.rl_menu);
		orderCenter.setOnClickListener(this);

		backIv = (ImageView) findViewById(R.id.iv_back);
		backIv.setOnClickListener(this);
	}

	@Override
	public void afterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		// Views are matched by identity against the fields bound in initView. A click carries one
		// view, so at most one branch runs: "2" for the order link, "0" for the menu area.
		if (v == lookOrderTv) {
			SharedPreferencesUtils.setStringValue(mContext, "orderStatus", "2");
			Intent intent = new Intent(mContext, OrderActivity.class);
			startActivity(intent);
		}
		if (v == orderCenter) {
			SharedPreferencesUtils.setStringValue(mContext, "orderStatus", "0");
			Intent intent = new Intent(mContext, OrderActivity.class);
			startActivity(intent);
		}
		if (v == backIv) {
			finish();
		}

	}
}
