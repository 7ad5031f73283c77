package testutil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solrazo.meishupai.sql.entity.UserEntity;
import com.solrazo.meishupai.ui.main.App;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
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
    /**
     * Added to the time so that two users made in the same microsecond still get different
     * numbers.
     */
    private static int users;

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
        forgetEarlierScreens();
        // The stored token is prefixed with "bearer", with no space, while call sends the bare
        // token as Authorization.
        new TokenStore.TokenStoreBuilder().withContext(App.getInstance()).withToken("bearer" + token).build().saveToken();
        UserEntity user = new Gson().fromJson(me(token).get("data"), UserEntity.class);
        // The user number and type are forced to 0 and the requested type, whatever the server
        // returned.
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
        // The JSON is built by hand, so the phone must not contain quotes; the SMS code is always
        // 1234.
        JsonObject answer = post("/api/v1/login", null, "{\"platform_type\":\"phone\",\"phone\":\"" + phone + "\",\"sms_code\":\"1234\"}");
        return answer.getAsJsonObject("data").get("token").getAsString();
    }

    /** A new user of the type (no coins, collections or purchases), logged in on the app; returns its token. */
    public static String newUser(int type) {
        // Example: nanoTime/1000 = 123456789012 with users = 0 gives 123456789012 % 100000000 =
        // 56789012, so the phone is 13756789012; %08d pads smaller remainders with zeros.
        String token = phoneLogin("137" + String.format("%08d", (System.nanoTime() / 1000 + users++) % 100000000));
        // The answer to setting the type is not checked.
        call("GET", "/api/v1/userType?type=" + type, null, token);
        loginAs(token, type);
        return token;
    }

    private static JsonObject post(String path, String token, String body) {
        return call("POST", path, body, token);
    }

    /** One request to the stand-in server as the app would send it (body and token may be null); the JSON answer. */
    public static JsonObject call(String method, String path, String body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("Authorization", token);
            }
            c.setRequestProperty("Content-Type", "application/json");
            // me sends an empty body, so the output is still opened with zero bytes; a null body
            // sends none.
            if (body != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
                c.getOutputStream().close();
            }
            // An HTTP error status makes getInputStream throw, which comes out as a
            // RuntimeException; the answer must be a JSON object.
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, JsonObject.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Screens of earlier tests in this JVM stay registered on the default EventBus; a fresh bus
     * keeps their subscribers from answering this test's events.
     */
    private static void forgetEarlierScreens() {
        try {
            // Clearing this private static makes the next EventBus.getDefault() build a new bus;
            // if the field is renamed, this throws RuntimeException.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private StandIn() {
    }
}
