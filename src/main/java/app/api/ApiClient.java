/*
 * Builds one shared Retrofit service at class load and hands it out through getService. The OkHttp
 * client adds AuthInterceptor to every call and allows up to an hour per phase. The RxJava2
 * adapter lets service methods return Observables, and Gson parses the response bodies.
 */
package app.api;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class ApiClient {
    private static BaiduAiService service;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // All four limits, including callTimeout over the whole call, are one hour, so a stalled
        // request can hold its subscription open that long.
        builder.connectTimeout(1, TimeUnit.HOURS);
        builder.readTimeout(1, TimeUnit.HOURS);
        builder.writeTimeout(1, TimeUnit.HOURS);
        builder.callTimeout(1, TimeUnit.HOURS);
        builder.addInterceptor(new AuthInterceptor());

        retrofit2.Retrofit.Builder build = new retrofit2.Retrofit.Builder();
        build.client(builder.build()).baseUrl(ApiConfig.baseUrl).addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create());
        // Created once in the static block, so every caller of getService shares this instance and
        // the base URL is read from ApiConfig only once.
        service = build.build().create(BaiduAiService.class);
    }

    public static BaiduAiService getService() {
        return service;
    }
}
