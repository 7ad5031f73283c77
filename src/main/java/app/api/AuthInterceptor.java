package app.api;

import app.media.TokenStore;

import com.solrazo.meishupai.ui.main.App;

import io.reactivex.Observable;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Token 拦截器
 */
public class AuthInterceptor implements Interceptor {
    /**
     * Every request gets the JSON Content-Type. The token is read from a new TokenStore on each
     * request, so a newly stored token applies to the next call. Authorization is added only for a
     * non-empty token on requests to ApiConfig.baseUrl's host, and is sent as-is, with no prefix.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // 获取原始请求
        Request originalRequest = chain.request();


        // 在TokenStore中获取最新token
        Request.Builder requestBuilder = originalRequest.newBuilder();
        requestBuilder.addHeader("Content-Type", "application/json; charset=utf-8");
        TokenStore.TokenStoreBuilder tsb = new TokenStore.TokenStoreBuilder();
        tsb.withContext(App.getInstance());
        TokenStore ts = tsb.build();
        Observable.just(ts.getToken()).subscribe(
                (token) -> {
                    // 添加 Token 到请求头
                    if (!token.equals("") && originalRequest.url().host().equals(HttpUrl.get(ApiConfig.baseUrl).host())) requestBuilder.addHeader("Authorization", token);
                }

        );


        return chain.proceed(requestBuilder.build());
    }
}
