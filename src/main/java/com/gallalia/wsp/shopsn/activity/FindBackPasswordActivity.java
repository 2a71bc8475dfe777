/*
 * Lets a user reset a forgotten password by phone number. A tap on the SMS view checks the number,
 * starts a 60-second countdown on that view and requests a code. A tap on confirm validates the
 * four inputs locally before sending them to the reset endpoint. Replies are parsed with Gson, and
 * only a successful reset moves the user on to LoginActivity, as do the cancel view and the back
 * key.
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
import com.gallalia.wsp.shopsn.bean.FindPasswordBean;
import com.gallalia.wsp.shopsn.bean.SmsCodeBean;
import com.gallalia.wsp.shopsn.utils.CountDownTimerUtils;
import com.gallalia.wsp.shopsn.utils.RegexUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpLoginAndRegist;

import okhttp3.Call;

public class FindBackPasswordActivity extends BaseActivity {

    TextView tv_confirm;
    private TextView back;
    private EditText mobileEt;
    private TextView find_back_sms;
    private EditText find_back_code;
    private EditText et_find_password;
    private EditText et_find_reset_password;

    /**
     * Shared handler for the SMS code request; it speaks up only when the reply status is not 200,
     * showing the server message, so a successful send is silent.
     */
    StringCallback getSmsCodeCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("aa", "注册短信码：" + response);
            SmsCodeBean smsCodeBean = new Gson().fromJson(response, SmsCodeBean.class);
            if (smsCodeBean.getStatus() != 200) {
                Toast.makeText(FindBackPasswordActivity.this,smsCodeBean.getMsg().getMeassage(),Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.find_password_layout);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        back = (TextView) findViewById(R.id.find_cancle_tv);
        back.setOnClickListener(this);
        //输入手机号
        mobileEt = (EditText) findViewById(R.id.find_back_mobile);
        //输入获得的验证码
        find_back_code = (EditText) findViewById(R.id.find_back_code);
        //输入密码
        et_find_password = (EditText) findViewById(R.id.et_find_password);
        //再次输入密码
        et_find_reset_password = (EditText) findViewById(R.id.et_find_reset_password);
        find_back_sms = (TextView) findViewById(R.id.find_back_sms);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        find_back_sms.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

    }

    @Override
    public void afterInitView() {
    }

    @Override
    public void onClickEvent(View v) {
        // The three checks are independent ifs that compare the tapped view by identity against
        // the views registered in initView.
        if (v == back) {
            startActivity(LoginActivity.class);
            finish();
        }
        if (v == find_back_sms) {
            getSmsCode(find_back_sms);
        }
        if (v == tv_confirm) {
            resetPassword();
        }
    }


    public void resetPassword() {
        String userMobile = mobileEt.getText().toString().trim();
        String userSmsCode = find_back_code.getText().toString().trim();
        String userPassword = et_find_password.getText().toString().trim();
        String rePassword = et_find_reset_password.getText().toString().trim();
        // Nothing is sent unless verify passes, and verify shows its own toast on failure.
        if (verify(userMobile, userSmsCode, userPassword, rePassword)) {
            HttpHome.getResetPassword(userMobile, userSmsCode, userPassword, rePassword, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    FindPasswordBean findPasswordBean = new Gson().fromJson(response, FindPasswordBean.class);
                    // The server signals success with the string code "0"; any other code shows
                    // the server message and keeps the user here to retry.
                    if (findPasswordBean.getCode().equals("0")) {
                        Toast.makeText(FindBackPasswordActivity.this, "找回密码成功", Toast.LENGTH_SHORT).show();
                        startActivity(LoginActivity.class);
                        finish();
                    } else {
                        Toast.makeText(FindBackPasswordActivity.this, findPasswordBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast shows: phone
     * format, then a non-empty code, then a non-empty password, then equality with the
     * confirmation. For example, a valid number with an empty code reports only the code message,
     * even if the passwords also differ.
     */
    private boolean verify(String mobile, String smsCode, String password, String rePassword) {
        boolean isRight = false;

        if (!RegexUtils.checkMobile(mobile)) {
            Toast.makeText(FindBackPasswordActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(smsCode)) {
            Toast.makeText(FindBackPasswordActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(FindBackPasswordActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!password.equals(rePassword)) {
            Toast.makeText(FindBackPasswordActivity.this, "确认密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            isRight = true;
        }
        return isRight;
    }

    //获取验证码
    private void getSmsCode(View view) {
        // The number is validated here on its own, since a code can be requested before confirm is
        // ever pressed.
        if (RegexUtils.checkMobile(mobileEt.getText().toString().trim())) {
            // Each valid tap binds a new 60000 ms timer that ticks every 1000 ms to the tapped
            // TextView. It starts before the request goes out, so the countdown runs whatever the
            // server replies.
            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils((TextView) view, 60000, 1000);
            //开始
            mCountDownTimerUtils.start();
            HttpLoginAndRegist.getSnsCodeResult(mobileEt.getText().toString().trim(), getSmsCodeCallback);
        } else {
            Toast.makeText(FindBackPasswordActivity.this, "手机号格式出错", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then LoginActivity is opened explicitly and this
        // screen is finished.
        super.onBackPressed();
        startActivity(LoginActivity.class);
        finish();
    }
}
