/*
 * Requests printer-rental records for one user. The id goes into the app_user_id parameter, and
 * OkHttpUtil's get for PRINTER_RENTAL_URL delivers the reply through the caller's callback.
 */
package com.gallalia.wsp.shopsn.utils.okhttp;

import com.gallalia.wsp.shopsn.abstracts.StringCallback;

import java.util.HashMap;
import java.util.Map;

public class HttpCharacteristic  extends HttpUrls {
    private static String PRINTER_RENTAL_URL="http://api.store.example/Home/Supplies/supply_record";


    /**
     * 打印服务租赁
     * @param userid
     * @param callback
     */
    public static void loadPrinterData(String userid,final StringCallback callback){
        Map<String,String> params=new HashMap<>();
        params.put("app_user_id",userid);
        OkHttpUtil.getInstance(PRINTER_RENTAL_URL).get(params,callback);
    }
}
