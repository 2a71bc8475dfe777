package com.gallalia.wsp.shopsn.utils;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求结果用Gson解析成指定的类，在主线程回调；与网络层共用一个OkHttpClient
 */
public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final Handler handler;
    private final Gson gson = new Gson();

    private OkHttpUtils(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    /**
     * 第二个参数各处都传false，没有用到
     */
    public static synchronized OkHttpUtils getInstance(Context context, boolean b) {
        if (instance == null) {
            instance = new OkHttpUtils(context);
        }
        return instance;
    }

    public <T> void getRequest(String url, Class<T> clazz, RequestJsonBeanCallBack<T> callBack, Param... params) {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Param param : params) {
            builder.addQueryParameter(param.key, param.value);
        }
        execute(new Request.Builder().url(builder.build()).build(), clazz, callBack);
    }

    public <T> void postRequest(String url, Class<T> clazz, RequestJsonBeanCallBack<T> callBack, Param... params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Param param : params) {
            body.add(param.key, param.value);
        }
        execute(new Request.Builder().url(url).post(body.build()).build(), clazz, callBack);
    }

    private <T> void execute(Request request, final Class<T> clazz, final RequestJsonBeanCallBack<T> callBack) {
        com.gallalia.wsp.shopsn.utils.okhttp.other.OkHttpUtils.getInstance().getOkHttpClient().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.error(e);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            if (!response.isSuccessful()) {
                                throw new IOException("HTTP " + response.code());
                            }
                            final T result = gson.fromJson(response.body().string(), clazz);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.success(result);
                                }
                            });
                        } catch (IOException | JsonParseException e) {
                            onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                        } finally {
                            response.close();
                        }
                    }
                });
    }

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
