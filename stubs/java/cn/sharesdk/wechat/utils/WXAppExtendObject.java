// Stand-in for ShareSDK's WeChat app-extension media object: its extra info text.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
