package testutil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solrazo.meishupai.sql.entity.UserEntity;
import com.solrazo.meishupai.ui.main.App;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.api.ApiConfig;
import app.media.TokenStore;
import standin.server.StandInServer;

/**
 * Starts the stand-in server once per JVM, points the app's three address settings at it, and
 * stores a login the way LoginActivity does, so that a test opens a screen as that user.
 */
public final class StandIn {
    private static StandInServer server;

    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("meishupai.api.baseUrl", server.baseUrl());
            System.setProperty("meishupai.baidu.baseUrl", server.baseUrl());
            System.setProperty("meishupai.oss.endpoint", server.baseUrl());
        }
        ApiConfig.baseUrl = server.baseUrl();
        return server;
    }

    /** Stores the token and the server's user for it (as user number 0), as LoginActivity does. */
    public static void loginAs(String token, int type) {
        server();
        new TokenStore.TokenStoreBuilder().withContext(App.getInstance()).withToken("bearer" + token).build().saveToken();
        UserEntity user = new Gson().fromJson(me(token).get("data"), UserEntity.class);
        user.setUser_number(0L);
        user.setType(type);
        App.getInstance().getDaoSession().getUserEntityDao().insertOrReplace(user);
    }

    /** The user as the server knows it: POST /api/v1/me. */
    public static JsonObject me(String token) {
        return post("/api/v1/me", token, "");
    }

    /** Logs the phone in on the server (as another device would) and returns the new token. */
    public static String phoneLogin(String phone) {
        JsonObject answer = post("/api/v1/login", null, "{\"platform_type\":\"phone\",\"phone\":\"" + phone + "\",\"sms_code\":\"1234\"}");
        return answer.getAsJsonObject("data").get("token").getAsString();
    }

    private static JsonObject post(String path, String token, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            if (token != null) {
                c.setRequestProperty("Authorization", token);
            }
            c.setRequestProperty("Content-Type", "application/json");
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            c.getOutputStream().close();
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, JsonObject.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private StandIn() {
    }
}
