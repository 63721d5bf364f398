/*
 * Wraps one shared OkHttp client, with 5-second connect and read timeouts, in an eagerly created
 * singleton. Each call builds a plain GET request for the URL. get runs it synchronously and
 * parses a successful body into the given class with fastjson, while getAsyn queues it and passes
 * the outcome to the caller's callback.
 */
package com.ea.flutter_app.common;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {
    private OkHttpClient okHttpClient;

    /**
     * Created when the class loads, so getInstance and this field always give the same object.
     */
    public static final HttpUtil instance = new HttpUtil();

    private HttpUtil() {
        okHttpClient = newHttpClient();
    }

    public static HttpUtil getInstance() {
        return instance;
    }

    private OkHttpClient newHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 同步GET。
     */
    public <T> T get(String url, Class<T> aimClazz) throws Exception {
        // This call blocks. It returns null when response.isSuccessful() is false, and every
        // exception reaches the caller.
        Response response = getCall(url).execute();
        if (response.isSuccessful()) {
            // string() reads the whole body into memory and then closes it.
            return JSON.parseObject(response.body().string(), aimClazz);
        }
        response.close();
        return null;
    }


    /**
     * 异步GET。
     */
    public void getAsyn(String url, Callback callback) {
        getCall(url).enqueue(callback);
    }

    /**
     * 获取Call对象。
     */
    public Call getCall(String url) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        Request request = builder.build();
        return okHttpClient.newCall(request);
    }
}
