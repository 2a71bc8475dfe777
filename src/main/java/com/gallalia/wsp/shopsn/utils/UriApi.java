package com.gallalia.wsp.shopsn.utils;

public class UriApi {

    public static final String LOCAL_HOST = "http://shop.example/api";
    public static final String LOCAL_HOST_IMAGE = "http://shop.example/";
    /**
     * Query-style endpoints pick the handler with controller and method parameters. Path-style
     * ones append /Controller/method.
     */
    public static final String ORDER_ALL = LOCAL_HOST+"?";
    /**
     * %22 is a URL-encoded double quote, so common_param carries JSON in the query string; the
     * caller appends the signed-in user's id and %22}.
     */
    public static final String GET_COUPON = LOCAL_HOST+"?controller=Member&method=getMemberCouponTypeList&common_param={%22shop_id%22:%22%22,%22uid%22:%22";
    public static final String GET_JF = LOCAL_HOST+"?controller=Goods&method=getGoodsList&common_param={\"page_index\":1,\"page_size\":0,\"condition\":\"point_exchange_type=1\",\"order\":\"\"}";

    /**平台接口**/
    public static final String GETHOTSEARCHCONFIG                           =LOCAL_HOST+"/Config/getHotsearchConfig";//获取热门搜索关键字
    public static final String GETPLATFORMGOODSRECOMMENDCLASS               =LOCAL_HOST+"/Platform/getPlatformGoodsRecommendClass";//商品推荐分类

    public static final String GETGOODSBRANDLIST       =LOCAL_HOST+"?controller=GoodsBrand&method=getGoodsBrandList";//品牌分类
}
