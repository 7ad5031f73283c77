/*
 * Lists the platforms, as passed to AuthCallback.onAuthSuccess.
 */
package app.share;

/**
 * 分享、登录的第三方平台
 */
public enum SharePlatform {
    QQ, QQZONE, WEIXIN, WEIXIN_CIRCLE
}
