/*
 * Sends the shopping cart, favourites and checkout requests. Each static method fills a String
 * map, picks one of the URL fields and posts the map with the caller's StringCallback through
 * OkHttpUtil.getInstance(url).post. Gateway api endpoints read a JSON text under the common_param
 * key, which some methods build themselves and others take ready-made from the caller. The Home/
 * endpoints take plain keys such as app_user_id and goods. No state is shared apart from the
 * static URL fields.
 */
package com.gallalia.wsp.shopsn.utils.okhttp;

import android.util.Log;

import com.gallalia.wsp.shopsn.abstracts.StringCallback;

import java.util.HashMap;
import java.util.Map;

public class HttpShopCart extends HttpUrls {

    //添加进购物车
    static String ADD_SHOP_CART ="http://gateway.store.example/api" + "?controller=Goods&method=addCart";
    //购物车列表
    static String SHOP_CART_LIST = "http://gateway.store.example/api" + "?controller=Goods&method=getCart";
    // 购物车子列表
    static String SHOP_CART_CHILDREN = "http://api.mall.example/Home/" + "Cart/getChildren";
    //修改购物车信息
    static String EDIT_SHOP_CART = "http://api.mall.example/Home/" + "Cart/editCart";
    //调整购物车商品数量及规格
    static String EDIT_SHOP_CART_NUMBER = "http://gateway.store.example/api" + "?controller=Goods&method=cartAdjustNum";
    //删除购物车
    static String DELETE_SHOP_CART = "http://gateway.store.example/api" + "?controller=Goods&method=cartDelete";

    //新增用户收藏
    static String ADD_COLLECTION = "http://gateway.store.example/api" + "?controller=Member&method=addMemberFavouites";
    //删除用户收藏
    static String DELETE_COLLECTION = "http://gateway.store.example/api" + "?controller=Member&method=deleteMemberFavorites1";
    //添加多条收藏
    static String ADD_MUCH_COLLECTION = "http://api.mall.example/Home/" + "Cart/muchCollection";

    //结算
    static String GO_TO_PAY = "http://api.mall.example/Home/" + "Order/goBuy";

    //购物车推荐商品
    private static String CART_RECOMMEND_URL = "http://api.mall.example/Home/" + "Cart/cart_recommend";

    /**
     * 添加进购物车
     * @param paramsMap
     * @param callback
     * @param comm
     */

    public static void addShopCart(Map<String,String> paramsMap,StringCallback callback,String comm){
        // The caller's own map is modified: common_param is written into it, replacing any earlier
        // value under that key, and that same map is posted.
        paramsMap.put("common_param",comm);
        OkHttpUtil.getInstance(ADD_SHOP_CART).post(paramsMap,callback);
    }

    /**
     * 获取购物车列表
     * @param callback
     */
    public static void shopCartList(String common, StringCallback callback){
        Map<String,String> map = new HashMap<>();
        // common must already be complete JSON; it is forwarded as common_param without change.
        map.put("common_param",common);
        OkHttpUtil.getInstance(SHOP_CART_LIST).post(map,callback);
    }

    /**
     * 获取购物车子列表
     * @param callback
     */
    public static void getShopCartChildren(String goodsId,StringCallback callback){
        Map<String,String> map = new HashMap<>();
        map.put("id",goodsId);
        OkHttpUtil.getInstance(SHOP_CART_CHILDREN).post(map,callback);
    }

    /**
     * 修改购物车信息
     * @param callback
     */
    public static void editShopCart(String cartId,String goodsId,StringCallback callback){
        Map<String,String> map = new HashMap<>();
        map.put("cart_id",cartId);
        map.put("goods_id",goodsId);
        OkHttpUtil.getInstance(EDIT_SHOP_CART).post(map,callback);
    }

    /**
     * 调整购物车商品数量及规格
     * @param callback
     */
    public static void editShopCartNumber(String common,StringCallback callback){
        Map<String,String> map = new HashMap<>();
        // As in shopCartList, the caller supplies the whole JSON for quantity and spec changes.
        map.put("common_param",common);
        OkHttpUtil.getInstance(EDIT_SHOP_CART_NUMBER).post(map,callback);
    }

    /**
     * 删除购物车
     * @param cartId
     * @param callback
     */
    public static void deleteShopCart(String cartId, StringCallback callback){
        Map<String,String> map = new HashMap<>();
        // cartId is wrapped in quotes as one string value, e.g. 12 gives {"cart_id_array":"12"}.
        map.put("common_param","{\"cart_id_array\":\""+cartId+"\"}");
        OkHttpUtil.getInstance(DELETE_SHOP_CART).post(map, callback);
    }

    /**
     * 新增用户收藏
     * @param userId
     * @param goodsId
     * @param type
     * @param callback
     */
    public static void addCollection(String userId,String goodsId,String type, StringCallback callback){
        Map<String,String>map = new HashMap<>();
        // fav_type is always goods and log_msg is fixed text. Both ids become quoted strings
        // without escaping.
        String common_params = "{\"uid\":\""+userId+"\",\"fav_id\":\""+goodsId+"\",\"fav_type\":\"goods\",\"log_msg\":\"我的收藏\"}";
        map.put("common_param",common_params);
        Log.e("appdebug",common_params);
        OkHttpUtil.getInstance(ADD_COLLECTION).post(map,callback);
    }

    /**
     * 删除用户收藏
     * @param userId
     * @param goodsId
     * @param type
     * @param callback
     */
    public static void deleteCollection(String userId,String goodsId,String type, StringCallback callback){
        Map<String,String>map = new HashMap<>();
        // The user id is sent under the key uuid here, not uid as in addCollection, and no log_msg
        // is sent.
        String common_params = "{\"uuid\":\""+userId+"\",\"fav_id\":\""+goodsId+"\",\"fav_type\":\"goods\"}";
        map.put("common_param",common_params);
        Log.e("appdebug",common_params);
        OkHttpUtil.getInstance(DELETE_COLLECTION).post(map,callback);
    }

    /**
     * 添加多条收藏
     * @param json
     * @param callback
     */
    public static void addMuchCollection(String json, StringCallback callback){
        Map<String,String> map = new HashMap<>();
        map.put("goods_id",json);
        OkHttpUtil.getInstance(ADD_MUCH_COLLECTION).post(map,callback);
    }

    /**
     * 结算
     * @param userId
     * @param json
     * @param callback
     */
    public static void gotoPay(String userId , String json , StringCallback callback){
        Map<String,String> map = new HashMap<>();
        map.put("app_user_id",userId);
        map.put("goods",json);
        // carry_id and address_id are sent as empty strings rather than left out of the map.
        map.put("carry_id","");
        map.put("address_id","");
        OkHttpUtil.getInstance( GO_TO_PAY).post(map,callback);
    }

    /**
     * 立即兑换
     * @param userId
     * @param callback
     */
    public static void integralGotoPay(String userId,String is_integral,String json,StringCallback callback){
        Map<String,String> map = new HashMap<>();
        map.put("app_user_id",userId);
        // Same endpoint as gotoPay, but with is_integral and without the empty carry_id and
        // address_id keys.
        map.put("is_integral",is_integral);
        map.put("goods",json);
        OkHttpUtil.getInstance(GO_TO_PAY).post(map,callback);
    }


    /**
     * 获取猜你喜欢商品推荐数据
     *
     * @param callback
     */
    public static void getCartRecommendData(String userId,StringCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("app_user_id", userId);
        OkHttpUtil.getInstance(CART_RECOMMEND_URL).post(map, callback);
    }
}
