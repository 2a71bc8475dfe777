/*
 * Static request builders for the shop's home, goods, brand, article, message, payment and coupon
 * screens. Each method starts from a fresh HashMap and picks or builds a URL. It then hands the
 * map and the caller's StringCallback to OkHttpUtil.getInstance(url) with get, post or getUrlAsIs,
 * so results come back only through the callback. Endpoints under LOCAL_HOST take filters and
 * paging as a JSON common_param, either appended to the URL or put in the map. Endpoints on
 * api.store.example take plain named parameters. The only state is a set of URL strings, so the
 * methods can be called in any order.
 */
package com.gallalia.wsp.shopsn.utils.okhttp;

import android.net.Uri;
import android.util.Log;

import com.gallalia.wsp.shopsn.abstracts.StringCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class HttpHome extends HttpUrls {

    /**
     * Root of the common_param-style API. Every constant below built from it either embeds fixed
     * JSON or ends at common_param= so a method can append its own JSON.
     */
    public static final String LOCAL_HOST = "http://b2b2c.mall.example/api";
    public static final String GETPLATFORMGOODSRECOMMENDCLASS    = LOCAL_HOST + "/Platform/getPlatformGoodsRecommendClass";       //平台
    //品牌列表
    public  static final String GETGOODSBRANDLIST = LOCAL_HOST + "?controller=GoodsBrand&method=getGoodsBrandList";
    /**
     * Shared prefix for the goods actions. Each constant adds one action name, e.g. GOODS_URL +
     * "my_love".
     */
    private static String GOODS_URL = "http://api.store.example/Home/Goods/";
    private static String HOME_URL = "http://api.store.example/Home/Index/home"; //轮播图和公告
    /**
     * HOME_URL_LBT and HOME_URL_SPGG differ only in the ap_id inside their inline JSON. Their
     * loaders send an empty map, so the id written here alone decides which advert block is
     * returned.
     */
    private static String HOME_URL_LBT = LOCAL_HOST + "?controller=Platform&method=getPlatformAdvPositionDetail&common_param={\"ap_id\":1169}";
    private static String HOME_URL_SPGG = LOCAL_HOST + "?controller=Platform&method=getPlatformAdvPositionDetail&common_param={\"ap_id\":1170}";
    private static String HOME_URL_GG = LOCAL_HOST + "?controller=Config&method=getNotice&common_param={\"shop_id\":0}";
    private static String SHOP_DETAIL = LOCAL_HOST + "?controller=Goods&method=getGoodsDetail";        //商品详情
    private static String SHOP_DETAIL_LAYOUT = GOODS_URL + "my_love";     //商品详情下级推荐
    private static String GOODS_SPECIFICATIONS = GOODS_URL + "specifications";     //商品规格
    /**
     * Paging and condition are fixed inside the URL, so getBrandListData's brand_name travels as a
     * separate map parameter next to this common_param.
     */
    private static String BRAND_LIST_URL = LOCAL_HOST + "?controller=GoodsBrand&method=getGoodsBrandList&common_param={\"page_index\":1,\"page_size\":0,\"condition\":\"\",\"order\":\"\"}";//品牌列表
    private static String DP_LIST_URL = LOCAL_HOST + "?controller=Shop&method=getShopList&common_param={\"page_index\":1,\"page_size\":0,\"condition\":\"\",\"order\":\"\"}";//店铺列表
    private static String ELECTRIC_DATA_URL = "http://api.store.example/Home/Index/appliances";
    private static String PHONE_DATA_URL = "http://api.store.example/Home/Index/phone_digital";
    private static String COMPUTER_DATA_URL = "http://api.store.example/Home/Index/computerOffice";
    private static String HOT_SEARCH_URL = "http://api.store.example/Home/Index/hot_search";
    private static String GOODS_COMMENT_NUMBER = GOODS_URL + "goodsComment";    //评论数量
    private static String GOODS_COMMENT_LIST = GOODS_URL + "commentList";       //评论
    private static String GOODS_COMMENT_DISPAYIMG = GOODS_URL + "displayImg";    //晒物
    private static String MY_OPINION_URL =LOCAL_HOST+ "?controller=Order&method=lookupcomments&common_param=";  //我的评论
    /**
     * Holds the same kind of fixed JSON as BRAND_LIST_URL, but written with percent-encoded
     * quotes. CALL_CENTER_URL_TWO and ARTICLE_LIST_URL instead end at common_param= and get their
     * JSON from the caller.
     */
    private static String CALL_CENTER_URL= LOCAL_HOST+"?controller=Article&method=getArticleClass&common_param={%22page_index%22:1,%22page_size%22:0,%22condition%22:%22%22,%22order%22:%22%22}";
    private static String CALL_CENTER_URL_TWO= LOCAL_HOST+"?controller=Article&method=getArticleClass&common_param=";
    private static String ARTICLE_LIST_URL= LOCAL_HOST+"?controller=Article&method=getArticleList&common_param=";
    private static String GOODS_LIST=LOCAL_HOST+"?controller=Goods&method=getGoodsList"; //条件商品列表
    private static String GOODS_SEARCH = "http://api.store.example/Home/Index/keyWordSearch"; //商品搜索
    private static String GOODS_IMG_TEXT="http://api.store.example/Home/Goods/goodsDetail";    //图文详情
    private static String HOT_SELL_URL = "http://api.store.example/Home/Index/hot_sale";  //热卖
    private static String HOT_PROMOTION_URL = "http://api.store.example/Home/Index/promotions";  //促销
    private static String PRINT_CONSUMABLES_URL = "http://api.store.example/Home/Index/prints";
    private static String POOP_CLEARANCE_URL = "http://api.store.example/Home/Index/poopClear";  //清仓
    private static String POOP_CLEARANCE_URL1 =LOCAL_HOST+"?controller=Goods&method=getDiscountGoodsList&common_param={\"page_index\":1,\"page_size\":0,\"condition\":\"\",\"order\":\"\"}";
    private static String NOTICE_URL = "http://api.store.example/Home/Index/announcement";  //公告列表
    private static String NOTICE_DETAIL_URL = "http://api.store.example/Home/Index/announcement_list"; //公告详情
    private static String MESSAGE_URL =LOCAL_HOST+ "?controller=User&method=getUserMsg&common_param="; //消息
    /**
     * Package-private, unlike its neighbours, so other classes in this package can read it.
     * getResetPassword appends URL-encoded JSON after it.
     */
    static String ResetPasswordUrl =LOCAL_HOST+ "?controller=User&method=resetPassword&common_param=";  //重置密码
    private static String PAY_URL = "http://api.store.example/Home/pay/zf_pay";       //支付
    private static String WEI_XIN_PAY_URL =LOCAL_HOST+"/Order/payment1";     //微信支付
    private static String Coupon_url =LOCAL_HOST+"?controller=Member&method=getMemberUid&common_param="; //查询优惠卷
    private static String GetCoupon_url =LOCAL_HOST+"?controller=Member&method=UserAchieveCoupon1"; //领取优惠券
    /**
     * Ends at common_param=, so GetCommentList appends its JSON directly without encoding.
     */
    private static String Commenturl= LOCAL_HOST+"?controller=Order&method=goodscomments&common_param=";

    /**
     * 最新推荐列表
     * @param callback
     */
    public static void LatesPromotionList(String classids,final StringCallback callback) {
        // classids is spliced into the JSON unquoted, so it must already be valid JSON; e.g. 12
        // gives {"class_id":12}. The map stays empty and the finished URL goes to getUrlAsIs.
        String lastpromotionurl=LOCAL_HOST+"?controller=Platform&method=getPlatformGoodsRecommendMore&common_param={\"class_id\":"+classids+"}";
        Map<String, String> params = new HashMap<>();
        OkHttpUtil.getInstance(lastpromotionurl).getUrlAsIs(params, callback);
    }

    /**
     * 首页推荐分类
     * @param callback
     */
    public static void loadHomeData(final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        // No parameters are needed because the recommended-class list depends only on the
        // endpoint.
        OkHttpUtil.getInstance(GETPLATFORMGOODSRECOMMENDCLASS).post(params, callback);
    }


    /**
     * 轮播图
     * @param callback
     */
    public static void loadHomeLbtData(final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Same empty-map post as loadHomeData. Only the ap_id fixed in HOME_URL_LBT selects the
        // banner set.
        OkHttpUtil.getInstance(HOME_URL_LBT).post(params, callback);
    }


    /**
     * 轮播下商品广告
     * @param callback
     */
    public static void loadHomeSpglData(final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        OkHttpUtil.getInstance(HOME_URL_SPGG).post(params, callback);
    }

    /**
     * 公告
     * @param callback
     */
    public static void loadHomeGgData(final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        OkHttpUtil.getInstance(HOME_URL_GG).post(params, callback);
    }

    /**
     * 品牌列表
     * @param callback
     */
    public static void loadHomePpData(final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Uses GETGOODSBRANDLIST, which carries no common_param, unlike BRAND_LIST_URL used by
        // getBrandListData.
        OkHttpUtil.getInstance(GETGOODSBRANDLIST).post(params, callback);
    }


    /**
     * 商品详情
     *
     * @param goods_id
     * @param callback
     */
    public static void shopDetail(String userid,String goods_id, final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Both ids are wrapped in quotes, so they travel as JSON strings; e.g. goods_id 5 and
        // userid 9 give {"goods_id":"5","uuid":"9"}. A null argument becomes the text null inside
        // the quotes by string concatenation.
        String param="{\"goods_id\":\""+goods_id+"\",\"uuid\":\""+userid+"\"}";
        // Here the JSON is sent as the common_param map entry rather than appended to the URL.
        params.put("common_param",param);
        Log.e("TAG", params.toString());
        OkHttpUtil.getInstance(SHOP_DETAIL).post(params, callback);
    }


    /**
     * Fetches the recommendations shown under a product detail from SHOP_DETAIL_LAYOUT, keyed only
     * by app_user_id.
     */
    public static void shopDetailYouLike(String userid, final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("app_user_id", userid);
        OkHttpUtil.getInstance(SHOP_DETAIL_LAYOUT).get(params, callback);
    }

    /**
     * Loads the specification options of one product from the goods host, keyed by goods_id.
     */
    public static void goodsSpecifications(String goods_id, final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        OkHttpUtil.getInstance(GOODS_SPECIFICATIONS).get(params, callback);
    }


    public static void getBrandListData(String brand_name, final StringCallback callback) {
        Map<String, String> params = new HashMap<>();

        params.put("brand_name", brand_name);
        OkHttpUtil.getInstance(BRAND_LIST_URL).get(params, callback);
    }


    /**
     * 品牌店铺详情列表
     * @param callback
     */
    public static void getgoodDetailList(String class_id,int  status,final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        String url;
        // A status of 1 filters goods by brand (ng.brand_id), and any other value filters by shop
        // (ng.shop_id). E.g. class_id "7" with status 1 yields condition ng.brand_id=7 inside
        // percent-encoded JSON, with page_index and page_size both "0".
        if(status==1){
            url=LOCAL_HOST+ "?controller=Goods&method=getGoodsList&common_param={%22page_index%22:%220%22,%22page_size%22:%220%22,%22condition%22:%22ng.brand_id="+class_id+"%22}";
        }else {
            url=LOCAL_HOST+ "?controller=Goods&method=getGoodsList&common_param={%22page_index%22:%220%22,%22page_size%22:%220%22,%22condition%22:%22ng.shop_id="+class_id+"%22}";
        }
        Log.e("xiren_url",url);
        OkHttpUtil.getInstance(url).get(params, callback);

    }
    public static void getDianpuListData(String brand_name, final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The whole shop-list query is fixed in DP_LIST_URL, so the map goes out empty.
        OkHttpUtil.getInstance(DP_LIST_URL).get(params, callback);
    }



    public static void getBrandDetailData(String id, String sortId, final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The shop id is inserted unquoted, so it must be numeric text; e.g. 4 gives
        // {"shop_id":4}.
        String url=LOCAL_HOST+ "?controller=Shop&method=getShopDetail&common_param={\"shop_id\":"+id+"}";
        OkHttpUtil.getInstance(url).post(params, callback);
    }


    public static void getElectricData(final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Each of the three category loaders puts page "1" and nothing else, so they always fetch
        // the first page.
        params.put("page", "1");
        OkHttpUtil.getInstance(ELECTRIC_DATA_URL).post(params, callback);
    }

    public static void getPhoneData(final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        OkHttpUtil.getInstance(PHONE_DATA_URL).post(params, callback);
    }


    public static void getComputerData(final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        OkHttpUtil.getInstance(COMPUTER_DATA_URL).post(params, callback);
    }


    public static void getHotSearchData(final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        OkHttpUtil.getInstance(HOT_SEARCH_URL).post(params, callback);
    }


    public static void goodsCommentNumber(String goods_id, final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        OkHttpUtil.getInstance(GOODS_COMMENT_NUMBER).get(params, callback);
    }

    public static void goodsCommentList(String level, String p, String goods_id, final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        // status is added only when level is non-null, so a null level leaves the filter out
        // entirely. p and goods_id are always put, even when null, since HashMap accepts null
        // values.
        if (level != null) {
            params.put("status", level);
        }
        params.put("p", p);
        params.put("goods_id", goods_id);
        OkHttpUtil.getInstance(GOODS_COMMENT_LIST).get(params, callback);
    }

    public static void goodsCommentDisplayImg(String goods_id, String p, final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        // p picks the page of buyer-shared images for goods_id, sent as plain parameters to the
        // displayImg action.
        params.put("p", p);
        params.put("goods_id", goods_id);
        OkHttpUtil.getInstance(GOODS_COMMENT_DISPAYIMG).get(params, callback);

    }


    public static void oponionData(String userid, final StringCallback callback) {

        Map<String, String> params = new HashMap<>();
        // userid goes in unquoted and the JSON is appended without URL encoding, unlike
        // getResetPassword; e.g. 42 gives common_param={"uid":42}.
        String comm = "{\"uid\":"+userid+"}";
        OkHttpUtil.getInstance(MY_OPINION_URL +comm).get(params, callback);
    }


    public static void getCallCenterData(final StringCallback callback){

        Map<String,String> params=new HashMap<>();

        // Java picks this overload only for a call with just a callback; the String overload below
        // queries articles of one class.
        OkHttpUtil.getInstance(CALL_CENTER_URL).post(params,callback);
    }


    /**
     * 通过大类查小类
     * @param class_id
     * @param callback
     */
    public static void getCallCenterDataTwo(int  class_id,final StringCallback callback){
        Map<String,String> params=new HashMap<>();
        // class_id becomes condition pid=N, e.g. 3 gives "pid=3", to list the sub-classes under
        // that class. The JSON is appended raw after common_param= and sent with post.
        String comm = "{\"page_index\":1,\"page_size\":0,\"condition\":\"pid="+class_id+"\",\"order\":\"\"}";
        OkHttpUtil.getInstance(CALL_CENTER_URL_TWO +comm).post(params,callback);
    }


    /**
     * 按分类查文章列表
     * @param class_id
     * @param callback
     */
    public static void getCallCenterData(String  class_id,final StringCallback callback){
        Map<String,String> params=new HashMap<>();
        // Builds condition nca.class_id=<class_id>, e.g. "8" gives nca.class_id=8, and sends it
        // with get. getCallCenterDataTwo uses post instead.
        String comm = "{\"page_index\":1,\"page_size\":0,\"condition\":\"nca.class_id="+class_id+"\",\"order\":\"\"}";
        OkHttpUtil.getInstance(ARTICLE_LIST_URL +comm).get(params,callback);
    }


    /**
     * 条件商品搜索
     * @param keyword
     * @param page_size
     * @param page_index
     * @param callback
     */
    public static void goodsList(String keyword,String page_size,int page_index,final StringCallback callback){
        // Single quotes in keyword are doubled so the like pattern keeps its delimiters.
        // JSONObject.quote then escapes the whole condition as a JSON string, so Bob's becomes
        // "ng.goods_name like '%Bob''s%'". A null keyword throws NullPointerException at replace.
        String common_param="{\"page_index\":1,\"page_size\":0,\"condition\":"+JSONObject.quote("ng.goods_name like '%"+keyword.replace("'", "''")+"%'")+",\"order \":\"\"}";
        Log.e("keyWord","ffid："+common_param);
        Map<String,String> params=new HashMap<>();
        // The JSON rides as the common_param map entry instead of being appended to GOODS_LIST.
        params.put("common_param",common_param);
        OkHttpUtil.getInstance(GOODS_LIST).get(params,callback);
    }


    /**
     * 通过类别查询商品
     * @param commonParam
     * @param page_size
     * @param page_index
     * @param callback
     */
    public static void goodlistCategoryList(String commonParam,String page_size,int page_index,final StringCallback callback){
        Map<String,String> params=new HashMap<>();
        // commonParam must be complete JSON built by the caller; it is passed through unchanged to
        // the same GOODS_LIST endpoint as goodsList.
        params.put("common_param",commonParam);
        OkHttpUtil.getInstance(GOODS_LIST).get(params,callback);
    }


    /**
     * 条件商品搜索
     * @param like
     * @param page_size
     * @param page_index
     * @param callback
     */
    public static void goodsList_T(String like,String page_size,int page_index,final StringCallback callback){
        // This literal has the same value as GOODS_LIST.
        String GOODS_LIST_TWO="http://b2b2c.mall.example/api?controller=Goods&method=getGoodsList";
        Map<String,String> params=new HashMap<>();
        // Same quoting as goodsList but without the % wildcards, so the caller's like text is the
        // whole pattern; e.g. "pen" gives ng.goods_name like 'pen'.
        params.put("common_param","{\"page_index\":1,\"page_size\":0,\"condition\":"+JSONObject.quote("ng.goods_name like '"+like.replace("'", "''")+"'")+",\"order \":\"\"}");
        OkHttpUtil.getInstance(GOODS_LIST_TWO).get(params,callback);
    }


    public static void goodsSearch(String keyWord, int sort, int p, final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        // p and sort become strings by concatenation with "", e.g. sort 2 becomes "2", because the
        // map holds only strings.
        params.put("p", "" + p);
        params.put("keyword", keyWord);
        params.put("sort", "" + sort);
        OkHttpUtil.getInstance(GOODS_SEARCH).get(params, callback);
    }


    public static void goodsImgText(String goods_id,final StringCallback callback){
        Map<String,String> params=new HashMap<>();
        params.put("goods_id",goods_id);
        OkHttpUtil.getInstance(GOODS_IMG_TEXT).post(params,callback);
    }


    public static void hotSellData(final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        OkHttpUtil.getInstance(HOT_SELL_URL).get(params, callback);
    }


    public static void getPromotionData(final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        OkHttpUtil.getInstance(HOT_PROMOTION_URL).get(params, callback);
    }

    public static void getPrintConsumableData(final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        OkHttpUtil.getInstance(PRINT_CONSUMABLES_URL).get(params, callback);
    }


    public static void getPoopClearanceData(final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Uses the api.store.example clearance endpoint. getPoopClearanceData1 below instead posts
        // the discount-goods query fixed in POOP_CLEARANCE_URL1.
        OkHttpUtil.getInstance(POOP_CLEARANCE_URL).post(params, callback);
    }

    /**
     * 折扣商品列表
     * @param callback
     */
    public static void getPoopClearanceData1(final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        OkHttpUtil.getInstance(POOP_CLEARANCE_URL1).post(params, callback);
    }

    public static void getNoticeData(final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        OkHttpUtil.getInstance(NOTICE_URL).post(params, callback);
    }

    public static void getNoticeDetailData(String id, final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The announcement is picked only by id and posted to NOTICE_DETAIL_URL.
        params.put("id", id);
        OkHttpUtil.getInstance(NOTICE_DETAIL_URL).post(params, callback);
    }

    public static void getMessageData(String uid, final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        // uid is unquoted, and the space in the order clause is already written as %20; e.g. 42
        // gives {"uid":42,"order":"msg.id%20desc"} after common_param=.
        String common=MESSAGE_URL+"{\"uid\":"+uid+",\"order\":\"msg.id%20desc\"}";
        OkHttpUtil.getInstance(common).get(params, callback);
    }


    /**
     * 重置密码
     */
    public static void getResetPassword(String phoneNum,String verify,String newpassword,String newpasswordpass,final StringCallback callback){
        Map<String,String> params=new HashMap<>();
        // Each field goes through JSONObject.quote, so quotes or backslashes in a password are
        // escaped inside the JSON.
        String common="{\"phone\":"+JSONObject.quote(phoneNum)+",\"verify\":"+JSONObject.quote(verify)+",\"newpassword\":"+JSONObject.quote(newpassword)+",\"newpasswordpass\":"+JSONObject.quote(newpasswordpass)+"}";
        // Uri.encode percent-encodes the finished JSON so it can sit in the query string after
        // common_param=.
        OkHttpUtil.getInstance(ResetPasswordUrl +Uri.encode(common)).get(params,callback);
    }


    public static void getPayMethod(String order_id, String price, String order_name, final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Order id, price and name are sent as plain text parameters to PAY_URL, and price is
        // passed exactly as the caller formatted it.
        params.put("order_id", order_id);
        params.put("price", price);
        params.put("order_name", order_name);
        OkHttpUtil.getInstance(PAY_URL).post(params, callback);
    }


    /**
     * 微信支付
     * @param body
     * @param shop_ids
     * @param userid
     * @param callback
     */
    public static void getWeiXinPayMethod(String body,String shop_ids,String userid,String channel,final StringCallback callback){
        Map<String,String> params=new HashMap<>();
        // All four values travel as quoted JSON strings inside common_param; e.g. body "A1",
        // userid "9", shop_ids "3", channel "c" give
        // {"orderNum":"A1","uid":"9","shop_id":"3","channel":"c"}.
        params.put("common_param", "{\"orderNum\":\""+body+"\",\"uid\":\""+userid+"\",\"shop_id\":\""+shop_ids+"\",\"channel\":\""+channel+"\"}");
        Log.e("微信支付",params.toString());
        OkHttpUtil.getInstance(WEI_XIN_PAY_URL).post(params,callback);
    }

    public static void getCouponMethod(String userid, final StringCallback callback){
        Map<String,String> params=new HashMap<>();
        // getCouponMethod appends the uid JSON to the URL. ReceiveCouponMethod sends the same JSON
        // as a common_param map entry.
        String commom_params="{\"uid\":"+userid+"}";
        OkHttpUtil.getInstance(Coupon_url +commom_params).post(params,callback);
    }


    public static void ReceiveCouponMethod(String userid, final StringCallback callback){
        Map<String,String> params=new HashMap<>();
        String commom_params="{\"uid\":"+userid+"}";
        params.put("common_param", commom_params);
        Log.e("领取优惠卷",commom_params);
        OkHttpUtil.getInstance(GetCoupon_url).post(params,callback);
    }


    public static void GetCommentList(String goodsid,StringCallback callback){
        Map<String,String> params=new HashMap<>();
        // goodsid is unquoted, e.g. 15 gives {"goods_id":15}, and is appended after common_param=
        // for a get request.
        String commom_params="{\"goods_id\":"+goodsid+"}";
        OkHttpUtil.getInstance(Commenturl +commom_params).get(params,callback);

    }


}
