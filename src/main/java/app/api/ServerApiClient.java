/*
 * Builds the Retrofit services once, when the class is first loaded, and gives every caller the
 * same two instances; jsonBody wraps JSON text for the request bodies they send. Setup runs in a
 * static initializer, so an exception there, such as Retrofit rejecting the base URL, surfaces as
 * ExceptionInInitializerError the first time the class is used.
 */
package app.api;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

/**
 * 网络请求客户端
 */
public class ServerApiClient {

    /**
     * Both services are built once in the static block from one shared client. They share its
     * 60-second timeouts and the headers AuthInterceptor adds.
     */
    private static HomeworkApiService apiService;
    private static ApiService auxService;

    static {
        // 创建 OkHttpClient 并设置超时时间
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        // callTimeout bounds the whole call, from connecting to reading the body, so a slow
        // transfer is cut at 60 seconds even when each single read stays within readTimeout.
        clientBuilder.callTimeout(60, TimeUnit.SECONDS);

        // 添加 Token 拦截器
        clientBuilder.addInterceptor(new AuthInterceptor());

        // 创建 Retrofit 客户端
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(ApiConfig.baseUrl);
        // The RxJava2 adapter lets service methods return RxJava 2 types, and Gson turns response
        // JSON into the bean classes by field name.
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(clientBuilder.build());

        Retrofit retrofit = retrofitBuilder.build();
        apiService = retrofit.create(HomeworkApiService.class);
        auxService = retrofit.create(ApiService.class);

    }

    public static HomeworkApiService getApiService() {
        return apiService;
    }

    /**
     * Pairs the string with media type application/json; charset=utf-8, the same value
     * AuthInterceptor sets as Content-Type.
     */
    public static RequestBody jsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    public static ApiService getAuxService() {
        return auxService;
    }



}
