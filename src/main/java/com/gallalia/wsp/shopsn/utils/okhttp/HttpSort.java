/*
 * Fetches goods categories in two levels: firstSortData asks for the top list with no parameters,
 * and secondSortData asks for the children of one parent id, both through get.
 */
package com.gallalia.wsp.shopsn.utils.okhttp;

import com.gallalia.wsp.shopsn.abstracts.StringCallback;

import java.util.HashMap;
import java.util.Map;

public class HttpSort {
   //一级商品列表
    private static String FIRST_SORT_URL = "http://gateway.store.example/api" + "?controller=GoodsCategory&method=getGoodsCategoryList";

    //二级商品列表
    private static String SECOND_SORT_URL = "http://gateway.store.example/api" + "?controller=GoodsCategory&method=getGoodsCategoryListByParentId";

    /**
     * 获取一级商品分类数据
     *
     * @param callback
     */
    public static void firstSortData( StringCallback callback) {
        Map<String, String> map = new HashMap<>();
        OkHttpUtil.getInstance(FIRST_SORT_URL).get(map, callback);
    }

    /**
     * 获取二级商品分类数据
     *
     * @param fid
     * @param callback
     */
    public static void secondSortData(String fid, StringCallback callback) {
        // fid goes in bare, so it must be numeric text: fid 5 gives {"pid":5} under the
        // common_param key.
        String commonParam ="{\"pid\":"+fid+"}";
        Map<String, String> map = new HashMap<>();
        map.put("common_param",commonParam);
        OkHttpUtil.getInstance(SECOND_SORT_URL).get(map, callback);
    }
}
