/*
 * Holds the app's request and image base addresses as string constants. The module prefixes are
 * built by appending path segments to HTTP_URL, so changing that one host moves every Home/ prefix
 * with it.
 */
package com.gallalia.wsp.shopsn.utils.okhttp;

/**
 * HttpUrls 用于管理所有APP中需要的链接，以便统一管理。便于修改或查找
 */
public class HttpUrls {

    public static final String HTTP_URL = "http://api.store.example/";

    public static final String HTTP_URL_HOME=HTTP_URL+"Home/";//首页相关
    public static final String HTTP_URL_CART=HTTP_URL+"Home/Cart/";//购物车
    public static final String HTTP_URL_SORT=HTTP_URL+"Home/class/";//分类相关
    public static final String HTTP_URL_USER_CENTER=HTTP_URL+"Home/Pcenter/";//用户中心
    public static final String HTTP_URL_USER_INTEGRAL=HTTP_URL+"Home/integral/";//积分相关
    public static final String HTTP_URL_ORDER=HTTP_URL+"Home/Order/";//订单相关
    public static final String HTTP_URL_HOME_CALLCENTER=HTTP_URL+"Home/Callcenter/";//更多--呼叫中心
    /**
     * The image host and HTTP_URL1 use a separate host, so they do not follow changes to HTTP_URL.
     */
    public static final String HTTP_IMG_URL = "http://shop.mall.example/";//图片域名
    public static final String HTTP_URL1 = "http://shop.mall.example/api?";

    /**
     * A complete request address that carries its whole query string inline, already
     * percent-encoded.
     */
    public static final String HTTP_ORDER = "http://shop.mall.example/api%20?" +
            "controller=Order&method=getOrderList&common_param={%22page_index%22:1,%22page_size%22:0,%22condition%22:%22%22,%22order%20%22:%22%22}";
}
