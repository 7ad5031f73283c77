/*
 * Receives a start notice and an outcome: success with profile fields and the platform enum, a
 * cancel naming the platform as text, or an error message.
 */
package app.share;

/**
 * 第三方登录回调（QQ、微信），由ThirdPartyApi.loginWithPlatform传入
 */
public interface AuthCallback {

    void onAuthStart(String message);

    void onAuthSuccess(String username, String gender, String avatarUrl, String openId, String registrationId, SharePlatform platform);

    void onAuthCancel(String platform);

    void onAuthError(String message);
}
