package com.ea.flutter_app.common;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.TimeUnit;

import okhttp3.b0;
import okhttp3.d0;
import okhttp3.f0;
import okhttp3.j;
import okhttp3.k;

public class HttpUtil {
    private b0 okHttpClient;

    /**
     * Created eagerly, and this one instance shares a single client across all calls.
     */
    public static final HttpUtil instance = new HttpUtil();

    private HttpUtil() {
        okHttpClient = newHttpClient();
    }

    public static HttpUtil getInstance() {
        return instance;
    }

    private b0 newHttpClient() {
        return new b0.b_2()
                .a(5, TimeUnit.SECONDS)
                .b(5, TimeUnit.SECONDS)
                .a();
    }

    /**
     * 同步GET。
     */
    public <T> T get(String url, Class<T> aimClazz) throws Exception {
        // This call blocks. It returns null when respose.x() is false, and every exception reaches
        // the caller.
        f0 respose = getCall(url).k();
        if (respose.x()) {
            return JSON.parseObject(respose.s().w(), aimClazz);
        }
        return null;
    }


    /**
     * 异步GET。
     */
    public void getAsyn(String url, k callback) {
        getCall(url).a(callback);
    }

    /**
     * 获取Call对象。
     */
    public j getCall(String url) {
        d0.a_2 builder = new d0.a_2();
        builder.b(url);
        builder.b();
        d0 request = builder.a();
        j call = okHttpClient.a(request);
        return call;
    }
}
