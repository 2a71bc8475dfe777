/*
 * Gives callers a typed result. Param varargs become an ordered string map, the request goes out
 * through OkHttpUtil, and the response body is parsed into the requested class with one shared
 * Gson. Success and failure both reach RequestJsonBeanCallBack on the main thread, because
 * OkHttpUtil posts its callbacks there and parsing runs inside them.
 */
package com.gallalia.wsp.shopsn.utils;

import android.content.Context;

import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.utils.okhttp.OkHttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 请求经OkHttpUtil发出，结果用Gson解析成指定的类，在主线程回调
 */
public class OkHttpUtils {
    /**
     * Created eagerly, and getInstance always returns this same object.
     */
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    private final Gson gson = new Gson();

    /**
     * 两个参数都没有用到
     */
    public static OkHttpUtils getInstance(Context context, boolean b) {
        return INSTANCE;
    }

    public <T> void getRequest(String url, Class<T> clazz, RequestJsonBeanCallBack<T> callBack, Param... params) {
        OkHttpUtil.getInstance(url).get(map(params), parse(clazz, callBack));
    }

    public <T> void postRequest(String url, Class<T> clazz, RequestJsonBeanCallBack<T> callBack, Param... params) {
        OkHttpUtil.getInstance(url).post(map(params), parse(clazz, callBack));
    }

    private static Map<String, String> map(Param... params) {
        // LinkedHashMap keeps parameter order, so a repeated key keeps its first position but
        // takes the last value.
        Map<String, String> map = new LinkedHashMap<>();
        for (Param param : params) {
            map.put(param.key, param.value);
        }
        return map;
    }

    private <T> StringCallback parse(final Class<T> clazz, final RequestJsonBeanCallBack<T> callBack) {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // OkHttpUtil reports only IOExceptions
                callBack.error((IOException) e);
            }

            @Override
            public void onResponse(String response, int id) {
                T result;
                try {
                    // A parse failure is wrapped in an IOException so callers deal with a single
                    // error type.
                    result = gson.fromJson(response, clazz);
                } catch (JsonParseException e) {
                    callBack.error(new IOException(e));
                    return;
                }
                // success is called outside the try, so an exception thrown by the caller's
                // handler is not reported as a parse error.
                callBack.success(result);
            }
        };
    }

    /**
     * key and value are package-private and are read only by map().
     */
    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public interface RequestJsonBeanCallBack<T> {
        void success(T result);

        void error(IOException e);
    }
}
