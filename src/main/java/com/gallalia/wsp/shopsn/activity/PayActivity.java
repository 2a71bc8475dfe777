/*
 * Shows the amount due, passed in as the "prices" extra, and takes payment for an order through
 * Ping++ on either the Alipay or the WeChat channel. Tapping a channel row dims the window with a
 * loading overlay and asks the server, via HttpHome, for a charge built from the intent's
 * "order_num", the saved "shop_ids" and the saved "appUserId". The charge in the response's
 * niu_reponse is handed to Pingpp.createPayment. Ping++ reports the outcome through
 * onActivityResult, where a "success" plays a prepared beep, posts a MessageEvent and opens a
 * confirmation dialog. The MediaPlayer behind the beep is created in setContentLayout and released
 * in onDestroy.
 */
package com.gallalia.wsp.shopsn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.bean.MessageEvent;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.bean.WeiXinPayBean;
import com.gallalia.wsp.shopsn.model.AlipayModel;
import com.gallalia.wsp.shopsn.model.WxPayModel;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 */

public class PayActivity extends BaseActivity {

    private Context mContext;
    private TextView payTv;

    private LinearLayout aliPayLl, weiXinPayLl;
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_AUTH_FLAG = 2;
    //商品id,名称、价格
    private String orderId, orderName, price, name, address, prices, userId;
    private TextView orderTv;
    private ImageView backIv;

    private TextView priceTv;

    private LoadingWindow loadingWindow;

    //微信支付
    public static IWXAPI api;
    private String WX_APPID = "YOUR_WX_APP_ID";
    MediaPlayer mediaPlayer;

    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, WX_APPID, true);
        api.registerApp(WX_APPID);
    }

    @Override
    public void setContentLayout() {
        // mediamp3 below opens the assets through mContext, so mContext must be assigned before
        // that call.
        mContext = this;
        setFullScreen(true);
        setContentView(R.layout.pay_layout);
        // The player is created and given its stream type before mediamp3 sets the data source and
        // prepares it. The stream type has to be set before prepare() to take effect.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediamp3();
    }

    @Override
    public void beforeInitView() {
        // Falls back to an empty string when no user is saved. The value is sent as the user id on
        // every charge request.
        userId = SharedPreferencesUtils.getStringValue(this, "appUserId", "");
        // The price string is shown exactly as the caller passed it. It is not parsed or formatted
        // here.
        prices = getIntent().getStringExtra("prices");
        loadingWindow = new LoadingWindow();
    }

    @Override
    public void initView() {
        payTv = (TextView) findViewById(R.id.tv_pay);
        payTv.setOnClickListener(this);
        aliPayLl = (LinearLayout) findViewById(R.id.apli_pay_ll);
        aliPayLl.setOnClickListener(this);
        priceTv = (TextView) findViewById(R.id.pay_price_tv);
        priceTv.setText(prices);
        orderTv = (TextView) findViewById(R.id.tv_order);
        orderTv.setOnClickListener(this);
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        weiXinPayLl = (LinearLayout) findViewById(R.id.wx_pay_ll);
        weiXinPayLl.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {

    }

    /**
     * Dims the window to 70% alpha and shows the loading view anchored to the tapped view. Each
     * charge request that calls this closes it again in both its error and its response callback.
     */
    private void showLoading(View view) {
        loadingWindow.backgroundAlpha(0.7f, this);
        loadingWindow.showLoadingWindow(view, this);
    }

    /**
     * Puts the window back to full alpha so the screen stops looking dimmed once the request ends.
     */
    private void closeLoading() {
        loadingWindow.backgroundAlpha(1f, this);
        loadingWindow.closeLoadingWindow();
    }

    @Override
    public void onClickEvent(View v) {
        if (v == payTv) {
        }
        // Alipay sends the channel "alipay". In the response handler, any channel other than "wx"
        // is parsed as an AlipayModel.
        if (v == aliPayLl) {
            showLoading(v);
            getPingppPayData("alipay");
        }
        // Writes "0" to "orderStatus" in shared preferences before opening the order list.
        if (v == orderTv) {
            SharedPreferencesUtils.setStringValue(mContext, "orderStatus", "0");
            Intent intent = new Intent(mContext, OrderActivity.class);
            startActivity(intent);
        }
        if (v == backIv) {
            finish();
        }
        // Unlike the Alipay row, the WeChat row writes the price, name and address fields to
        // shared preferences before starting the charge.
        if (v == weiXinPayLl) {
            saveOrderInfo();
            showLoading(v);
            getPingppPayData("wx");
        }
    }

    private void saveOrderInfo() {
        SharedPreferencesUtils.setStringValue(mContext, "price", price);
        SharedPreferencesUtils.setStringValue(mContext, "name", name);
        SharedPreferencesUtils.setStringValue(mContext, "address", address);
    }

    /**
     * The channel string does two jobs: it goes to the server as the payment channel, and it picks
     * the response model. "wx" is read as WxPayModel, and anything else as AlipayModel. A code of
     * 0 means the server built a charge, which is passed as a string to Pingpp.createPayment.
     * Ping++ then answers in onActivityResult with Pingpp.REQUEST_CODE_PAYMENT. Any other code
     * shows the server's message as a toast. If the "order_num" extra is absent, null is sent.
     */
    private void getPingppPayData(final String channel) {
        String shop_ids = SharedPreferencesUtils.getStringValue(this, "shop_ids", "");
        String order_num = getIntent().getStringExtra("order_num");
        HttpHome.getWeiXinPayMethod(order_num, shop_ids, userId, channel, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa", "微信支付错误：" + e);
                closeLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                // The overlay is closed before parsing, so it disappears even if the JSON does not
                // match the model.
                closeLoading();
                Log.e("aa", "微信支付数据：" + response);
                if (channel.equals("wx")) {
                    WxPayModel wxPayModel = new Gson().fromJson(response, WxPayModel.class);
                    if (wxPayModel.getCode() == 0) {
                        Pingpp.createPayment(PayActivity.this, wxPayModel.getData().getNiu_reponse().toString());
                        Log.e("TAG.", wxPayModel.getData().getNiu_reponse().toString());
                    } else {
                        Toast.makeText(PayActivity.this, wxPayModel.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    AlipayModel alipayModel = new Gson().fromJson(response, AlipayModel.class);
                    if (alipayModel.getCode() == 0) {
                        Pingpp.createPayment(PayActivity.this, alipayModel.getData().getNiu_reponse().toString());
                        Log.e("TAG.", alipayModel.getData().getNiu_reponse().toString());
                    } else {
                        Toast.makeText(PayActivity.this, alipayModel.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Loads beep.mp3 from assets and prepares it once, so start() can play right away on success.
     * On an IOException the player is released and set to null, and onActivityResult checks for
     * that. onDestroy releases a prepared player.
     */
    public void mediamp3() {
        AssetManager assetManager = mContext.getAssets();
        try {
            AssetFileDescriptor descriptor = assetManager.openFd("beep.mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.prepare();
        } catch (IOException ioe) {
            Log.w("xiren", ioe);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The player may be null here, because mediamp3 releases it and sets it to null when the sound
     * fails to load.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Only the Ping++ request code with RESULT_OK is handled; any other request or result code is
     * ignored. Inside that branch, "pay_result" picks the feedback. "cancel", "fail", "invalid"
     * and "unknown" each show a toast, "success" runs the success path, and any other value shows
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - payment succeed
                 * "fail"    - payment failed
                 * "cancel"  - user canceled
                 * "invalid" - payment plugin not installed
                 * "unknown" - app process was killed
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 错误信息
                Log.e("TAG", "错误信息.result:" + result + " errorMsg:" + errorMsg + " extraMsg:" + extraMsg);
                if (result.equals("cancel")) {
                    Toast.makeText(this, "取消支付成功", Toast.LENGTH_SHORT).show();
                } else if (result.equals("success")) {
                    // The null check covers the case where the beep failed to load. The player was
                    // prepared once in mediamp3, so start() plays at once.
                    if (mediaPlayer != null) mediaPlayer.start();
                    // Posted on the default EventBus so that any registered MessageEvent
                    // subscriber hears of the payment before the dialog opens.
                    EventBus.getDefault().post(new MessageEvent("成功"));
                    dialog();
                } else if (result.equals("fail")) {
                    // errorMsg and extraMsg are appended directly; if either extra is missing, the
                    // toast shows the word null in its place.
                    Toast.makeText(this, "支付失败" + errorMsg + extraMsg, Toast.LENGTH_SHORT).show();
                } else if (result.equals("invalid")) {
                    Toast.makeText(this, "支付插件未安装", Toast.LENGTH_SHORT).show();
                } else if (result.equals("unknown")) {
                    Toast.makeText(this, "app进程异常被杀死(一般是低内存状态下,app进程被杀死)", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Both buttons finish this activity. The positive button first opens MessageActivity through
     * the class-taking startActivity overload, so the user lands there. The negative button just
     * closes the dialog and returns to the previous screen.
     */
    public void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("系统提示")
                .setMessage("您已支付成功,可在我的消息页面中查看订单信息.")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(MessageActivity.class);
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    private void getWeiXinPayData() {
        HttpHome.getWeiXinPayMethod(orderName, "", orderId, price, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa", "微信支付错误：" + e);
                closeLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                closeLoading();
                Log.e("aa", "微信支付数据：" + response);
                ParentBean parentBean = new Gson().fromJson(response, ParentBean.class);
                if (parentBean.getStatus().equals("1")) {
                    WeiXinPayBean weiXinPayBean = new Gson().fromJson(response, WeiXinPayBean.class);
                    WeiXinPayBean.WeiXinPayData weiXinPayData = weiXinPayBean.getData();
                    if (api != null) {

                        PayReq request = new PayReq();
                        request.appId = WX_APPID;
                        request.partnerId = weiXinPayData.getPartnerid();
                        request.prepayId = weiXinPayData.getPrepayid();
                        request.nonceStr = weiXinPayData.getNoncestr();
                        request.timeStamp = weiXinPayData.getTimestamp();
                        request.packageValue = "Sign=WXPay";
                        request.sign = weiXinPayData.getSign();
                        api.sendReq(request);
                        Log.e("aa", "发起微信支付申请");
                    }

                }
            }
        });
    }

    //支付宝
    private void payByAliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void getPayData() {
        Log.e("aa", "price::" + price + "priceId:" + orderId + "orderName:" + orderName);
        HttpHome.getPayMethod(orderId, price, orderName, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aa", "支付错误：" + e);
                closeLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "支付结果：" + response);
                closeLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    payByAliPay(jsonObject.getString("data"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
}
