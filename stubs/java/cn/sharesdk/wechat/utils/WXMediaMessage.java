// Stand-in for ShareSDK's WeChat message: its attached media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
