/*
 * Wraps the coupon, points and points-exchange endpoints as static helpers that hand a URL, a form
 * map and the caller's StringCallback to OkHttpUtil. The request JSON, named common_param, travels
 * either as a posted form field or appended raw to the URL of a GET sent with an empty map.
 */
package com.gallalia.wsp.shopsn.utils.okhttp;

import android.util.Log;

import com.gallalia.wsp.shopsn.abstracts.StringCallback;

import java.util.HashMap;
import java.util.Map;

public class HttpMyWallet {

    private static String GET_COUPON = "http://b2b2c.mall.example/api?controller=Order&method=getMemberCouponList";//获取优惠券

    private static String GET_COUPONnew = "http://b2b2c.mall.example/api?controller=Order&method=getMemberCouponListNew";//获取优惠券

    private static String GET_ALL_COUPON = "http://b2b2c.mall.example/api?controller=Member&method=getMemberCounponList1";//获取全部优惠券

    private static String MY_INTEGRAL_URL = "http://b2b2c.mall.example/api?controller=Member&method=getShopAccountListByUser&common_param=";//获取我的积分

    private static String EXCHANGE_URL = "http://b2b2c.mall.example/api?controller=Goods&method=getGoodsList&common_param=";//积分兑换列表数据

    private static String EXCHANGE_DETAIL_URL = "http://b2b2c.mall.example/api?controller=Goods&method=getGoodsDetail";//积分兑换详情数据



    /**
     * common must already be a JSON string; it is posted as the common_param field.
     */
    public static void postToGetCoupon(String common, StringCallback sc){
        Map<String,String> map=new HashMap<>();
        Log.e("COUPON",GET_COUPON+common);
        map.put("common_param",common);
        OkHttpUtil.getInstance(GET_COUPON).post(map,sc);
    }

    public static void postToGetCouponnew(String common, StringCallback sc){
        Map<String,String> map=new HashMap<>();
        Log.e("COUPON",GET_COUPON+common);
        map.put("common_param",common);
        OkHttpUtil.getInstance(GET_COUPONnew).post(map,sc);
    }

    public static void postGetAllCoupon(String common, StringCallback sc){
        Map<String,String> map=new HashMap<>();
        map.put("common_param",common);
        Log.e("TAG",common);
        OkHttpUtil.getInstance(GET_ALL_COUPON).post(map,sc);
    }

    public static void getMyIntegralData(String userId,StringCallback sc){
        Map<String,String> map=new HashMap<>();
        String comm="{\"uid\":"+"\""+userId+"\""+"}";
        Log.e("devlog",MY_INTEGRAL_URL+comm);
        OkHttpUtil.getInstance(MY_INTEGRAL_URL+comm).get(map,sc);
    }

    /**
     * num is either the fixed filter label compared below, which lists every points-exchange item,
     * or a "low-high" range split on the hyphen. For example, "100-500" yields the condition
     * point_exchange_type=1 and  Give_point Between  100 And 500. A null num, or one with no
     * hyphen, throws before any request is sent.
     */
    public static void getExchangeData(String num,StringCallback sc){
        String url;
        Log.e("devlog",EXCHANGE_URL+"积分接口"+num);
        if (num.equals("积分筛选")){
            url=EXCHANGE_URL+"{\"page_index\":1,\"page_size\":0,\"condition\":\"point_exchange_type=1\",\"order\":\"\"}";
        }else {
            String[] range=num.split("-");
            url=EXCHANGE_URL+"{\"page_index\":1,\"page_size\":0,\"condition\":\"point_exchange_type=1"+" and "+" Give_point "+"Between"+"  "+range[0]+" "+"And"+" " + range[1]+"\",\"order\":\"\"}";
        }

        Map<String,String> map=new HashMap<>();
        OkHttpUtil.getInstance(url).get(map,sc);
    }

    /**
     * goodsid and userid are placed unquoted, so they must be numeric text: goodsid 7 and userid 3
     * give {"goods_id":7,"uuid":3}, posted as the common_param field.
     */
    public static void getExchangeGoodsData(String userid,String goodsid,StringCallback sc){
        Map<String,String> map=new HashMap<>();
        String commonParam="{\"goods_id\":"+goodsid+",\"uuid\":"+userid+"}";
        map.put("common_param",commonParam);


        Log.e("TAG",map.toString());
        OkHttpUtil.getInstance(EXCHANGE_DETAIL_URL).post(map,sc);
    }

}
