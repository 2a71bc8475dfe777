/*
 * Opens a campaign page, passed in the intent extra camp_webview, inside an in-app WebView with a
 * progress bar, a back button and location prompts limited to the page's own host. beforeInitView
 * normalises the address to an http or https URL. afterInitView applies the WebView settings,
 * installs both clients and starts the load. Leaving by either the back icon or the system back
 * key wipes cookies and cache through clearWebViewCache.
 */
package com.gallalia.wsp.shopsn.activity;

import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;

public class CampWebActivity extends BaseActivity {
    private WebView camp_webview;

    ImageView iv_back;

    String camp;
    String camp_url;
    ProgressBar bar;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.camp_web_layout);

    }

    @Override
    public void beforeInitView() {
        camp = getIntent().getStringExtra("camp_webview");

        if (isWebUrl(camp)) {
            camp_url = camp;
        } else {
            camp_url = "http://" + camp;
        }
        Log.e("camp", camp_url);
    }

    @Override
    public void initView() {
        camp_webview = (WebView) findViewById(R.id.camp_webview);

        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {
        camp_webview.getSettings().setJavaScriptEnabled(true);
        camp_webview.getSettings().setGeolocationEnabled(true);
        camp_webview.loadUrl(camp_url);
        camp_webview.getSettings().setDomStorageEnabled(true);

        String ua = camp_webview.getSettings().getUserAgentString();
        // The platform's default agent string is kept and a fixed suffix is appended, not
        // replacing it.
        camp_webview.getSettings().setUserAgentString(ua + "; shenzhou /" + 7.1);
        camp_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // KitKat and newer render through a hardware layer; older versions use no layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            camp_webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }else {
            camp_webview.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        camp_webview.getSettings().setGeolocationEnabled(true);
        camp_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        camp_webview.getSettings().setSupportZoom(false);
        camp_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        camp_webview.getSettings().setLoadWithOverviewMode(true);
        camp_webview.getSettings().setAllowFileAccess(true); //设置可以访问文件
        camp_webview.getSettings().setSavePassword(true);
        camp_webview.getSettings().setSaveFormData(true);

        camp_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden with GONE; lower values re-show it only from INVISIBLE,
                // so a bar already GONE stays hidden while the progress keeps updating.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Only the advert's own site gets the location, and only for this request.
                String pageHost = Uri.parse(camp_url).getHost();
                callback.invoke(origin, pageHost != null && origin != null && pageHost.equalsIgnoreCase(Uri.parse(origin).getHost()), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        //设置在webview点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
        camp_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http and https links are loaded into this same view; links with other
                // schemes are not loaded here.
                if (isWebUrl(url)) {
                    view.loadUrl(url);
                }
                return false;
            }
        });
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }


    @Override
    public void onClickEvent(View v) {
        if (v == iv_back) {
            // Cleanup runs before finish so it happens while the WebView is still attached.
            clearWebViewCache();
            finish();
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        clearWebViewCache();
    }


    /**
     * Removes every cookie in the app's WebView cookie store, not just this page's. It then
     * detaches both clients and turns JavaScript off, so no further callbacks reach this activity,
     * and clearCache(true) also deletes the disk cache.
     */
    public void clearWebViewCache() {
        //清除cookie
        CookieSyncManager.createInstance(CampWebActivity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        //清除缓存或js
        camp_webview.setWebChromeClient(null);
        camp_webview.setWebViewClient(null);
        camp_webview.getSettings().setJavaScriptEnabled(false);
        camp_webview.clearCache(true);
    }

}
