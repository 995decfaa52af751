/*
 * Builds the Retrofit client behind ApiService. Its OkHttp client runs two interceptors in order:
 * one that moves a request to one of four backend origins chosen by a routing header, then a
 * body-level logger. The client also has Gson and String converters and an RxJava2 call adapter.
 * The instance lives in a static field; getApiService rebuilds it on every call and clearRetrofit
 * drops the reference.
 */
package com.torrodex.dkaibase.api;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppProvider {

    /**
     * Holds the most recently built instance; createRetrofit writes it and clearRetrofit nulls it.
     */
    private static Retrofit retrofit;

    private static final String TAG = "AppProvider";

    private static void createRetrofit() {
        // Retrofit asks converter factories in the order they were added, so for each body type
        // the Gson factory is consulted before ApiConverterFactory.
        retrofit = new Retrofit.Builder()
                .baseUrl(DeviceInfo.BASE_URL + "/")
                .client(new OkHttpClient.Builder()
                        .addInterceptor(new Interceptor() {
                            // 重写okhttp拦截器，使接口可以动态的使用多个域名
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Request request = chain.request();
                                Request.Builder newBuilder = request.newBuilder();
                                // The header name is the part of URL_PORT_HEADER_PREFIX before the
                                // colon, "url_port"; a request without that header skips the
                                // rewrite and goes out unchanged at the final proceed.
                                List<String> headers = request.headers(DeviceInfo.URL_PORT_HEADER_PREFIX.split(":")[0]);
                                if (headers != null && headers.size() > 0){
                                    // Only the first value of the header is consulted.
                                    String url_type = headers.get(0);
                                    HttpUrl httpUrl;
                                    if (DeviceInfo.URL_PORT_GOODS.equals(url_type)) {
                                        httpUrl = HttpUrl.parse(DeviceInfo.HOST_GOODS);
                                        newBuilder.removeHeader(DeviceInfo.URL_PORT_HEADER_PREFIX + DeviceInfo.URL_PORT_GOODS);
                                    } else if (DeviceInfo.URL_PORT_MEMBER.equals(url_type)) {
                                        httpUrl = HttpUrl.parse(DeviceInfo.HOST_MEMBER);
                                        newBuilder.removeHeader(DeviceInfo.URL_PORT_HEADER_PREFIX + DeviceInfo.URL_PORT_MEMBER);
                                    } else if (DeviceInfo.URL_PORT_ORDER.equals(url_type)) {
                                        httpUrl = HttpUrl.parse(DeviceInfo.HOST_ORDER);
                                        newBuilder.removeHeader(DeviceInfo.URL_PORT_HEADER_PREFIX + DeviceInfo.URL_PORT_ORDER);
                                    } else if (DeviceInfo.URL_PORT_VISIT.equals(url_type)) {
                                        httpUrl = HttpUrl.parse(DeviceInfo.HOST_VISIT);
                                        newBuilder.removeHeader(DeviceInfo.URL_PORT_HEADER_PREFIX + DeviceInfo.URL_PORT_VISIT);
                                    }else {
                                        httpUrl = null;
                                    }
                                    HttpUrl.Builder builder = request.url().newBuilder();
                                    HttpUrl newHttpUrl = builder.scheme(httpUrl.scheme()).host(httpUrl.host()).port(httpUrl.port()).build();
                                    newBuilder.url(newHttpUrl);
                                    return chain.proceed(newBuilder.build());
                                }
                                return chain.proceed(request);
                            }
                        })
                        .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger(){
                            // This logger was added after the routing interceptor, so it receives
                            // the rewritten request; each line produced at BODY level is passed to
                            // this empty method.
                            @Override public void log(String message){
                            }
                        }).setLevel(HttpLoggingInterceptor.Level.BODY))
                        .build()
                )
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addConverterFactory(ApiConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static ApiService getApiService() {
        // Each call builds a new OkHttpClient and Retrofit, replaces the static field, and returns
        // a fresh ApiService proxy.
        createRetrofit();
        return retrofit.create(ApiService.class);
    }

    /**
     * 释放资源
     */
    public static void clearRetrofit() {
        // This only drops the static reference; the next getApiService call builds a new one
        // regardless.
        if(retrofit != null){
            retrofit = null;
        }
    }
}
