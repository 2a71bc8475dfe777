/*
 * Runs a login screen that offers account and password login, mobile number plus SMS code login,
 * QQ login and WeChat login. Every control sends its clicks to onClickEvent, which picks a path:
 * password login posts to a user API and then looks up the user by name; SMS login hands the
 * mobile number and code to loginCallback; WeChat login sends an auth request and then waits for a
 * local broadcast that starts a third-party login. The passwordLogin flag, flipped by changeView,
 * decides which in-app form the login button submits. Successful SMS and WeChat logins save the
 * user fields to shared preferences and post message 1 to handler, which opens MainActivity. The
 * static Tencent and IWXAPI objects are created in beforeInitView and must exist before their
 * buttons are tapped.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.bean.CoustomLoginBean;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.bean.WeiXinLoginGetTokenBean;
import com.gallalia.wsp.shopsn.model.LoginModel;
import com.gallalia.wsp.shopsn.model.UserMessModel;
import com.gallalia.wsp.shopsn.utils.CountDownTimerUtils;
import com.gallalia.wsp.shopsn.utils.KefuUtils;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.OkHttpUtils;
import com.gallalia.wsp.shopsn.utils.RegexUtils;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpLoginAndRegist;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every control registers this activity as its click listener, and onClickEvent tells them apart
 * by comparing view references. The Handler.Callback implementation only logs.
 */
public class LoginActivity extends BaseActivity implements Handler.Callback {

    /**
     * Static so that the static initOpenidAndToken can reach it. A new instance is created every
     * time beforeInitView runs.
     */
    private static Tencent mTencent;


    //登录布局
    public static int PASSWORD_LOGIN = 0;
    public static int SMS_LOGIN = 1;
    private EditText loginMobileEt;
    private EditText loginSmsEt;
    private TextView getSmsCodeTv;
    private TextView cancleTv;
    private TextView smsLoginTv;
    private TextView loginTv;
    private TextView cannotLoginTv;
    private TextView registTv;
    private ImageView qqLogin;
    private ImageView wxLogin;
    private ImageView wbLogin;
    /**
     * Starts as true, matching initView, which shows the password form and hides the SMS form.
     * changeView keeps this flag in step with the visible form.
     */
    private boolean passwordLogin = true;//是否使用账号密码登录


    private UserInfo mInfo;
    private FrameLayout login_frame_load;
    /**
     * Created in setContentLayout and shown by show(). Each login callback closes it when its
     * request finishes.
     */
    private LoadingWindow loadingWindow;

    /**
     * Codes passed to HttpLoginAndRegist.thirdLogin and to BindingAccountActivity as "type". In
     * this screen only LOGIN_TYPE_WX is sent.
     */
    public static String LOGIN_TYPE_QQ = "1";
    public static String LOGIN_TYPE_WX = "2";
    public static String LOGIN_TYPE_WB = "3";

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.login_layout);
        // Created here, before any click can happen, so that show() and the network callbacks
        // always find an instance.
        loadingWindow = new LoadingWindow();
    }

    @Override
    public void beforeInitView() {
        // The receiver is registered first so the WeChat broadcast can be delivered once the auth
        // flow returns. onDestroy unregisters it.
        registerBoradcastReceiver();
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        // The result is set before any navigation, so every path that calls finish() reports
        // MainActivity.GO_HOME to the caller.
        setResult(MainActivity.GO_HOME);
        // This must run before the WeChat button is tapped, because that click calls
        // api.isWXAppInstalled() on the object created here.
        regToWx();

    }

    public void show() {
        // Posting to the frame's queue runs the popup on the UI thread, after the frame has been
        // attached. customLogin calls this right before it starts a request.
        login_frame_load.post(new Runnable() {
            @Override
            public void run() {
                if (loadingWindow != null) {
                    loadingWindow.showLoadingWindow(login_frame_load, LoginActivity.this);
                    // Dims the rest of the window to 70% opacity while the loading popup is
                    // visible.
                    loadingWindow.backgroundAlpha(0.7f, LoginActivity.this);
                }
            }
        });
    }

    @Override
    public void initView() {

        login_frame_load = (FrameLayout) findViewById(R.id.login_frame_load);
        loginMobileEt = (EditText) findViewById(R.id.et_login_mobile);
        loginSmsEt = (EditText) findViewById(R.id.et_login_sms);
        getSmsCodeTv = (TextView) findViewById(R.id.tv_login_send_sms);
        getSmsCodeTv.setOnClickListener(this);

        cancleTv = (TextView) findViewById(R.id.login_cancle_tv);
        cancleTv.setOnClickListener(this);
        loginTv = (TextView) findViewById(R.id.login_button_tv);
        loginTv.setOnClickListener(this);
        vipLoginRl = (RelativeLayout) findViewById(R.id.vip_login_rl);
        vipLoginRl.setOnClickListener(this);
        cannotLoginTv = (TextView) findViewById(R.id.login_cannot_tv);
        cannotLoginTv.setOnClickListener(this);
        registTv = (TextView) findViewById(R.id.login_regist_tv);
        registTv.setOnClickListener(this);
        qqLogin = (ImageView) findViewById(R.id.login_qq_iv);
        qqLogin.setOnClickListener(this);
        wxLogin = (ImageView) findViewById(R.id.login_weixin_iv);
        wxLogin.setOnClickListener(this);
        wbLogin = (ImageView) findViewById(R.id.login_weibo_iv);
        wbLogin.setOnClickListener(this);
        userNameEt = (EditText) findViewById(R.id.login_userid_et);
        passwordEt = (EditText) findViewById(R.id.login_password_et);


        //登陆类型选择浮层
        popLl = (LinearLayout) findViewById(R.id.pop_ll);
        // The type-selection overlay starts hidden. It is opened by moreTv and closed by
        // popCancleTv, changeView and onResume.
        popLl.setVisibility(View.GONE);
        moreTv = (TextView) findViewById(R.id.login_more_tv);
        moreTv.setOnClickListener(this);

        findPasswordTv = (TextView) findViewById(R.id.pop_findback_password_tv);
        findPasswordTv.setOnClickListener(this);
        smsLoginTv = (TextView) findViewById(R.id.pop_sms_login_tv);
        smsLoginTv.setOnClickListener(this);
        popCancleTv = (TextView) findViewById(R.id.pop_cancle_tv);
        popCancleTv.setOnClickListener(this);
        loginGroup = (LinearLayout) findViewById(R.id.login_group_ll);
        loginNormalLl = (LinearLayout) findViewById(R.id.login_normal_ll);
        smsLl = (LinearLayout) findViewById(R.id.ll_login_sms);

        // Hiding the SMS form here leaves the password form visible, which matches passwordLogin
        // starting as true.
        smsLl.setVisibility(View.GONE);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the overlay and restores full opacity whenever the screen comes back. Without
        // this, returning from the find-password screen, which keeps this activity alive, would
        // leave it open.
        popLl.setVisibility(View.GONE);
        loginGroup.setAlpha(1f);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void onClickEvent(View v) {

        //如果点击取消按钮
        if (v == cancleTv) {
            finish();
        }

        //如果点击获取验证码
        if (v == getSmsCodeTv) {
            getSmsCode(v);
        }

        //如果点击登陆
        if (v == loginTv) {
            // The login button submits whichever form changeView last made visible.
            if (passwordLogin) {
                customLogin(PASSWORD_LOGIN);
            } else {
                customLogin(SMS_LOGIN);
            }

        }

        if (v == vipLoginRl) {

        }


        //如果点击无法登陆
        if (v == cannotLoginTv) {
            startActivity(FindBackPasswordActivity.class);
            // This screen finishes after opening the find-password page. The overlay's
            // find-password entry below does not, so this screen stays in the back stack there.
            finish();
        }

        //如果点击注册
        if (v == registTv) {
            startActivity(RegistActivity.class);
            finish();

        }

        //QQ登陆
        if (v == qqLogin) {
            loginQQ();
        }

        //微信登陆
        if (v == wxLogin) {
            // Stops early with a toast when the WeChat client is not installed, so no auth request
            // is sent.
            if (!api.isWXAppInstalled()) {
                Toast.makeText(LoginActivity.this, "请安装微信客户端之后再进行登录", Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            getCode();
        }


        //微博登陆
        if (v == wbLogin) {

        }


        //打开登陆类型选择浮层
        if (v == moreTv) {
            popLl.setVisibility(View.VISIBLE);
            // Dims the login controls to half opacity behind the open overlay. Closing the overlay
            // restores them to 1.
            loginGroup.setAlpha(0.5f);
        }

        //如果点击找回密码
        if (v == findPasswordTv) {
            startActivity(FindBackPasswordActivity.class);
        }

        //选择验证码登陆或者账号密码登陆
        if (v == smsLoginTv) {
            changeView();
        }

        //关闭登陆类型选择浮层
        if (v == popCancleTv) {
            popLl.setVisibility(View.GONE);
            loginGroup.setAlpha(1f);

        }


    }

    /**
     * 获取短信验证码
     */
    private void getSmsCode(View view) {

        //是否为正确的手机号
        if (RegexUtils.checkMobile(loginMobileEt.getText().toString().trim())) {
            // The countdown runs on the tapped view for 60000 ms in 1000 ms ticks, which is 60
            // one-second steps. It starts before the request, whatever the server replies.
            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils((TextView) view, 60000, 1000);
            mCountDownTimerUtils.start();
            HttpLoginAndRegist.getLoginSmsCode(loginMobileEt.getText().toString().trim(), getSmSLoginCodeCallback);
        } else {
            Toast.makeText(LoginActivity.this, "手机号格式出错", Toast.LENGTH_SHORT).show();
        }
    }

    private void changeView() {
        // The current label text serves as the mode state. If it reads the SMS-login label, the
        // screen switches to SMS mode and relabels the entry to the password-login text, and the
        // reverse happens otherwise. Both branches also close the overlay.
        if (smsLoginTv.getText().toString().trim().equals("短信验证登陆")) {
            passwordLogin = false;
            loginNormalLl.setVisibility(View.GONE);
            smsLl.setVisibility(View.VISIBLE);
            smsLoginTv.setText("账号密码登陆");
            popLl.setVisibility(View.GONE);
            loginGroup.setAlpha(1f);


        } else {
            passwordLogin = true;
            loginNormalLl.setVisibility(View.VISIBLE);
            smsLl.setVisibility(View.GONE);
            smsLoginTv.setText("短信验证登陆");
            popLl.setVisibility(View.GONE);
            loginGroup.setAlpha(1f);


        }
    }

    //登陆获取验证码回调
    StringCallback getSmSLoginCodeCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            // The reply is parsed into ParentBean, and its msg field is shown as a toast.
            ParentBean bean = new com.google.gson.Gson().fromJson(response, ParentBean.class);
            Toast.makeText(LoginActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Validates the form for the chosen type, shows the loading popup, then starts that type's
     * network login.
     */
    private void customLogin(int type) {
        if (type == PASSWORD_LOGIN) {
            //账号密码登陆
            {
                Log.e("aa", "账号密码登录");
                String account = userNameEt.getText().toString().trim();
                String password = passwordEt.getText().toString().trim();
                // Empty fields, after trimming, are rejected before show(), so no loading popup is
                // left open for a request that never starts.
                if (account.isEmpty() || password.isEmpty()) {
                    Toast.makeText(this, "请输入账号或者密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                show();
                // JSONObject.quote escapes quotes and backslashes, so each value becomes a valid
                // JSON string literal. For example, an account of a"b becomes "a\"b".
                String str = "{\"user_name\":" + JSONObject.quote(account) + ",\"password\":" + JSONObject.quote(password) + "}";


                // First request: controller User, method login, with common_param carrying the
                // credentials JSON. Only a code of 0 moves on to the user lookup.
                OkHttpUtils.getInstance(this, false).postRequest("http://shop.example/api", LoginModel.class, new OkHttpUtils.RequestJsonBeanCallBack<LoginModel>() {

                    @Override
                    public void success(LoginModel result) {
                        loadingWindow.closeLoadingWindow();
                        Log.e("LOGIN", result.getData().toString());
                        if (result.getCode() == 0) {
                            // Saves the returned niu_reponse as appToken before the second
                            // request, so the token is stored even if the lookup fails.
                            SharedPreferencesUtils.setStringValue(LoginActivity.this, "appToken", result.getData().getNiu_reponse());
                            //登录成功，再去根据用户名拿ID
                            OkHttpUtils.getInstance(LoginActivity.this, false).postRequest("http://shop.example/api", UserMessModel.class, new OkHttpUtils.RequestJsonBeanCallBack<UserMessModel>() {
                                @Override
                                public void success(UserMessModel bean) {
                                    if (bean.getCode() == 0) {
                                        Log.e("LOGIN", "uid" + bean.getData().getNiu_reponse().getNick_name());
                                        // Concatenating with an empty string turns the uid into
                                        // the String form that setStringValue takes.
                                        SharedPreferencesUtils.setStringValue(LoginActivity.this, "appUserId", bean.getData().getNiu_reponse().getUid()+"");
                                        SharedPreferencesUtils.setStringValue(LoginActivity.this, "appusername", bean.getData().getNiu_reponse().getUser_name()+"");
                                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }

                                @Override
                                public void error(IOException e) {
                                    loadingWindow.closeLoadingWindow();
                                }
                            }, new OkHttpUtils.Param("controller", "User"), new OkHttpUtils.Param("method", "getUserInfoByUsername"), new OkHttpUtils.Param("common_param", "{\"username\":" + JSONObject.quote(account) + "}"));
                            // Returning here skips the toast below. That toast only shows the
                            // server's message when the code is not 0.
                            return;
                        }
                        Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void error(IOException e) {
                        loadingWindow.closeLoadingWindow();
                        Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                }, new OkHttpUtils.Param("controller", "User"), new OkHttpUtils.Param("method", "login"), new OkHttpUtils.Param("common_param", str));


            }
        }
        if (type == SMS_LOGIN) {
            //验证码登陆
            {
                Log.e("aa", "短息信");

                String userMobile = loginMobileEt.getText().toString().trim();
                String smsCode = loginSmsEt.getText().toString().trim();
                if (userMobile.isEmpty() || smsCode.isEmpty()) {
                    Toast.makeText(this, "请输入验证码或已验证手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                show();
                // The reply is handled by loginCallback, which also closes the loading popup.
                HttpLoginAndRegist.smsLogin(userMobile, smsCode, loginCallback);
            }
        }

    }

    /**
     * 登陆后的回调
     */
    StringCallback loginCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            loadingWindow.closeLoadingWindow();
            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("aa", "登陆返回数据:" + response);
            // The popup is closed before parsing, so it closes whether the status reports success
            // or failure.
            loadingWindow.closeLoadingWindow();

            ParentBean parentBean = new com.google.gson.Gson().fromJson(response, ParentBean.class);


            // A status of "1" means success. The "data" value is read as a string and parsed again
            // as an object. A missing key throws JSONException, which is caught, so no success
            // message is posted in that case.
            if (parentBean.getStatus().equals("1")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject object = new JSONObject(jsonObject.getString("data"));
                    String appUserId = object.getString("app_user_id");
                    String appUserType = object.getString("app_user_type");
                    String mobile = object.getString("mobile");
                    SharedPreferencesUtils.setStringValue(LoginActivity.this, "appUserId", appUserId);
                    SharedPreferencesUtils.setStringValue(LoginActivity.this, "appUserType", appUserType);
                    SharedPreferencesUtils.setStringValue(LoginActivity.this, "appMobile", mobile);
                    // Both the mobile and username entries get the mobile number, the same way
                    // loginSuccess stores them.
                    SharedPreferencesUtils.setStringValue(LoginActivity.this, "appusername", mobile);
                    Log.e("aa", "取数据：" + appUserId + "---" + appUserType + "----" + mobile);
                    CoustomLoginBean bean = new com.google.gson.Gson().fromJson(response, CoustomLoginBean.class);
                    // The mobile number is passed as both arguments of kefuLogin.
                    KefuUtils.getInstance(LoginActivity.this).kefuLogin(bean.getData().getMobile(), bean.getData().getMobile());
                    // Navigation goes through handler message 1, the same ending that loginSuccess
                    // uses.
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(LoginActivity.this, parentBean.getMsg(), Toast.LENGTH_SHORT).show();
            }


        }
    };


    /**
     * Shared ending for SMS and WeChat logins: message 1 shows a toast, opens MainActivity and
     * closes this screen. Other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                Toast.makeText(getApplicationContext(), "登陆成功", Toast.LENGTH_SHORT).show();
                startActivity(MainActivity.class);
                finish();

            }
        }
    };


    /**
     * QQ listener: BaseUiListener has already rejected null or empty replies, so this stores the
     * token and openid and then asks for the user's profile.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
            updateUserInfo();
        }
    };

    public void loginQQ() {
        // A valid session is logged out before login, so tapping the button always runs the full
        // QQ authorization and reaches loginListener.
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", loginListener);
        } else {
            mTencent.logout(this);
            mTencent.login(this, "all", loginListener);
        }
    }


    /**
     * Copies access_token, expires_in and openid into the shared Tencent instance only when all
     * three are non-empty. A missing key throws, the exception is swallowed, and the instance
     * stays unchanged.
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * QQ登录结果回调
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // A null reply or an empty JSON object counts as a failed login. Only a non-empty
            // object is handed on to doComplete, which subclasses override.
            if (null == response) {
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("aa", "QQ登录成功返回结果-" + response.toString());
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {
            Log.e("aa", "QQ登录返回结果1-");
        }
    }

    /**
     * Logs the outcome of the QQ profile request. Code 0 carries the JSONObject reply, code 1 an
     * error, and code 2 a cancel, matching the codes set in updateUserInfo.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                JSONObject response = (JSONObject) msg.obj;
                if (response.has("nickname")) {
                    Log.e("aa", "获取用户信息成功，返回结果：" + response.toString());
                }
            } else if (msg.what == 1) {
                Log.e("aa", "获取用户信息成功，返回结果：" + msg);
            } else if (msg.what == 2) {
                Log.e("aa", "获取用户信息成功，返回结果：" + msg);
            }
        }

        ;
    };


    private void updateUserInfo() {
        // Runs only when the session is valid, which in this flow means initOpenidAndToken has
        // just set the token and openid.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                    Message msg = new Message();
                    msg.obj = "把手机时间改成获取网络时间";
                    msg.what = 1;
                    mHandler.sendMessage(msg);

                }

                @Override
                public void onComplete(final Object response) {
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 0;
                    mHandler.sendMessage(msg);

                }

                @Override
                public void onCancel() {
                    Message msg = new Message();
                    msg.obj = "获取用户信息失败";
                    msg.what = 2;
                    mHandler.sendMessage(msg);

                }
            };
            // The profile request uses the token held by the shared Tencent instance. Its listener
            // forwards every outcome to mHandler.
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);

        }
    }


    //微信登陆
    public static IWXAPI api;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only ACTION_LOGIN broadcasts are acted on. The token bean is kept in a field so that
            // the nested callback can reuse its openid to open the binding page.
            if (action.equals(ACTION_LOGIN)) {
                //微信登陆通知
                bean = (WeiXinLoginGetTokenBean) intent.getSerializableExtra(ACTION_LOGIN);
                Log.e("aa", "openid：" + bean.getOpenid());
                HttpLoginAndRegist.thirdLogin(LOGIN_TYPE_WX, bean.getOpenid(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aa", "微信登陆错误：" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aa", "微信登陆数据：" + response);
                        ParentBean parentBean = new com.google.gson.Gson().fromJson(response, ParentBean.class);
                        // A status of "1" means the openid is already linked to an account, so its
                        // data is saved. Any other status opens BindingAccountActivity with the
                        // login type and the openid.
                        if (parentBean.getStatus().equals("1")) {
                            //存数据
                            CoustomLoginBean coustomLoginBean = new com.google.gson.Gson().fromJson(response, CoustomLoginBean.class);
                            loginSuccess(coustomLoginBean, response);
                        } else {
                            //跳转账号绑定页面
                            Intent intent = new Intent(LoginActivity.this, BindingAccountActivity.class);
                            intent.putExtra("type", LOGIN_TYPE_WX);
                            intent.putExtra("account", bean.getOpenid());
                            startActivity(intent);
                        }
                    }

                });

            }
        }
    };
    /**
     * Used both as the broadcast action and as the key of the serializable extra that carries the
     * WeChat token bean.
     */
    public static String ACTION_LOGIN = "login";
    private WeiXinLoginGetTokenBean bean;


    @Override
    public boolean handleMessage(Message msg) {
        Log.e("aa", "这个handl：" + msg.what);
        return false;
    }

    /**
     * 向微信注册应用
     */
    private void regToWx() {

        // The third argument asks the SDK to check the app signature. The same app id is then
        // registered with the WeChat client.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 获取code
     */
    private void getCode() {
        SendAuth.Req req = new SendAuth.Req();
        // Requests the snsapi_userinfo scope. The state string is sent along with the auth
        // request.
        req.scope = "snsapi_userinfo";
        req.state = "carjob_wx_login";
        api.sendReq(req);
    }

    /**
     * 微信登录成功存数据
     *
     * @param bean
     * @param response
     */
    private void loginSuccess(CoustomLoginBean bean, String response) {
        SharedPreferencesUtils.setStringValue(this, "appUserId", bean.getData().getApp_user_id());
        SharedPreferencesUtils.setStringValue(this, "appUserType", bean.getData().getApp_user_type());
        SharedPreferencesUtils.setStringValue(this, "appMobile", bean.getData().getMobile());
        SharedPreferencesUtils.setStringValue(this, "appusername", bean.getData().getMobile());
        handler.sendEmptyMessage(1);
    }


    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app with the ACTION_LOGIN
     * action reach mBroadcastReceiver.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_LOGIN);
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, myIntentFilter);
    }


    private TextView popCancleTv;//取消paoup


    private LinearLayout smsLl;//短信登陆
    /**
     * loginNormalLl holds the password form, and smsLl holds the SMS form. changeView shows
     * exactly one of them at a time.
     */
    private LinearLayout loginNormalLl;
    /**
     * loginGroup is dimmed to half opacity while popLl is open, and restored to full opacity when
     * it closes.
     */
    private LinearLayout loginGroup;
    private LinearLayout popLl;//登陆框类型选择浮层
    private TextView moreTv;//打开登陆类型选择浮层

    private RelativeLayout vipLoginRl;//vip直接登录按钮
    private TextView findPasswordTv;//找回密码

    private EditText userNameEt;//密码登陆输入框
    private EditText passwordEt;

}
