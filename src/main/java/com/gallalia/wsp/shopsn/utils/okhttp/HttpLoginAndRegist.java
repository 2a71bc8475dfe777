/*
 * Static login, registration and SMS-code requests. Each method fills a HashMap with the form
 * fields its endpoint expects and passes it with the caller's StringCallback to OkHttpUtil's post
 * or get, so results arrive only through that callback. Most URLs share REGISTER_URL; the SMS-code
 * lookup uses a separate host with the phone number in the query string. After an SMS login the
 * class also logs the cookies that the OkHttpUtils client holds for SMS_LOGIN. Unlike the other
 * request classes here, it does not extend HttpUrls.
 */
package com.gallalia.wsp.shopsn.utils.okhttp;

import android.util.Log;

import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.utils.okhttp.other.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class HttpLoginAndRegist {
    private static String REGISTER_URL="http://api.store.example/Home/Register/";
    static String GET_SMS_CODE=REGISTER_URL+"re_send_msg";
    /**
     * Ends with ?, so getSnsCodeResult appends phone=<number> straight after it. This host differs
     * from REGISTER_URL.
     */
    static String Get_Sms_Code_url ="http://sms.mall.example/index.php/Api/User/Verificationcode?";
    static String CUSTOM_LOGIN=REGISTER_URL+"login_account";
    static  String GET_LOGIN_SMS_CODE=REGISTER_URL+"short_message_send";
    static String SMS_LOGIN=REGISTER_URL+"short_login";
    static String CUSTOM_REGISTER=REGISTER_URL+"register";   //注册
    static String THIRD_LOGIN=REGISTER_URL+"otherLogin";  //第三方登录
    static String THIRD_LOGIN_BINDING=REGISTER_URL+"bindOtherAccount";  //第三方登录绑定
    /**
     * 注册时获取短信验证码
     * @param user_name
     * @param mobile
     */
    public static void getSmsCode(String user_name, String mobile, final StringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The registration code request sends both user_name and mobile, while getLoginSmsCode
        // sends mobile only.
        params.put("user_name", user_name);
        params.put("mobile", mobile);

        Log.e("REGIST",GET_SMS_CODE);
        OkHttpUtil.getInstance(GET_SMS_CODE).post(params, callback);

    }

    public static void getSnsCodeResult(String phone_num,StringCallback callback){
        HashMap<String,String> params=new HashMap<>();
        // phone_num is appended without encoding, e.g. 123 gives ...Verificationcode?phone=123;
        // the map stays empty.
        String comm="phone="+phone_num;
        Log.e("xiren",Get_Sms_Code_url+comm);
        OkHttpUtil.getInstance(Get_Sms_Code_url+comm).get(params,callback);
    }


    /**
     * 网站登陆
     * accout：例如手机或者邮箱
     */
    public static void customLogin(String accout, String password,final StringCallback callback) {
        HashMap<String , String> params =new HashMap<>();
        // The key is account, although the argument is spelled accout. The third-party calls below
        // use the key accout.
        params.put("account", accout);
        params.put("password", password);
        Log.e("aa","登陆地址："+CUSTOM_LOGIN);
        OkHttpUtil.getInstance(CUSTOM_LOGIN).post(params,callback);
    }


    /**
     * 登陆获取短信验证码
     * @param user_mobile
     * @param callback
     */
    public static void getLoginSmsCode(String user_mobile,final StringCallback callback){
        HashMap<String ,String > params=new HashMap<>();
        params.put("mobile",user_mobile);
        OkHttpUtil.getInstance(GET_LOGIN_SMS_CODE).post(params,callback);
    }


    /**
     * 手机登陆
     * @param user_mobile
     * @param code
     * @param callback
     */
    public static void smsLogin(String user_mobile,String code,final StringCallback callback){
        HashMap<String ,String > params=new HashMap<>();
        params.put("mobile",user_mobile);
        // The code entered by the user travels under the key verify, next to mobile.
        params.put("verify",code);
        Log.e("KTY smsLogin***", SMS_LOGIN);
        OkHttpUtil.getInstance(SMS_LOGIN).post(params,callback);
        // Runs as soon as post returns, so it shows whatever cookies the OkHttpUtils client holds
        // for SMS_LOGIN at that moment, not necessarily ones set by this login's reply.
        logCookies();
    }


    private static void logCookies(){
        // Asks the cookie jar of the other.OkHttpUtils client, not the OkHttpUtil used for
        // requests, which cookies it would attach to SMS_LOGIN. It then logs the count and each
        // cookie name.
        List<Cookie> cookies=  OkHttpUtils.getInstance().getOkHttpClient().cookieJar().loadForRequest(HttpUrl.parse(SMS_LOGIN));
        Log.e("aa","cokkiie"+cookies.size());
        for(int i=0;i<cookies.size();i++){
            Log.e("Cookies size***",""+cookies.get(i).name());

        }
    }


    /**
     * 个人注册接口
     * @param params
     * @param callback
     */
    public static void customRegister(HashMap<String, String> params, final StringCallback callback){
        // The caller builds the whole registration form; the map is passed on unchanged.
        OkHttpUtil.getInstance(CUSTOM_REGISTER).post(params,callback);
    }


    /**
     * 第三方登录接口
     * @param type
     * @param accout  第三方账号标识
     * @param callback
     */
    public static void thirdLogin(String type,String accout,final StringCallback callback){
        Map<String,String> params=new HashMap<>();
        // type and accout together identify the third-party account.
        params.put("type",type);
        params.put("accout",accout);
        OkHttpUtil.getInstance(THIRD_LOGIN).post(params,callback);
    }


    /**
     * 第三方登陆绑定
     * @param type
     * @param accout
     * @param mobile
     * @param password
     * @param callback
     */
    public static void thirdLoginBinding(String type,String accout,String mobile,String password,final StringCallback callback){
        Map<String,String> params=new HashMap<>();
        params.put("type",type);
        params.put("accout",accout);
        // Binding repeats thirdLogin's type and accout and adds the site account's mobile and
        // password.
        params.put("mobile",mobile);
        params.put("password",password);
        OkHttpUtil.getInstance(THIRD_LOGIN_BINDING).post(params,callback);
    }

}
