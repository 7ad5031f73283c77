package app.api;

import f.b0;
import f.d0;
import f.h0;

import i.a0.a.a_2;
import i.u;
import i.z.a.h_2;

import java.util.concurrent.TimeUnit;

/**
 * 网络请求客户端
 */
public class ApiClient2 {

    /**
     * Both services are built once in the static block from one shared client. They share its
     * 60-second timeouts and the headers AuthInterceptor adds.
     */
    private static HomeworkApiService apiService;
    private static ApiService auxService;

    static {
        // 创建 OkHttpClient 并设置超时时间
        d0.b_2 clientBuilder = new d0.b_2();
        clientBuilder.a(60, TimeUnit.SECONDS);
        clientBuilder.b(60, TimeUnit.SECONDS);
        clientBuilder.c(60, TimeUnit.SECONDS);
        clientBuilder.d(60, TimeUnit.SECONDS);

        // 添加 Token 拦截器
        clientBuilder.a(new AuthInterceptor());

        // 创建 Retrofit 客户端
        u.b_2 retrofitBuilder = new u.b_2();
        retrofitBuilder.a(ApiConfig.baseUrl);
        retrofitBuilder.a(h_2.a());
        retrofitBuilder.a(a_2.a());
        retrofitBuilder.a(clientBuilder.a());

        u retrofit = retrofitBuilder.a();
        apiService = retrofit.a(HomeworkApiService.class);
        auxService = retrofit.a(ApiService.class);

    }

    public static HomeworkApiService getApiService() {
        return apiService;
    }

    /**
     * Pairs the string with media type application/json; charset=utf-8, the same value
     * AuthInterceptor sets as Content-Type.
     */
    public static h0 jsonBody(String json) {
        return h0.a(b0.b("application/json; charset=utf-8"), json);
    }

    public static ApiService getAuxService() {
        return auxService;
    }



}
