/*
 * Full-screen page whose back arrow finishes it and whose menu button shows a drop-down popup with
 * two destinations: MainActivity, opened after "toSorta" is saved as "1" in shared preferences,
 * and MessageActivity. The popup is recreated on each menu tap and held in menuPopupWindow, which
 * the two entry listeners use to close it after launching their screen.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

/**
 * 充值
 * */
public class RechargeActivity extends BaseActivity {
	private ImageView backIv;
	private RelativeLayout menuRl;
	/**
	 * Overwritten by each menu tap, so it always points at the most recently shown popup.
	 */
	private PopupWindow menuPopupWindow;
	@Override
	public void setContentLayout() {
		setFullScreen(true);
		setContentView(R.layout.recharge_layout);
	}

	@Override
	public void beforeInitView() {

	}

	@Override
	public void initView() {
		backIv = (ImageView) findViewById(R.id.iv_back);
		backIv.setOnClickListener(this);
		menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
		menuRl.setOnClickListener(this);
	}

	@Override
	public void afterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		// These are independent if checks, and a clicked view matches at most one of the two
		// fields.
		if (v == backIv) {
			finish();
		}
		if (v == menuRl) {
			initMenuPopupWindow(v);
		}
	}

	public void initMenuPopupWindow(View view) {
		View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
		menuPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		menuPopupWindow.setFocusable(true);
		// The background drawable is what lets the focusable popup close on an outside tap or the
		// back key.
		menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Shifted 70 px left and 20 px up from the anchor's bottom-left corner.
		menuPopupWindow.showAsDropDown(view, -70, -20);
		menuPopupWindow.setOutsideTouchable(true);
		LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
		LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);
		llHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferencesUtils.setStringValue(RechargeActivity.this,"toSorta","1");
				Intent intent = new Intent(RechargeActivity.this, MainActivity.class);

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
}
