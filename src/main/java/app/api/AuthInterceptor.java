package app.api;

import app.media.TokenStore;

import com.solrazo.meishupai.ui.main.App;

import e.a.g_2;

import f.a0;
import f.g0;
import f.i0;

import java.io.IOException;

/**
 * Token 拦截器
 */
public class AuthInterceptor implements a0 {
    /**
     * Every request gets the JSON Content-Type. The token is read from a new TokenStore on each
     * request, so a newly stored token applies to the next call. Authorization is added only for a
     * non-empty token and is sent as-is, with no prefix.
     */
    @Override
    public i0 a(a0.a_2 chain) throws IOException {
        // 获取原始请求
        g0 originalRequest = chain.request();


        // 在TokenStore中获取最新token
        g0.a_2 requestBuilder = originalRequest.f();
        requestBuilder.addHeader("Content-Type", "application/json; charset=utf-8");
        TokenStore.TokenStoreBuilder tsb = new TokenStore.TokenStoreBuilder();
        tsb.context(App.getInstance());
        TokenStore ts = tsb.build();
        g_2.a(ts.getToken()).a(
                (token) -> {
                    // 添加 Token 到请求头
                    if (!token.equals("")) requestBuilder.addHeader("Authorization", token);
                }

        );


        return chain.a(requestBuilder.build());
    }
}
