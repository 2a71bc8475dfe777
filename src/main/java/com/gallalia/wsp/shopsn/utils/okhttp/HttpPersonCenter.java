/*
 * Builds and dispatches the personal-center and order requests of the shop app: each static method
 * packs its arguments into a String map, a JSON text or both, picks one of the static URL fields,
 * and hands everything with the caller's StringCallback to OkHttpUtil.getInstance(url).post, get
 * or postFile. Two request shapes coexist. The Home/ endpoints take plain keys such as app_user_id
 * and p. The gateway api endpoints take one JSON text called common_param, which is either put
 * into the map or appended to a URL field that ends in common_param=. Nothing is kept between
 * calls except the URL fields, which are static and not final, so reassigning one changes every
 * later request. The methods do not depend on each other and may be called in any order.
 */
package com.gallalia.wsp.shopsn.utils.okhttp;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.gallalia.wsp.shopsn.abstracts.StringCallback;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The URL fields are package-visible statics. Those ending in common_param= only become a complete
 * request once a method concatenates a JSON object onto them; the others are used as given.
 */
public class HttpPersonCenter extends HttpUrls{

    //获取用户信息
    static String GET_USER_INFO = "http://api.mall.example/Home/" + "Pcenter/userinfo";
    //获取用户信息2
    static String GET_USER_INFO_TWO  = "http://gateway.store.example/api" + "?controller=Member&" +"method=updateAddressDefault&common_param=";
    //修改用户信息
    static String CHANGE_USER_INFO = "http://gateway.store.example/api" + "?controller=Member&method=updateMemberInformationnew&common_param=";
    //个人中心登陆后数据
    static String MY_PAGE_DATA = "http://gateway.store.example/api" + "?controller=User&method=getUserInfoByUsername";
    //修改用户密码
    static String CHANGE_PASSWORD = "http://gateway.store.example/api" + "?controller=User&method=updateUserInfoByUserid";

    //获取 省市区数据
    static String PROVINCE_CITY_DATA = "http://api.mall.example/Home/" + "Pcenter/addressPlace";
    //获取地址列表
    static String ADDRESS_LIST = "http://api.mall.example/Home/"  + "Pcenter/addresslist";
    //获取地址列表2
    static String ADDRESS_LIST_TWO = "http://gateway.store.example/api" + "?controller=Member&method=getMemberExpressAddressList&common_param=";
    //编辑地址信息
    static String ADDRESS_EDIT_INFO = "http://api.mall.example/Home/" + "Pcenter/addinfo";
    //删除地址信息
    static String ADDRESS_DELETE = "http://gateway.store.example/api" + "?controller=Member&method=memberAddressDelete&common_param=";

    /****** 个人中心我的收藏 ********/
    //我的收藏
    static String MY_COLLECTION = "http://gateway.store.example/api" + "?controller=Member&" +
            "method=getMemberGoodsFavoritesList&common_param=" ;
    //企业信息
    static String COMPANY_INFO = "http://api.mall.example/Home/" + "Pcenter/enterpriseData" ;
    //收藏子类
    static String MY_COLLECTION_CHILD = "http://api.mall.example/Home/" + "Order/classGoods";

    /******个人中心我的评论 ********/
    //我的评论
    static String MY_COMMENT = "http://api.mall.example/Home/" + "Pcenter/myComment";
    //图片评论
    static String MY_COMMENT_IMG = "http://api.mall.example/Home/"  + "Pcenter/imgComment";

   /******个人中心我的足迹 ********/
    //获取足迹
    static String MY_FOOTPRINT = "http://gateway.store.example/api"+"?controller=Goods&method=UserfootprintList&common_param=";
    //删除足迹
    static String MY_FOOT_DELETE = "http://gateway.store.example/api"+"?controller=Goods&method=UserfootprintDel&common_param=";
    //发现相似
    static String FIND_SIMILAR = "http://api.mall.example/Home/" + "Pcenter/myFootprint";

    //申请加入
    static String APPLAY_JOIN = "http://api.mall.example/Home/" + "Pcenter/applayJoin";

    /******发布求购*********/
    //发布求购
    static String NEW_PURCHASE = "http://api.mall.example/Home/" + "Pcenter/newPurchase";
    //求购列表
    static String NEW_PURCHASE_LIST = "http://api.mall.example/Home/" + "Pcenter/purchaseList";
    //选择求购商品
    static String NEW_BUYING_GOODS_CHOOSE = "http://api.mall.example/Home/" + "Pcenter/searchGoods";
    //填写求购线索
    static String ADD_BUYING_LEAD = "http://api.mall.example/Home/" + "Pcenter/purchase";
    //删除商品
    static String DELETE_BUYING_SHOP = "http://api.mall.example/Home/" + "Pcenter/purchasede";
    //编辑商品
    static String EDIT_BUYING_SHOP = "http://api.mall.example/Home/" + "Pcenter/editerpuchase";
    //我的求购线索
    static String MY_BUYING_LEAD_LIST = "http://api.mall.example/Home/" + "Pcenter/myPurchaseOrder";
    //编辑求购线索
    static String EDIT_BUYING_LEAD = "http://api.mall.example/Home/" + "Pcenter/needOrderUp";

    /*************意见反馈*************/
    static String FEED_BACK = "http://gateway.store.example/api" + "?controller=Member&method=addOpinion";

    /*************举报中心*************/
    //举报中心
    static String REPORTING_CENTER = "http://api.mall.example/Home/" + "Pcenter/reportingCenter";
    //添加举报
    static String REPORTING_CENTER_ADD = "http://api.mall.example/Home/" + "Pcenter/reportingCenterAdd";


    /**** 获取经常购买的列表 ****/
    static String  ALWAYS_BUY_URL = "http://api.mall.example/Home/" + "Pcenter/oftenBuy" ;

    /***** 全部订单列表数据 *****/
    static  String  HTTP_URL_ORDERLIST = "http://gateway.store.example/api" + "?controller=Order&method=getOrderList";
    //交易关闭接口
    static  String  HTTP_CLOSE_URL =  "http://gateway.store.example/api"+"?controller=Order&method=CloseOrder&common_param=";
    //确认收货接口
    static String  HTTP_CONFIRM_URL = "http://gateway.store.example/api"+"?controller=Order&method=confirmOrder&common_param=";
    //申请退款接口
    static String  HTTP_APPLY_URL = "http://gateway.store.example/api"+"?controller=Order&method=orderGoodsRefundAskfor&common_param=";
    //取消退款接口
    static  String HTTP_CANCEL_URL = "http://gateway.store.example/api"+"?controller=Order&method=orderGoodsCancel&common_param=";

    /**
     * 获取用户信息
     * @param userId
     * @param callback
     */
    public static void getUserInfo(String userId,StringCallback callback){
        // Home-style request: the user id travels as the single map entry app_user_id.
        Map<String,String> map = new HashMap<>();
        map.put("app_user_id",userId);
        OkHttpUtil.getInstance(GET_USER_INFO).post(map, callback);
    }

    /**
     * 获取用户信息
     * @param userId
     * @param callback
     */
    public static void getUserInfo_Two(String userId,String userQQ,String realName,String sex,String birthday,String location,String user_headimg,StringCallback callback){
        // Every text value goes through JSONObject.quote, which adds the surrounding quotes and
        // escapes quotes and backslashes inside the value. Sex alone is inserted bare, so it must
        // already be numeric text such as 1, or the object is not valid JSON.
        String commonParam = "{\"user_name\":"+JSONObject.quote(userId)+",\"user_qq\":"+JSONObject.quote(userQQ)+",\"real_name\":"+JSONObject.quote(realName)+",\"sex\":"+sex+",\"birthday\":"+JSONObject.quote(birthday)+",\"location\":"+JSONObject.quote(location)+",\"user_headimg\":"+JSONObject.quote(user_headimg)+"}";
        Map<String,String> map = new HashMap<>();
        // The JSON is percent-encoded with Uri.encode before it is appended to the URL, so braces,
        // quotes and spaces cannot break the query; the posted map stays empty.
        OkHttpUtil.getInstance(GET_USER_INFO_TWO + Uri.encode(commonParam)).post(map, callback);
    }

    /**
     * 上传修改后的用户信息
     * @param userId
     * @param callback
     */
    public static void uploadingUserInfo(String userId,String nickname,String birthday,String phone,String email,String sex,StringCallback callback){
        // uid is concatenated bare, so userId must be digits. Phone and nickname are always
        // present and are escaped by JSONObject.quote.
        String commonParam = "{\"uid\":"+userId+",\"phone\":"+JSONObject.quote(phone)+",\"user_name\":"+JSONObject.quote(nickname);
        // Optional fields are added only when they are non-null and non-empty, so an empty email
        // leaves user_email out instead of sending an empty string.
        if (email!=null&&!email.equals("")){
            commonParam+=",\"user_email\":"+JSONObject.quote(email);
        }
        // Sex becomes a code: exactly 男 gives 1, any other non-empty value except 保密 gives 2, and
        // null, empty or 保密 gives 0. Example: userId 12, nickname a, phone 138, empty email, sex 女
        // and empty birthday build {"uid":12,"phone":"138","user_name":"a","sex":2}.
        if (sex!=null&&!sex.equals("")&&!sex.equals("保密")){
            if (sex.equals("男")){
                commonParam+=",\"sex\":"+1;
            }else {
                commonParam+=",\"sex\":"+2;
            }
        }else {
            commonParam+=",\"sex\":"+0;
        }
        if (birthday!=null&&!birthday.equals("")){
            commonParam+=",\"birthday\":"+JSONObject.quote(birthday);
        }
        // The closing brace is added last because each optional field starts with its own leading
        // comma.
        commonParam+="}";
        Log.e("appdebug","拼接的字符串"+commonParam);
        Map<String,String> map = new HashMap<>();
        // Unlike getUserInfo_Two, this request goes through get, with the encoded JSON in the URL
        // and an empty map.
        OkHttpUtil.getInstance(CHANGE_USER_INFO+Uri.encode(commonParam)).get(map,callback);
    }

   /**
     * 个人中心登陆后数据
     * @param userId
     * @param callback
     */
    public static void myPageData(String userId,StringCallback callback){
        Map<String,String> map = new HashMap<>();
        // userId is placed between hand-written quotes without escaping, so it must contain no
        // quote or backslash for the JSON to stay valid. Here the JSON travels in the map, not in
        // the URL.
        String commonParam ="{\"username\":"+"\""+userId+"\"}";
        map.put("common_param",commonParam);
        OkHttpUtil.getInstance(MY_PAGE_DATA).post(map, callback);
    }

    /**
     *修改用户密码
     * @param userId
     * @param password
     * @param newPassword
     * @param rePassword
     * @param callback
     */
    public static void changePassword(String userId,String password,String newPassword,String rePassword,StringCallback callback){
        Map<String,String> map = new HashMap<>();
        // Only the two passwords are escaped with JSONObject.quote; userid is wrapped in quotes by
        // hand.
        String common_param = "{\"userid\":"+"\""+userId+"\"" + ","+
                                "\"old_password\":" + JSONObject.quote(password) + ","+
                                "\"password\":" + JSONObject.quote(newPassword)+"}";
        map.put("common_param",common_param);
        Log.e("appdebug",userId+"修改密码参数");

        OkHttpUtil.getInstance(CHANGE_PASSWORD).post(map, callback);
    }

    /**
     * 获取 省市区县 数据
     * @param callback
     */
    public static void provinceCityData(StringCallback callback){
        Map<String,String> map = new HashMap<>();
        Log.e("appdebug","省市区接口"+PROVINCE_CITY_DATA);
        // The endpoint takes no parameters, so an empty map is posted.
        OkHttpUtil.getInstance(PROVINCE_CITY_DATA).post(map, callback);
    }

    /**
     * 获取地址列表
     * @param userId
     * @param callback
     */
    public static void addressList(String userId,StringCallback callback){
        Map<String,String> map = new HashMap<>();
        map.put("app_user_id",userId);
        OkHttpUtil.getInstance(ADDRESS_LIST).post(map, callback);
    }

    /**
     * 获取地址列表2
     * @param userId
     * @param callback
     */
    public static void addressList_TWO(String userId,StringCallback callback){

        // The value passed as userId is sent under the token key, e.g. abc gives {"token":"abc"}.
        String commonParam = "{\"token\":" + "\"" +userId + "\"}";
        Map<String,String> map = new HashMap<>();
        map.put("common_param",commonParam);
        Log.e("appdebug",ADDRESS_LIST_TWO +commonParam);
        // The same JSON is sent twice: once in the map as common_param, and once appended raw,
        // without Uri.encode, to a URL that already ends in common_param=.
        OkHttpUtil.getInstance(ADDRESS_LIST_TWO +commonParam).post(map, callback);
    }

    /**
     * 添加地址
     * @param url
     * @param map
     * @param callback
     */
    public static void addressAdd(String url,Map<String,String> map,StringCallback callback){
        // Neither the URL nor the parameters are fixed here. The caller picks the endpoint and
        // builds the whole map, which is posted unchanged.
        OkHttpUtil.getInstance(url).post(map, callback);
    }

    /**
     * 编辑地址信息
     * @param userId
     * @param id
     * @param callback
     */
    public static void addressEditInfo(String userId,String id,StringCallback callback){
        Map<String,String> map = new HashMap<>();
        map.put("app_user_id",userId);
        map.put("id",id);
        OkHttpUtil.getInstance(ADDRESS_EDIT_INFO).post(map, callback);
    }

    /**
     * 删除地址信息
     * @param token
     * @param id
     * @param callback
     */
    public static void addressDelete(String token,String id,StringCallback callback){
        Map<String,String> map = new HashMap<>();
        // Both token and id become quoted strings built by plain concatenation, e.g. token ab and
        // id 9 give {"token":"ab","id":"9"}.
        String common_param = "{\"token\":"+"\""+token+"\""+","+
                "\"id\":"+"\""+id+"\""+"}";
        map.put("common_param",common_param);
        OkHttpUtil.getInstance(ADDRESS_DELETE).post(map, callback);
    }

    /**
     * 我的收藏
     * @param userId
     * @param callback
     */
    public static void myCollection(String userId, StringCallback callback){
        Map<String,String> map = new HashMap<>();
        String commonParam = "{\"page_index\":1,\"page_size\":0,\"condition\":\"nmf.uid\u003d"+userId+
                "\",\"order \":\"nmf.fav_id desc\"}";
        Log.e("aa", "地址：" +MY_COLLECTION + "----id：" + commonParam);
        // The JSON goes into the URL unencoded, and the request uses get with an empty map.
        OkHttpUtil.getInstance(MY_COLLECTION + commonParam).get(map, callback);
    }

    /**
     * 我的公司
     * @param userId
     * @param callback
     */
    public static void getCompanyInfo(String userId, StringCallback callback){
        Map<String,String> map = new HashMap<>();
        map.put("app_user_id",userId);
        OkHttpUtil.getInstance(COMPANY_INFO).get(map, callback);
    }

    /**
     * 我的收藏子类
     * @param userId
     * @param classId
     * @param callback
     */
    public static void myCollectionChild(String userId, String classId, StringCallback callback){
        Map<String,String> map = new HashMap<>();
        map.put("class_id",classId);
        OkHttpUtil.getInstance(MY_COLLECTION_CHILD).get(map, callback);
    }

    /**
     * 我对平台的评论
     * @param userId
     * @param page
     * @param callback
     */
    public static void myComment(String userId,int page,StringCallback callback){
        Map<String,String> map = new HashMap<>();
        map.put("app_user_id",userId);
        // Paging uses the key p, and page is turned into text by concatenation, so page 2 is sent
        // as p=2.
        map.put("p",page+"");
        OkHttpUtil.getInstance(MY_COMMENT).get(map, callback);
    }

    /**
     * 我对平台的图片评论
     * @param userId
     * @param page
     * @param callback
     */
    public static void myCommentImg(String userId,int page,StringCallback callback){
        Map<String,String> map = new HashMap<>();
        map.put("app_user_id",userId);
        map.put("p",page+"");
        OkHttpUtil.getInstance(MY_COMMENT_IMG).get(map, callback);
    }

    /**
     * 获取足迹
     * @param userId
     * @param callback
     */
    public static void myFootprint(String userId,StringCallback callback){
        Map<String,String> map = new HashMap<>();
        // uid goes in bare, so it must be numeric text. The page is fixed at 0 with pagesize 100,
        // so userId 7 yields {"uid":7,"page":0,"pagesize":100}, appended unencoded to the URL.
        String comm = "{\"uid\":"+userId+",\"page\":0,\"pagesize\":100}";
        OkHttpUtil.getInstance(MY_FOOTPRINT+comm).get(map, callback);
    }

    /**
     * 删除足迹
     * @param userId
     * @param callback
     */
    public static void  myFootDelete(String userId,StringCallback callback){
        Map<String,String> map = new HashMap<>();
        // Only uid is sent, so the JSON names no single footprint entry: for userId 7 it is just
        // {"uid":7}.
        String comm = "{\"uid\":"+userId+"}";
        OkHttpUtil.getInstance(MY_FOOT_DELETE+comm).get(map, callback);
    }

    /**
     *发现相似
     * @param goodsId
     * @param callback
     */
    public static void findSimilar(String goodsId,StringCallback callback){
        Map<String,String> map = new HashMap<>();
        map.put("goods_id",goodsId);
        OkHttpUtil.getInstance(FIND_SIMILAR).get(map, callback);
    }

    /**
     * 申请加入
     * @param params
     * @param callback
     */
    public static void applayJoin(Map<String,String>params,StringCallback callback){
        // The caller's map is posted as is; no key is added here.
        OkHttpUtil.getInstance(APPLAY_JOIN).post(params,callback);
    }

    /**
     * 发布求购
     * @param params
     * @param fileMap
     * @param callback
     */
    public static void addNewBuyingGoods(Map<String,String>params,Map<String,File>fileMap, StringCallback callback){
        // postFile receives the text fields and a map of File objects together; both come from the
        // caller unchanged.
        OkHttpUtil.getInstance(NEW_PURCHASE).postFile(params,fileMap,callback);
    }

    /**
     * 求购列表
     * @param userId
     * @param callback
     */
    public static void addNewBuyingGoodsList(String userId,String purchaseId, StringCallback callback){
        Map<String,String>map = new HashMap<>();
        // TextUtils.isEmpty is true for both null and empty text, so purchase_id is sent only when
        // an id is given; otherwise app_user_id is the only key.
        if (!TextUtils.isEmpty(purchaseId)){
            map.put("purchase_id",purchaseId);
        }
        map.put("app_user_id",userId);
        OkHttpUtil.getInstance(NEW_PURCHASE_LIST).get(map, callback);
    }

    /**
     * 选择求购商品
     * @param userId
     * @param word
     * @param page
     * @param callback
     */
    public static void newBuyingGoodsChoose(String userId,String word,int page,StringCallback callback){
        Map<String,String>map = new HashMap<>();
        map.put("app_user_id",userId);
        map.put("word",word);
        map.put("p",page+"");
        OkHttpUtil.getInstance(NEW_BUYING_GOODS_CHOOSE).get(map, callback);
    }

    /**
     * 填写求购线索
     * @param params
     * @param callback
     */
    public static void addBuyingLead(Map<String,String>params,StringCallback callback){
        OkHttpUtil.getInstance(ADD_BUYING_LEAD).post(params, callback);
    }

    /**
     * 删除商品
     * @param userId
     * @param purchaseId
     * @param callback
     */
    public static void deleteBuyingShop(String userId,String purchaseId,StringCallback callback){
        Map<String,String>map = new HashMap<>();
        map.put("app_user_id",userId);
        map.put("purchase_product_id",purchaseId);
        OkHttpUtil.getInstance(DELETE_BUYING_SHOP).get(map, callback);
    }

    /**
     * 编辑商品
     * @param userId
     * @param purchaseId
     * @param callback
     */
    public static void editBuyingShop(String userId,String purchaseId,StringCallback callback){
        Map<String,String>map = new HashMap<>();
        map.put("app_user_id",userId);
        map.put("purchase_product_id",purchaseId);
        OkHttpUtil.getInstance(EDIT_BUYING_SHOP).get(map, callback);
    }

    /**
     * 我的求购
     * @param userId
     * @param type
     * @param page
     * @param callback
     */
    public static void myBuyingLeadList(String userId,String type,int page,StringCallback callback){
        Map<String,String>map = new HashMap<>();
        map.put("app_user_id",userId);
        // As with purchase_id above, type is sent only when non-empty, while app_user_id and p are
        // always sent.
        if (!TextUtils.isEmpty(type)){
            map.put("type",type);
        }
        map.put("p",page+"");
        OkHttpUtil.getInstance(MY_BUYING_LEAD_LIST).get(map, callback);
    }

    /**
     * 编辑求购线索
     * @param userId
     * @param purchaseId
     * @param callback
     */
    public static void editBuyingLead(String userId,String purchaseId,StringCallback callback){
        Map<String,String>map = new HashMap<>();
        map.put("app_user_id",userId);
        map.put("purchase_id",purchaseId);
        OkHttpUtil.getInstance(EDIT_BUYING_LEAD).get(map, callback);
    }

    /**
     * 意见反馈
     * @param type
     * @param callback
     */
    public static void feedBack(String type,StringCallback callback){
        Map<String,String>map = new HashMap<>();
        // The caller must pass complete JSON text, which is stored verbatim as common_param even
        // though the parameter is called type.
        map.put("common_param",type);
        Log.e("意见反馈",map.toString());
        OkHttpUtil.getInstance(FEED_BACK).post(map, callback);
    }

    /**
     * 举报中心
     */
    public static void reportingCenter(StringCallback callback){
        Map<String,String>map = new HashMap<>();
        // Nothing is sent but the empty map.
        OkHttpUtil.getInstance(REPORTING_CENTER).post(map, callback);
    }

    /**
     * 添加举报
     */
    public static void reportingCenterAdd(String reason,String content,StringCallback callback){
        Map<String,String>map = new HashMap<>();
        map.put("reason",reason);
        map.put("content",content);
        OkHttpUtil.getInstance(REPORTING_CENTER_ADD).post(map, callback);
    }

    /**
     * 获取经常购买的商品列表
     * @param userId
     * @param callback
     */
    public static void getAlwaysBuyList(String userId, StringCallback callback){
        Map<String,String> map = new HashMap<>();
        map.put("app_user_id", userId);
        OkHttpUtil.getInstance(ALWAYS_BUY_URL).post(map,callback);
    }

    /**
     * 获取全部订单列表
     * @param callback
     */
    public static void OrderListMessage( int order_status ,int buyer ,StringCallback callback){
        Map<String,String> map = new HashMap<>();
        String condition;
           // 10 表示除状态5以外的全部订单
           if(order_status==10){
               // Example: order_status 10 with buyer 7 gives the condition buyer_id=7 and
               // order_status !=5.
               condition = "buyer_id="+buyer+" and order_status !=5";
           }else {
               // Any other status is matched exactly, e.g. 3 with buyer 7 gives buyer_id=7 and
               // order_status=3.
               condition = "buyer_id="+buyer+" and order_status="+order_status;
           }
        // The condition is placed between quotes unescaped. This method only ever requests page 1
        // with page_size 100, and sends an empty value under the key "order ".
        String common_param = "{\"page_index\":1,\"page_size\":100,\"condition\":"+"\""+condition+"\",\"order \":\"\"}";
        Log.e("appdebug","拼接的字符串格式"+common_param);
        map.put("common_param",common_param);
        OkHttpUtil.getInstance(HTTP_URL_ORDERLIST).post(map,callback);
    }

    /**
     * 交易关闭接口
     */
    public static void getCloseOrder(String orderid,String userid,StringCallback callback){
        Map<String,String> map = new HashMap<>();
        // Both ids are inserted bare, so they must be numeric text. Orderid 5 and userid 7 give
        // {"order_id":5,"uid":7}, which is appended unencoded to the URL while the posted map
        // stays empty.
        String comm = "{\"order_id\":"+orderid+",\"uid\":"+userid+"}";
        OkHttpUtil.getInstance(HTTP_CLOSE_URL +comm).post(map,callback);
    }

    /**
     *  确认收货接口
     * @param orderid
     * @param userid
     * @param callback
     */
    public static void  getConfirmOrder(String orderid,String userid,StringCallback callback){
        Map<String,String> map = new HashMap<>();
        // This builds the same JSON shape as getCloseOrder; only the target URL differs.
        String comm = "{\"order_id\":"+orderid+",\"uid\":"+userid+"}";
        Log.e("确认收货",comm);
        OkHttpUtil.getInstance(HTTP_CONFIRM_URL +comm).post(map,callback);
    }

    /**
     * 申请退款接口    ?controller=Order&method=orderGoodsRefundAskfor&common_param=
     * @param refund_require_money
     * @param refund_reason
     * @param order_id
     * @param order_goods_id
     * @param userid
     * @param order_no
     * @param callback
     */
    public static void getApplyOrder(String refund_require_money,String refund_reason ,String order_id ,String order_goods_id,
                                     String userid,String order_no,StringCallback callback){
        Map<String,String> map = new HashMap<>();
        // Every value, numbers included, is sent as a quoted string built without escaping, and
        // refund_type is always "1". So order_id 5 appears as "5", and a reason containing a quote
        // would break the JSON.
        String comm = "{\"refund_require_money\":"+"\""+refund_require_money+"\""+","+
                "\"refund_reason\":"+"\""+refund_reason+"\""+","+
                "\"refund_type\":"+"\""+1+"\""+","+
                "\"order_id\":"+ "\""+order_id+"\""+","+
                "\"order_goods_id\":"+ "\""+order_goods_id+"\""+","+
                "\"order_no\":"+"\""+order_no+"\""+","+
                "\"uid\":"+"\""+userid+"\""+"}";
        Log.e("appdebug","申请退款" + HTTP_APPLY_URL +comm);
        OkHttpUtil.getInstance(HTTP_APPLY_URL +comm).post(map,callback);
    }

    /**
     * 取消退款接口    ?controller=Order&method=orderGoodsCancel&common_param=
     * @param orderid
     * @param  order_goods_id
     * @param callback
     */
    public static void getCancelOrder( String orderid ,String order_goods_id,StringCallback callback){
        Map<String,String> map = new HashMap<>();
        // Unlike getApplyOrder, order_id and order_goods_id go in bare here, so both must be
        // numeric text, e.g. {"order_id":5,"order_goods_id":8}.
        String comm = "{\"order_id\":"+orderid+","+
                "\"order_goods_id\":"+order_goods_id+"}";
        Log.e("appdebug","取消退款" + HTTP_CANCEL_URL +comm);
        OkHttpUtil.getInstance(HTTP_CANCEL_URL +comm).post(map,callback);
    }


}
