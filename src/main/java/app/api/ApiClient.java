package app.api;

import f.d0;

import i.a0.a.a_2;

import java.util.concurrent.TimeUnit;

/**
 * Holds one shared BaiduAiService, built once in the static initializer when the class loads.
 */
public class ApiClient {
    private static BaiduAiService service;

    static {
        d0.b_2 builder = new d0.b_2();
        // All four builder settings are one hour each.
        builder.a(1, TimeUnit.HOURS);
        builder.b(1, TimeUnit.HOURS);
        builder.c(1, TimeUnit.HOURS);
        builder.d(1, TimeUnit.HOURS);
        builder.a(new AuthInterceptor());

        i.u.b_2 build = new i.u.b_2();
        // The base URL is read from ApiConfig.baseUrl once, at build time.
        build.a(builder.a()).a(ApiConfig.baseUrl).a(i.z.a.h_2.a()).a(a_2.a());
        service = build.a().a(BaiduAiService.class);
    }

    public static BaiduAiService getService() {
        return service;
    }
}
