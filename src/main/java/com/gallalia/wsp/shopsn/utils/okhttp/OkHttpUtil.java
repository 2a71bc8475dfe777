/*
 * Each instance builds one request against a fixed URL and runs it on the client shared through
 * the other package's OkHttpUtils. post sends a form body, get appends query parameters,
 * getUrlAsIs requests the URL unchanged, and postFile sends a multipart form. execute enqueues the
 * call and hands the body string or an IOException to the StringCallback on the main thread,
 * always with id 0.
 */
package com.gallalia.wsp.shopsn.utils.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.utils.okhttp.other.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 一次请求绑定一个链接，结果回调到主线程
 */
public class OkHttpUtil {

    /**
     * This handler is bound to the main looper, so every callback runs on the UI thread whichever
     * OkHttp thread completed the call.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final String url;

    private OkHttpUtil(String url) {
        this.url = url;
    }

    public static OkHttpUtil getInstance(String url) {
        return new OkHttpUtil(url);
    }

    public void post(Map<String, String> params, StringCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with a null value are skipped and left out of the form body.
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        execute(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    /**
     * 参数追加到链接上，链接本身可以已经带有查询参数
     */
    public void get(Map<String, String> params, StringCallback callback) {
        // Existing query parameters are kept and new ones are appended. For example, ?a=1 plus b=2
        // becomes ?a=1&b=2, with the values URL-encoded.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        execute(new Request.Builder().url(builder.build()).build(), callback);
    }

    /**
     * 链接原样请求
     */
    public void getUrlAsIs(Map<String, String> params, StringCallback callback) {
        execute(new Request.Builder().url(url).build(), callback);
    }

    public void postFile(Map<String, String> params, Map<String, File> files, StringCallback callback) {
        // FORM gives multipart/form-data, and each part is named by its map key.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            // Each file is sent under its own name with a generic binary type, whatever its real
            // content is.
            body.addFormDataPart(entry.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        execute(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    private void execute(Request request, final StringCallback callback) {
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException so it follows the same failure path
                    // as a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body is read fully on the OkHttp thread, and only the finished string
                    // crosses to the main thread.
                    final String body = response.body().string();
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, 0);
                        }
                    });
                } catch (IOException e) {
                    // Reading the body can also throw, and routing that to onFailure reports it on
                    // the main thread like any other failure.
                    onFailure(call, e);
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // error thrown for a bad status.
                    response.close();
                }
            }
        });
    }
}
