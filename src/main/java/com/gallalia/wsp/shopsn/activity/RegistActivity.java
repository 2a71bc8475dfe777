/*
 * Registration screen that collects name, mobile, SMS code, email, password, confirmation and a
 * recommend phone, checks them locally, then posts them as one JSON string to the
 * Member/registerMember endpoint. On success it returns to LoginActivity. Tapping the SMS button
 * checks the mobile number, starts a countdown on that button and requests a code, and
 * sendSmsCodeCallBack handles the reply. Cancel, the had-account link, the back key and a
 * successful registration all open LoginActivity.
 */
package com.gallalia.wsp.shopsn.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.bean.RegisterBean;
import com.gallalia.wsp.shopsn.bean.SmsCodeBean;
import com.gallalia.wsp.shopsn.model.RegisterModel;
import com.gallalia.wsp.shopsn.utils.CountDownTimerUtils;
import com.gallalia.wsp.shopsn.utils.KefuUtils;
import com.gallalia.wsp.shopsn.utils.OkHttpUtils;
import com.gallalia.wsp.shopsn.utils.RegexUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpLoginAndRegist;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;

public class RegistActivity extends BaseActivity {
	private EditText userNameEt,userMobileEt,smsCodeEt,emailEt,passwordEt,rePasswordEt,recommendCodeEt;
	private TextView cancleTv,getSmsCodeTv,registTv,hadAccount;
	@Override
	public void setContentLayout() {
		setFullScreen(true);
		setContentView(R.layout.regist_activity);
	}

	@Override
	public void beforeInitView() {

	}

	@Override
	public void initView() {
		cancleTv = (TextView)findViewById(R.id.regist_cancle_tv);
		cancleTv.setOnClickListener(this);
		userNameEt = (EditText) findViewById(R.id.et_register_username);
		userMobileEt = (EditText) findViewById(R.id.et_register_mobile);
		smsCodeEt = (EditText) findViewById(R.id.et_register_sms);
		getSmsCodeTv = (TextView) findViewById(R.id.tv_register_send_sms);
		getSmsCodeTv.setOnClickListener(this);
		emailEt = (EditText) findViewById(R.id.et_register_email);
		passwordEt = (EditText) findViewById(R.id.et_register_password);
		rePasswordEt = (EditText) findViewById(R.id.et_register_password_two);
		recommendCodeEt = (EditText) findViewById(R.id.et_register_recommend);
		registTv = (TextView) findViewById(R.id.tv_register);
		registTv.setOnClickListener(this);
		hadAccount = (TextView) findViewById(R.id.tv_had_account);
		hadAccount.setOnClickListener(this);
        
	}

	@Override
	public void afterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		// Cancel and the had-account link behave the same way: they open login and finish this
		// screen so it does not stay underneath in the back stack.
		if(v == cancleTv){
			startActivity(LoginActivity.class);
			finish();
		}
		if (v == getSmsCodeTv) {
			sendSmsCode(getSmsCodeTv);
		}
		if (v == registTv) {
			registMethod();
		}
		if (v == hadAccount) {
			startActivity(LoginActivity.class);
			finish();
		}
	}

	private void registMethod() {
		String userName = userNameEt.getText().toString().trim();
		String userMobile = userMobileEt.getText().toString().trim();
		String userSmsCode = smsCodeEt.getText().toString().trim();
		String userEmail = emailEt.getText().toString().trim();
		String userPassword = passwordEt.getText().toString().trim();
		String rePassword = rePasswordEt.getText().toString().trim();
		// Each value goes through JSONObject.quote, which adds the surrounding quotes and escapes
		// special characters, so a password a"b is sent as "a\"b" and the string stays valid JSON.
		// Email and recommend phone are included even though verify never checks them.
		String commonParamJson = "{\"mobile\":" + JSONObject.quote(userMobile) + ",\"password\":" + JSONObject.quote(userPassword) + ",\"verify\":" +
				JSONObject.quote(userSmsCode) + ",\"re_password\":" + JSONObject.quote(rePassword) + ",\"email\":" + JSONObject.quote(userEmail) + ",\"recommend_tel\"" +
				":" + JSONObject.quote(recommendCodeEt.getText().toString().trim()) + ",\"user_name\":" + JSONObject.quote(userName) + "}";
		// Nothing is sent unless verify passes, and verify shows its own toast on failure.
		if (verify(userName, userMobile, userSmsCode, userEmail, userPassword, rePassword)) {
			OkHttpUtils okHttpUtils = OkHttpUtils.getInstance(RegistActivity.this, false);
			OkHttpUtils.Param controllerParam = new OkHttpUtils.Param("controller", "Member");
			OkHttpUtils.Param methodParam = new OkHttpUtils.Param("method", "registerMember");
			OkHttpUtils.Param commonParam = new OkHttpUtils.Param("common_param", commonParamJson);
			okHttpUtils.postRequest("http://api.shop.example/api", RegisterModel.class, new OkHttpUtils
					.RequestJsonBeanCallBack<RegisterModel>() {
				@Override
				public void success(RegisterModel result) {
					// A code of 0 means success: confirm, open login and close this screen. Any
					// other code shows the server's message and keeps the form filled.
					if (result.getCode() == 0) {
						Toast.makeText(RegistActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
						startActivity(LoginActivity.class);
						finish();
					}else {
						Toast.makeText(RegistActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void error(IOException e) {

				}
			}, controllerParam, methodParam, commonParam);
		}
	}

	private boolean verify(String userName,String userMobile,String userSmsCode,String userEmail,String
			userPassword,String rePassword) {
		// Starts false and is set true only when every check passes. The first failing check shows
		// its toast and ends the chain, so only one error appears at a time; for example, an empty
		// name with a bad mobile reports only the name.
		boolean flag = false;
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(RegistActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
		}else if(!RegexUtils.checkMobile(userMobile)) {
			Toast.makeText(RegistActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(userSmsCode)) {
			Toast.makeText(RegistActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(userPassword)) {
			Toast.makeText(RegistActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
		}else if (!userPassword.equals(rePassword)) {
			Toast.makeText(RegistActivity.this, "确认密码不一致", Toast.LENGTH_SHORT).show();
		}else {
			flag = true;
		}
		return flag;
	}
   /**
    * 发送短信验证码
    * */
	private void sendSmsCode(TextView getSmsCodeTv) {
		// The countdown starts before the request is sent and runs whatever the reply is.
		if (RegexUtils.checkMobile(userMobileEt.getText().toString().trim())) {
			// 60000 ms in 1000 ms steps gives 60 one-second ticks on the button.
			CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(getSmsCodeTv, 60000, 1000);
			mCountDownTimerUtils.start();
			HttpLoginAndRegist.getSnsCodeResult(userMobileEt.getText().toString().trim(), sendSmsCodeCallBack);
		} else {
			Toast.makeText(RegistActivity.this, "请输入正确的用户名和手机号码", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 验证码回调借口
	 * */
	StringCallback sendSmsCodeCallBack = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {

		}

		@Override
		public void onResponse(String response, int id) {
			Log.e("aa","注册短信码："+response);
			SmsCodeBean smsCodeBean = new Gson().fromJson(response, SmsCodeBean.class);
			// Any status other than 200 shows the message from the reply. A 200 reply is silent,
			// leaving the countdown as the only feedback.
			if (smsCodeBean.getStatus()!=200){
				Toast.makeText(RegistActivity.this,smsCodeBean.getMsg().getMeassage(),Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * 注册回调借口
	 * */
	StringCallback registerCallBack = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {
			Toast.makeText(RegistActivity.this,"注册错误："+e,Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response, int id) {
			Log.e("aa","注册返回数据："+response);
			ParentBean parentBean = new Gson().fromJson(response, ParentBean.class);
			// Status is compared as the string "1". Only then is the reply parsed again as
			// RegisterBean, and its data is passed as both arguments to kefuRegister before the
			// screen closes.
			if (parentBean.getStatus().equals("1")){
				RegisterBean registerBean = new Gson().fromJson(response, RegisterBean.class);
				KefuUtils.getInstance(RegistActivity.this).kefuRegister(registerBean.getData(),registerBean.getData());
				Toast.makeText(RegistActivity.this,parentBean.getMsg(),Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};

	@Override
	public void onBackPressed() {
		// super runs first and finishes this screen, then LoginActivity is started, so back leads
		// to login rather than to whatever lay below.
		super.onBackPressed();
		startActivity(LoginActivity.class);
	}
}
