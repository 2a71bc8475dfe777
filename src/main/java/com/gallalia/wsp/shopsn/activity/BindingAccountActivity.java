/*
 * Links a third-party login, whose type and account arrive as intent extras, to an existing
 * account entered by username and password. The login button checks the username first and then
 * the password, toasting on the first empty one, so only one message appears. It then calls
 * HttpLoginAndRegist.thirdLoginBinding with the type, account and the trimmed credentials. A reply
 * with status "1" opens MainActivity and finishes this screen. The back row closes the screen and
 * the register row opens RegistActivity.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpLoginAndRegist;

import okhttp3.Call;

public class BindingAccountActivity extends BaseActivity {
    private TextView forget;
    private TextView back;
    private TextView login;
    private LinearLayout registLl;
    private TextView tvBindingUserName, tvBindingPassword;
    /**
     * Both come from the "type" and "account" extras and are passed unchanged to the binding
     * request.
     */
    private String loginType;
    private String loginAccount;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.binding_account_layout);
    }

    @Override
    public void beforeInitView() {
        Intent intent = getIntent();
        loginType = intent.getStringExtra("type");
        loginAccount = intent.getStringExtra("account");
    }

    @Override
    public void initView() {
        tvBindingUserName = (TextView) findViewById(R.id.et_binding_username);
        tvBindingPassword = (TextView) findViewById(R.id.et_binding_password);
        login = (TextView) findViewById(R.id.login_tv);
        login.setOnClickListener(this);
        registLl = (LinearLayout) findViewById(R.id.ll_register);
        registLl.setOnClickListener(this);
        forget = (TextView) findViewById(R.id.tv_forget_password);
        forget.setOnClickListener(this);
        back = (TextView) findViewById(R.id.tv_back);
        back.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        if (v == login) {
            if (TextUtils.isEmpty(tvBindingUserName.getText().toString().trim())) {
                Toast.makeText(BindingAccountActivity.this, "绑定账户不能为空", Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(tvBindingPassword.getText().toString().trim())) {
                    Toast.makeText(BindingAccountActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The fields are trimmed both for the emptiness checks and for the values
                    // sent, so surrounding spaces never reach the server.
                    HttpLoginAndRegist.thirdLoginBinding(loginType, loginAccount, tvBindingUserName.getText().toString().trim(), tvBindingPassword.getText().toString().trim(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ParentBean bean = new Gson().fromJson(response, ParentBean.class);
                            if (bean.getStatus().equals("1")) {
                                // MainActivity is opened before finish, so this screen leaves the
                                // back stack once the binding succeeds.
                                startActivity(MainActivity.class);
                                finish();
                            }
                        }
                    });
                }
            }
        }
        if (v == back) {
            finish();
        }
        if (v == registLl) {
            startActivity(RegistActivity.class);
        }
        if (v == forget) {
        }
    }
}
