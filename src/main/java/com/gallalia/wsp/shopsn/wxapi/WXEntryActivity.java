/*
 * Receives WeChat callbacks. When login is authorized, it exchanges the returned code for an
 * access token over HTTP, parses the JSON reply and broadcasts it locally for the login screen.
 * onCreate hands the launching intent to the api object kept on LoginActivity, which calls back
 * into onReq or onResp here. A message opened from WeChat either relaunches the app or shows its
 * extra info as a toast.
 */
package com.gallalia.wsp.shopsn.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.activity.LoginActivity;
import com.gallalia.wsp.shopsn.bean.WeiXinLoginGetTokenBean;
import com.gallalia.wsp.shopsn.utils.okhttp.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Requires LoginActivity.api to be set before WeChat starts this activity; the activity
		// passes itself as the event handler.
		LoginActivity.api.handleIntent(getIntent(), this);
	}

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg)
	{
		if (msg != null) {

			// Any non-null message just opens the app's launcher entry; the message content is
			// ignored.
			Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(iLaunchMyself);
		}
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg)
	{
		if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject appExtendObject = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, appExtendObject.extInfo, Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void onReq(BaseReq baseReq)
	{

	}

	@Override
	public void onResp(BaseResp baseResp)
	{
        // Only the denied, cancelled and OK results are handled; every other error code falls
        // through with no action.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:    //用户拒绝授权
            case BaseResp.ErrCode.ERR_USER_CANCEL:   //用户取消
                // 类型 2 为分享消息
                if (2 == baseResp.getType()) {
                    Log.e("aa", "分享是失败：");
                } else {
                    Log.e("aa", "登陆失败：");
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                String code = ((SendAuth.Resp) baseResp).code;
                Log.e("aa", "获取code成功");
                if (code != null) {
                    // Exchanges the one-time authorization code for an access token; the reply
                    // arrives asynchronously in callback.
                    String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&grant_type=authorization_code&code=" + code;
                    Map<String, String> map = new HashMap<>();
                    OkHttpUtil.getInstance(url).get(map, callback);
                }
                break;
        }


	}
    /**
     * On failure it only logs, so the login screen receives no broadcast.
     */
    StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("aa", "获取失败：" + e);
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("aa", "获取成功");
            WeiXinLoginGetTokenBean bean = new Gson().fromJson(response, WeiXinLoginGetTokenBean.class);
            Intent mIntent = new Intent(LoginActivity.ACTION_LOGIN);
            mIntent.setPackage(getPackageName());
            Bundle bundle = new Bundle();
            // The parsed bean travels as a Serializable extra keyed by the action string itself,
            // so the receiver reads it with LoginActivity.ACTION_LOGIN.
            bundle.putSerializable(LoginActivity.ACTION_LOGIN, bean);
            mIntent.putExtras(bundle);
            LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(mIntent);
        }
    };
}
