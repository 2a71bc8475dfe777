/*
 * Shows a web page built from a given address and order id, and lets the user dial a phone number
 * passed in with the intent. beforeInitView builds the page URL from the "addressdetail" and
 * "orderid" extras. afterInitView configures the WebView, loads the page, shows load progress and
 * answers geolocation requests, and the call icon opens a dialog that hands "callphone" to the
 * dialer. Leaving by the back icon or the back key clears all WebView cookies, detaches the
 * clients, turns off JavaScript and empties the cache.
 */
package com.gallalia.wsp.shopsn.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;

public class AddressWebActivity extends BaseActivity {
    private WebView address_webview;
    String address;
    ImageView iv_back,address_web_call;
    ProgressBar bar;
    String call_phone,call_name;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.address_web_layout);
    }

    @Override
    public void beforeInitView() {
        String addressdetail = getIntent().getStringExtra("addressdetail");
        call_phone = getIntent().getStringExtra("callphone");
        call_name = getIntent().getStringExtra("callname");
        String orderid = getIntent().getStringExtra("orderid");
        // Removes every space, e.g. "A Road 5" becomes "ARoad5", before the address goes, encoded,
        // into the query string.
        String newaddress = addressdetail.replaceAll(" +", "");
        // Both values pass through Uri.encode, so characters such as &, = or non-ASCII text cannot
        // split the query string.
        address = "http://api.example/kdhtml5/position.html?address=" + Uri.encode(newaddress)+"&orderid="+Uri.encode(orderid);
        Log.e("xiren", address);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initView() {
        address_web_call = (ImageView) findViewById(R.id.address_web_call);
        address_web_call.setOnClickListener(this);
        address_webview = (WebView) findViewById(R.id.address_webview);
        bar = (ProgressBar)findViewById(R.id.myProgressBar);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void afterInitView() {
        // JavaScript and geolocation are turned on before loadUrl; the remaining settings are
        // applied after the load has started.
        address_webview.getSettings().setJavaScriptEnabled(true);
        address_webview.getSettings().setGeolocationEnabled(true);
        address_webview.loadUrl(address);

        // 启用DOM存储
        address_webview.getSettings().setDomStorageEnabled(true);
        String ua = address_webview.getSettings().getUserAgentString();
        // Appends "; shenzhou /7.1" to the default user agent; the double 7.1 is concatenated as
        // text.
        address_webview.getSettings().setUserAgentString(ua + "; shenzhou /" + 7.1);
        address_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
        // Renders through a hardware layer from KitKat on, and with no layer on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            address_webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            address_webview.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        address_webview.getSettings().setGeolocationEnabled(true);
        address_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        address_webview.getSettings().setSupportZoom(false);
        address_webview.getSettings().setPluginState(WebSettings.PluginState.ON);

        address_webview.getSettings().setLoadWithOverviewMode(true);
        address_webview.getSettings().setAllowFileAccess(false);
        address_webview.getSettings().setSavePassword(true);
        address_webview.getSettings().setSaveFormData(true);
        // Exposes a JSHook to page scripts as the global Android; its only method logs the name it
        // receives and returns an empty string.
        address_webview.addJavascriptInterface(new JSHook(), "Android");
        address_webview.setWebChromeClient(new WebChromeClient() {
            // At 100 the bar is hidden with GONE; other values update its progress.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //判断加载进度
                if(newProgress==100){
                    //加载完成后隐藏进度条
                    bar.setVisibility(View.GONE);
                }else{
                    if (View.INVISIBLE == bar.getVisibility()){
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                String pageHost = Uri.parse(address).getHost();
                String originHost = origin == null ? null : Uri.parse(origin).getHost();
                boolean allow = pageHost != null && pageHost.equalsIgnoreCase(originHost);
                callback.invoke(origin, allow, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        address_webview.setWebViewClient(new WebViewClient() {
            // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            // 设置拦截点击页面上的链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });


    }




    @Override
    public void onClickEvent(View v) {
        // The cache is cleared while the WebView is still live, then the activity finishes.
        if (v == iv_back) {
            clearWebViewCache();
            finish();
        }
        if (v == address_web_call) {
            dialog();
        }
    }
    /**
     * ACTION_DIAL only opens the dialer with call_phone filled in; the user still has to place the
     * call.
     */
    public void dialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("系统提示").setMessage("呼叫快递员:"+call_name)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call_phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
    /**
     * Unlike the back icon, the back key finishes first and clears the cache afterwards.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        clearWebViewCache();
    }
    /**
     * removeAllCookie clears every cookie in the app's shared WebView cookie store, not only this
     * page's, and clearCache(true) also deletes disk files. Afterwards the WebView has no clients
     * and JavaScript is off, so any later page load gets no progress, geolocation or link
     * handling.
     */
    public void clearWebViewCache() {
        // 清缓存与cookie
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        address_webview.setWebChromeClient(null);
        address_webview.setWebViewClient(null);
        address_webview.getSettings().setJavaScriptEnabled(false);
        address_webview.clearCache(true);
    }

    public class JSHook {

        @JavascriptInterface
        public String getPhone(String name) {
            Log.e("getPhone", name);
            return "";
        }
    }

}
