/*
 * Builds and caches Retrofit service proxies that share one OkHttp client, a Gson converter that
 * serializes nulls and an RxJava2 call adapter. Every request passes through an interceptor that
 * adds the current value of the static token field as a "token" header. Changing that field
 * therefore affects later calls without rebuilding any service. Each service interface is cached
 * together with the base URL it was built for, and asking for it with a different URL rebuilds the
 * proxy and replaces the cached one.
 */
package com.lorvavo.httplibrary.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
	
    /** The setting lightclassroom.server, when given, points every service at that server instead. */
    private static final String BASE_URL = System.getProperty("lightclassroom.server", "https://api.sample-service.example/");
    private static final long TIMEOUT = 30;
    /**
     * The interceptor reads this on each request rather than capturing it when the client is
     * built. It must not be null, because OkHttp's addHeader rejects a null value.
     */
    public static String token = "";
    /**
     * Built once and shared by every Retrofit instance created below. The logging interceptor at
     * BODY level writes full request and response bodies to logcat.
     */
    private static OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            builder.addHeader("token", token);
            return chain.proceed(builder.build());
        }
        // Log信息拦截器
    }).addNetworkInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.d("HttpLogInfo", message);
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY))
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)// 设置读取超时时间
            .build();
    
    
    /**
     * Both maps are keyed by service interface and updated together under the class lock, so
     * serviceUrlMap records the URL that the cached proxy in serviceMap was built with.
     */
    private static Map<Class, Object> serviceMap = new HashMap<>();
    private static Map<Class, String> serviceUrlMap = new HashMap<>();


    public synchronized static <T> T getInstance(Class<T> mClass) {
        T service;
        // A cached proxy is reused only when it was built for BASE_URL. One built by the
        // two-argument overload with another URL is replaced here, so alternating between URLs
        // rebuilds the service every time.
        if (serviceMap.get(mClass) == null || !BASE_URL.equals(serviceUrlMap.get(mClass))) {
            service = new Retrofit.Builder().baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(buildGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(httpClient)
                    .build().create(mClass);
            serviceMap.put(mClass, service);
            serviceUrlMap.put(mClass, BASE_URL);
        } else {
            service = mClass.cast(serviceMap.get(mClass));
        }
        return service;
    }

    public synchronized static <T> T getInstance(Class<T> mClass, String url) {
        T service;
        // url must not be null because equals is called on it, and Retrofit rejects a base URL
        // that does not end in a slash.
        if (serviceMap.get(mClass) == null || !url.equals(serviceUrlMap.get(mClass))) {
            service = new Retrofit.Builder().baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(buildGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(httpClient)
                    .build().create(mClass);
            serviceMap.put(mClass, service);
            serviceUrlMap.put(mClass, url);
        } else {
            service = mClass.cast(serviceMap.get(mClass));
        }
        return service;
    }

    private static Gson buildGson() {
        // serializeNulls makes request bodies include fields whose value is null instead of
        // leaving them out.
        return new GsonBuilder().serializeNulls().create();
    }
}
