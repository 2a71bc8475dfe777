/*
 * Wraps the shop's order and after-sale HTTP endpoints as static helpers. Each method packs its
 * arguments into a string map of form fields, picks one of the URL constants, and passes both,
 * with the caller's StringCallback, to OkHttpUtil's get, post or postFile. The reply comes back
 * only through that callback: nothing is returned or cached here, and no call depends on another.
 * A few endpoints take a JSON common_param appended to the URL instead of form fields, and those
 * methods send an empty map.
 */
package com.gallalia.wsp.shopsn.utils.okhttp;

import android.util.Log;

import com.gallalia.wsp.shopsn.abstracts.StringCallback;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HttpMyOrder extends HttpUrls {
    /**
     * The endpoint URLs are static but not final. The ones without private are visible to the
     * whole package, so any class there can read or replace them before a request is built.
     */
    private static String SET_ORDER = "http://api.store.example/Home/Order/orderBegin";//确定订单

    private static String SET_INTEGRAL_ORDER = "http://b2b2c.mall.example/api?controller=Order&method=orderCreateNew";//兑换商品确定订单

    private static String Order_Goods_Num_Change = "http://api.store.example/Home/Order/orderGoodsNumChange";//订单结算页商品数量变化

    private static String MY_ORDER = "http://b2b2c.mall.example/api?controller=Order&method=getOrderList&common_param={\"page_index\":1,\"page_size\":0,\"condition\":\"\",\"order \":\"\",\"token\":\"YOUR_API_TOKEN\"}";//我的订单

    private static String MY_ORDER_URL = "http://b2b2c.mall.example/api?controller=Order&method=getOrderList";

    private static String DELATE_ORDER_URL = "http://api.store.example/Home/Order/deleteOrder";//删除订单

    private static String EVA_ORDER_URL = "http://api.store.example/Home/Order/commentAdd";//订单评价

    private static String HOT_EVALUATE = "http://api.store.example/Home/Order/notEvaluate";//未评价

    private static String SEARCH_ORDER_URL = "http://api.store.example/Home/Order/orderSearch";//搜索订单

    private static String GET_BILL_URL = "http://api.store.example/Home/Order/invoice";//获取发票

    private static String ORDER_DETAIL = "http://b2b2c.mall.example/api?controller=Order&method=getOrderDetail&common_param=";//订单详情

    static String SALE_RETURN_URL = "http://api.store.example/Home/Pcenter/afetrsale_list";//可退货列表

    static String SALE_SEARCH_URL = "http://api.store.example/Home/Pcenter/speed_check";//售后查询

    static String SALE_APPLY_URL = "http://api.store.example/Home/Pcenter/afterSaleApply";//申请售后

    static String PROGRESS_DATA_URL = "http://api.store.example/Home/Pcenter/speed_check_list";//售后进度

    private static String BUY_AGAIN_URL = "http://api.store.example/Home/Order/buyAgain";//再次购买

    private static String SHANGPINPINGLUN = "http://b2b2c.mall.example/api?controller=Order&method=addordercomment&common_param=";

    public static void setOrder(Map<String, String> map, StringCallback sc){
        OkHttpUtil.getInstance(SET_ORDER).post(map, sc);
    }

    /**
     * Logs every field of the caller's map under the TAG tag before posting, so whatever the map
     * holds reaches the device log.
     */
    public static void setIntegralOrder(Map<String, String> map, StringCallback sc){
        Log.e("TAG", map.toString());
        OkHttpUtil.getInstance(SET_INTEGRAL_ORDER).post(map, sc);
    }

    public static void postOrderGoodsNumChange(String userId,String cart_id,String type,StringCallback sc){
        Map<String, String> map = new HashMap<>();
        map.put("app_user_id", userId);
        map.put("cart_id", cart_id);
        map.put("type", type);
        OkHttpUtil.getInstance(Order_Goods_Num_Change).post(map, sc);
    }

    /**
     * param goes out as the common_param form field, so the caller must already have serialized
     * the paging and filter JSON into it. The token travels as a separate field.
     */
    public static void getMyOrder(String param, String appToken, StringCallback sc){
        Map<String, String> map = new HashMap<>();
        map.put("common_param", param);
        map.put("token", appToken);
        OkHttpUtil.getInstance(MY_ORDER_URL).post(map, sc);
    }

    public static void delateOrder(String userId,String orderId,StringCallback sc){
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("app_user_id", userId);
        OkHttpUtil.getInstance(DELATE_ORDER_URL).post(map, sc);
    }

    public static void evaOrder(String userId,String orderId,StringCallback sc){
        Map<String, String> map = new HashMap<>();
        map.put("app_user_id", userId);
        map.put("order_id", orderId);
        OkHttpUtil.getInstance(EVA_ORDER_URL).post(map, sc);
    }

    /**
     * Unlike most calls here, this one uses get rather than post, and only app_user_id is put in
     * the map.
     */
    public static void getNotEvaluate(String userId,String p,StringCallback sc){
        Map<String, String> map = new HashMap<>();
        map.put("app_user_id", userId);
        OkHttpUtil.getInstance(HOT_EVALUATE).get(map, sc);
    }

    public static void searchOrder(String userId,String word,StringCallback sc){
        Map<String, String> map = new HashMap<>();
        map.put("app_user_id", userId);
        map.put("word", word);
        OkHttpUtil.getInstance(SEARCH_ORDER_URL).post(map, sc);
    }

    public static void getBillMethod(String userId,StringCallback sc){
        Map<String, String> map = new HashMap<>();
        map.put("app_user_id", userId);
        OkHttpUtil.getInstance(GET_BILL_URL).post(map, sc);
    }

    /**
     * The order id is placed in the URL itself, as a quoted JSON value after common_param=, and
     * the map stays empty. For orderId 42 the GET goes to ORDER_DETAIL followed by
     * {"order_id":"42"}. The id is not escaped, so it must not contain quotes.
     */
    public static void getOrderDetailValue(String userId,String orderId,StringCallback sc){
        Map<String, String> map = new HashMap<>();
        String comm="{\"order_id\":"+"\""+orderId+"\""+"}";
        Log.e("devlog","订单详情"+ORDER_DETAIL+comm);
        OkHttpUtil.getInstance(ORDER_DETAIL+comm).get(map, sc);
    }

    public static void getSaleReturnData(String userId,StringCallback sc){
        Map<String, String> map = new HashMap<>();
        map.put("app_user_id", userId);
        OkHttpUtil.getInstance(SALE_RETURN_URL).post(map, sc);
    }

    public static void getSaleSearchData(String userId,StringCallback sc){
        Map<String, String> map = new HashMap<>();
        map.put("app_user_id", userId);
        OkHttpUtil.getInstance(SALE_SEARCH_URL).post(map, sc);
    }

    /**
     * A non-null fileMap, even an empty one, sends a multipart upload through postFile. Only a
     * null fileMap falls back to a plain form post with the same fields.
     */
    public static void commitSaleData(Map<String, String> map, HashMap<String,File> fileMap, StringCallback sc){
        if (fileMap!=null){
            OkHttpUtil.getInstance(SALE_APPLY_URL).postFile(map, fileMap, sc);
        }else {
            OkHttpUtil.getInstance(SALE_APPLY_URL).post(map, sc);
        }
    }

    public static void getProgressData(String id,StringCallback sc){
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        OkHttpUtil.getInstance(PROGRESS_DATA_URL).post(map, sc);
    }

    public static void commitBuyAgainData(String userId,String goods,StringCallback sc){
        Map<String, String> map = new HashMap<>();
        map.put("app_user_id", userId);
        map.put("goods", goods);
        OkHttpUtil.getInstance(BUY_AGAIN_URL).post(map, sc);
    }

    /**
     * Builds the JSON that is appended to SHANGPINPINGLUN and posted with an empty map. userId,
     * order_id and orderstatus are inserted without quotes, so they must be numeric text to keep
     * the JSON valid; goods is quoted but not escaped. For userId "5", order_id "9", orderstatus
     * 1, comment Good and goods "3", the suffix is
     * {"uid":5,"order_id":9,"orderstate":1,"commentcontent":"Good","goods_id":"3"}.
     */
    public static void commentData(String userId,String order_id,String comment,int orderstatus,String goods,StringCallback sc){
        Map<String, String> map = new HashMap<>();
        // 评论内容需转义，避免引号或换行破坏JSON
        String comm="{\"uid\":"+userId+",\"order_id\":"+order_id+",\"orderstate\":"+orderstatus+",\"commentcontent\":"+JSONObject.quote(comment)+",\"goods_id\":"+"\""+goods+"\""+"}";
        OkHttpUtil.getInstance(SHANGPINPINGLUN+comm).post(map, sc);
    }
}
