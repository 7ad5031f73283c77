/*
 * Wraps the QQ and WeChat SDKs for sharing web links and images, logging in and paying, and adds
 * Alipay payment, all behind one lazily created shared instance. init must run first, because it
 * creates the QQ and WeChat API objects that every other path uses. Each public entry point stores
 * its Context, platform, share texts or callback in fields, and later SDK callbacks read those
 * fields back. WeChat replies arrive through handleWxIntent into onResp, QQ replies arrive through
 * onQqActivityResult into QqAuthListener, and Alipay results arrive through payHandler. Bitmaps
 * are shrunk by encoding them as JPEG and decoding them again with a sample size.
 */
package app.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.PayWeChatBean;

import app.media.BitmapLoader;
import com.tencent.connect.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWXAPIEventHandler so that handleWxIntent can pass this object as the receiver of
 * WeChat requests and responses.
 */
public class ThirdPartyApi implements IWXAPIEventHandler {
    /**
     * Thumbnail for the current web share, set by prepareThumbAndShare. The WeChat web senders
     * recycle it after use, so each share loads or decodes a new one.
     */
    private Bitmap thumbBitmap;
    /**
     * Set only by loginWithPlatform. login and onQqActivityResult branch on it, so share calls do
     * not change which QQ results are handled.
     */
    private SharePlatform platform;
    /**
     * Receives login results from QqAuthListener and onResp.
     */
    private AuthCallback loginCallback;
    /**
     * Replaced by each payAlipay or payWeChat call and read when the result arrives, so the most
     * recent payment call receives the outcome.
     */
    private PayCallback payCallback;
    private IWXAPI wxApi;
    /**
     * Stored at the first QQ login stage and reused when the user-info stage reports success.
     */
    private String openId;
    private Tencent qqApi;
    /**
     * Last Context passed to a share or login call. The QQ paths cast it to Activity, so it must
     * be one for those paths.
     */
    private Context context;
    /**
     * The three share fields hold the current web share's text for the platform senders, which run
     * only after the thumbnail is ready.
     */
    private String shareTitle;
    private String shareDescription;
    private String shareUrl;

    private static ThirdPartyApi sInstance;

    /**
     * Creates the instance on the first call without synchronization.
     */
    public static ThirdPartyApi getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartyApi();
        }
        return sInstance;
    }

    /**
     * Must run before any share, login or pay call, because those paths use qqApi or wxApi built
     * here. The WeChat app id resource is used both to create the API and to register it.
     */
    public void init(Context context) {
        qqApi = Tencent.createInstance(context.getResources().getString(R.string.QQ_APPID), context);
        wxApi = WXAPIFactory.createWXAPI(context, context.getResources().getString(R.string.WECHAT_APPID), false);
        wxApi.registerApp(context.getResources().getString(R.string.WECHAT_APPID));
    }

    /**
     * Only stores the texts here; the actual sending happens in prepareThumbAndShare, possibly
     * later on the bitmap loader's callback.
     */
    public void shareWeb(Context context, String url, String title, String imgUrl, String description, SharePlatform platform) {
        this.context = context;
        shareTitle = title;
        shareDescription = description;
        shareUrl = url;
        prepareThumbAndShare(imgUrl, platform);
    }

    /**
     * The enum value matches at most one branch. QQ targets get a file path written by
     * saveShareImage, and WeChat targets get the bitmap itself, with scene used only to size the
     * thumbnail.
     */
    public void shareImage(Context context, Bitmap bitmap, SharePlatform platform, int scene) {
        this.context = context;
        if (SharePlatform.QQ == platform)
            shareImageToQq(saveShareImage(bitmap));
        if (SharePlatform.QQZONE == platform)
            shareImageToQzone(saveShareImage(bitmap));
        if (SharePlatform.WEIXIN == platform)
            shareWxImage(bitmap, scene);
        if (SharePlatform.WEIXIN_CIRCLE == platform)
            shareWxTimelineImage(bitmap, scene);
    }

    /**
     * used for: 1、login with qq; 2、login with weixin.
     */
    public void loginWithPlatform(Context context, SharePlatform platform, AuthCallback callback) {
        // Fields are set before login() because the QQ and WeChat results arrive later and read
        // them.
        loginCallback = callback;
        this.context = context;
        this.platform = platform;
        login();
    }

    private void login() {
        if (SharePlatform.QQ == platform) {
            // The QQ SDK needs an Activity here, so a non-Activity context fails this cast.
            qqApi.login((Activity) context, "all", new QqAuthListener(11001));
        }
        if (SharePlatform.WEIXIN == platform)
            sendWxAuth();

    }

    /**
     * An empty description is replaced by the default text, and that replacement stays in the
     * field until the next shareWeb call.
     */
    private void shareWebToWx() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        if (shareDescription.equals("")) {
            shareDescription = "快去美术拍APP看看吧！";
        }
        msg.description = shareDescription;
        // The thumbnail is decoded from thumbBitmap by decodeSampledBitmap, then both bitmaps are
        // recycled once attached, so thumbBitmap cannot be reused by a later send.
        Bitmap bitmap = decodeSampledBitmap(thumbBitmap);
        msg.setThumbImage(bitmap);
        thumbBitmap.recycle();
        bitmap.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction only has to tell requests apart, so the current millisecond count is
        // enough.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Same steps as shareWebToWx; only the scene differs, posting to the timeline instead of a
     * chat.
     */
    private void shareWebToWxTimeline() {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = shareTitle;
        if (shareDescription.equals("")) {
            shareDescription = "快去美术拍APP看看吧！";
        }
        msg.description = shareDescription;
        Bitmap bitmap = decodeSampledBitmap(thumbBitmap);
        msg.setThumbImage(bitmap);
        thumbBitmap.recycle();
        bitmap.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * thumnail is the local file path returned by saveShareImage, sent under the imageUrl key.
     */
    private void shareWebToQq(String thumnail) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        if (shareDescription.equals("")) {
            shareDescription = "快去美术拍APP看看吧！";
        }
        params.putString("summary", shareDescription);
        params.putString("targetUrl", shareUrl);
        params.putString("imageUrl", thumnail);
        params.putString("appName", "美术拍");
        qqApi.shareToQQ((Activity) context, params, new EmptyShareListener());
    }

    /**
     * Qzone takes the image as a list, so the single path is wrapped in an ArrayList under the
     * imageUrl key.
     */
    private void shareWebToQzone(String thumnail) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        if (shareDescription.equals("")) {
            shareDescription = "快去美术拍APP看看吧！";
        }
        params.putString("summary", shareDescription);
        params.putString("targetUrl", shareUrl);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(thumnail);
        params.putStringArrayList("imageUrl", imageUrls);
        qqApi.shareToQzone((Activity) context, params, new EmptyShareListener());
    }

    /**
     * Ignores every share outcome, so QQ shares report nothing back to callers.
     */
    class EmptyShareListener implements IUiListener {

        @Override
        public void onComplete(Object arg0) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(UiError e) {
        }
    }

    /**
     * Sends the full bitmap as the image content, with a thumbnail from compressForThumb, always
     * to a chat.
     */
    private void shareWxImage(Bitmap bitmap, int scene) {
        // 初始化一个WXImageObject对象
        Bitmap thumbnail = compressForThumb(bitmap, scene);
        WXImageObject imgObj = new WXImageObject(bitmap);
        // 初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.setThumbImage(thumbnail);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction字段用于唯一标识一个请求
        req.transaction = withTimestamp("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    /**
     * Builds the thumbnail by direct scaling instead of compressForThumb. Scenes 0, 1 and 3 fix
     * the thumbnail width at 150, 300 or 200 pixels; any other scene keeps the ratio at 1, so the
     * thumbnail is full size.
     */
    private void shareWxTimelineImage(Bitmap bitmap, int scene) {
        float ratioForThumb = 1;
        if (scene == 0) {
            ratioForThumb = 150f / bitmap.getWidth();
        }
        if (scene == 1) {
            ratioForThumb = 300f / bitmap.getWidth();
        }
        if (scene == 3) {
            ratioForThumb = 200f / bitmap.getWidth();
        }
        // Example: a 1200x900 bitmap with scene 1 gives a ratio of 0.25 and a 300x225 thumbnail,
        // keeping the aspect ratio.
        int widthForThumb = (int) (bitmap.getWidth() * ratioForThumb);
        int heightForThumb = (int) (bitmap.getHeight() * ratioForThumb);
        int reqScene = SendMessageToWX.Req.WXSceneTimeline;
        WXImageObject imgObj = new WXImageObject(bitmap);
        // 初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, widthForThumb, heightForThumb, true));
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction字段用于唯一标识一个请求
        req.transaction = withTimestamp("img");
        req.message = msg;
        req.scene = reqScene;
        // 调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    /**
     * req_type and cflag are passed through to the QQ SDK as given; the image is the local file
     * written by saveShareImage.
     */
    private void shareImageToQq(String thumnail) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", thumnail);
        params.putString("appName", "美术拍");
        params.putInt("cflag", 2);
        qqApi.shareToQQ((Activity) context, params, new EmptyShareListener());
    }

    private void shareImageToQzone(String thumnail) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", thumnail);
        params.putString("appName", "美术拍");
        // This Qzone image share also goes through shareToQQ and differs from shareImageToQq only
        // in its cflag value.
        params.putInt("cflag", 1);
        qqApi.shareToQQ((Activity) context, params, new EmptyShareListener());
    }

    /**
     * QQ targets first write thumbBitmap to a file, because their share bundles take an image
     * path, not a bitmap.
     */
    private void shareToPlatform(SharePlatform platform) {

        if (SharePlatform.QQ == platform)
            shareWebToQq(saveShareImage(thumbBitmap));
        if (SharePlatform.QQZONE == platform)
            shareWebToQzone(saveShareImage(thumbBitmap));

        if (SharePlatform.WEIXIN == platform)
            shareWebToWx();
        if (SharePlatform.WEIXIN_CIRCLE == platform)
            shareWebToWxTimeline();

    }

    /**
     * Example: withTimestamp("img") returns "img" followed by the current millisecond count.
     */
    private String withTimestamp(String target) {
        if (target == null)
            return String.valueOf(System.currentTimeMillis());
        return target + System.currentTimeMillis();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this instance, so
     * Alipay results are delivered on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    // msg.obj is the result map that payAlipay's worker thread posted with what
                    // set to 6.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parse();
                    // Only a resultStatus equal to "9000" counts as success; any other status
                    // reports failure with the parsed result text.
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        payCallback.onPaySuccess("alipay");
                    } else {
                        payCallback.onPayFailed("alipay", payResult.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends only once a thumbnail exists, either right away or from the loader's success callback.
     */
    private void prepareThumbAndShare(String imgUrl, final SharePlatform platform) {
        // A URL shorter than four characters, such as an empty string, falls back to the bundled
        // logo and shares right away.
        if (imgUrl.length() < 4) {
            thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.iv_logo);
            shareToPlatform(platform);
        } else {

            BitmapLoader.getInstance().loadBitmap(imgUrl, new BitmapLoader.BitmapCallback<Bitmap>() {
                @Override
                public void onStart(Uri uri) {

                }

                @Override
                public void onSuccess(Uri uri, Bitmap bitmap) {
                    thumbBitmap = bitmap;
                    shareToPlatform(platform);
                }

                // On load failure nothing is shared and the caller is not told.
                @Override
                public void onFailure(Uri uri, Throwable throwable) {

                }
            });
        }
    }

    /**
     * Re-encodes the image as JPEG, decodes it with a sample size aimed at the scene's thumbnail
     * width, then shrinks the bytes with compressToThumbSize.
     */
    public Bitmap compressForThumb(Bitmap image, int scene) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // If the quality-100 JPEG is over 1024 KB, it is encoded once more at quality 80.
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float ratioForThumb = 1;
        if (scene == 0) {
            ratioForThumb = 150f / image.getWidth();
        }
        if (scene == 1) {
            ratioForThumb = 300f / image.getWidth();
        }
        if (scene == 3) {
            ratioForThumb = 200f / image.getWidth();
        }
        int widthForThumb = (int) (image.getWidth() * ratioForThumb);
        int heightForThumb = (int) (image.getHeight() * ratioForThumb);
        int be = 1;
        // Example: a 1200x900 image with scene 0 gives a thumbnail size of 150x112, so w > h and
        // be = 1200 / 150 = 8, decoding at about 150x112.
        if (w > h && w > widthForThumb) {
            be = newOpts.outWidth / widthForThumb;
        } else if (w < h && h > heightForThumb) {
            be = newOpts.outHeight / heightForThumb;
        } else if (w == h && w > widthForThumb) {
            be = newOpts.outWidth / heightForThumb;
        }
        // Keeps the sample size at least 1.
        newOpts.inSampleSize = be > 0 ? be : 1;
        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
        return compressToThumbSize(bitmap);
    }

    /**
     * Starts at quality 100, then retries at 90, 80 and lower in steps of 10 until the integer
     * kilobyte count is 32 or less, then decodes the last bytes.
     */
    public static Bitmap compressToThumbSize(Bitmap bitmap) {
        int options = 90;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // lower the JPEG quality step by step until the data is at most 32 KB
        while (baos.toByteArray().length / 1024 > 32) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * Works like compressForThumb but aims at a fixed 200 pixel box and returns the decoded bitmap
     * without the size loop.
     */
    public static Bitmap decodeSampledBitmap(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 200f;
        float ww = 200f;
        int be = 1;
        // Example: 1000x600 gives be = 5.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        } else if (w == h && w > ww) {
            be = (int) (newOpts.outWidth / hh);
        }
        // The decoder rounds a sample size down to a power of two, so be = 5 acts as 4 and the
        // 1000x600 example decodes at 250x150.
        newOpts.inSampleSize = be > 0 ? be : 1;
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG under a fixed folder on external storage and returns
     * its path as a string.
     */
    public String saveShareImage(Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        // When the folder already exists, every file in it is deleted first.
        if (!appDir.exists()) {
            appDir.mkdir();
        } else {
            File[] files;
            files = appDir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
        // A random UUID keeps each new file name distinct.
        String fileName = "ShareImage" + UUID.randomUUID() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Write errors are only printed; the path is built and returned in either case.
        return Environment.getExternalStorageDirectory() + "/" + "Boohee/" + fileName;
    }

    /**
     * 微信操作有回调，通过activity的回调调用。
     */
    public void handleWxIntent(Intent intent) {
        // The Activity that receives WeChat's reply passes its Intent here; the SDK then calls
        // onReq or onResp on this object.
        wxApi.handleIntent(intent, this);
    }

    /**
     * qq 和 qqzone操作有回调，通过activity的回调调用。
     */
    public void onQqActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only after loginWithPlatform chose QQ.
        if (SharePlatform.QQ == platform) {
            if (requestCode == 11101) {
                // For requestCode 11101 the data goes to a listener at stage 11001, the token
                // stage.
                Tencent.handleResultData(data, new QqAuthListener(11001));
            } else
                Tencent.onActivityResultData(requestCode, resultCode, data,
                        new QqAuthListener(11002));
        }

    }

    /**
     * 登录返回，处理三方平台返回结果
     */
    private class QqAuthListener implements IUiListener {
        /**
         * Selects the login stage: 11001 handles the token reply, 11004 the user-info reply.
         */
        int requestCode;

        public QqAuthListener(int code) {
            requestCode = code;
        }

        @Override
        public void onCancel() {
            loginCallback.onAuthCancel("QQ");
        }

        @Override
        public void onComplete(Object o) {
            try {
                JSONObject json = (JSONObject) o;
                if (requestCode == 11001) {
                    // The openid and token are stored on qqApi before loginQq, which needs them
                    // for the user-info request.
                    openId = json.getString("openid");
                    String accessToken = json.getString("access_token");
                    String expiresIn = json.getString("expires_in");
                    qqApi.setOpenId(openId);
                    qqApi.setAccessToken(accessToken, expiresIn);
                    loginQq();
                }
                if (requestCode == 11004) {
                    String name = json.getString("nickname");
                    String gender = json.getString("gender");
                    String avatarUrl = json.getString("figureurl_qq_2");
                    // If the figureurl_qq_2 value is empty, figureurl_qq_1 is used instead.
                    if (avatarUrl == null || avatarUrl.equals("")) {
                        avatarUrl = json.getString("figureurl_qq_1");
                    }
                    // openId is passed twice, as both arguments after the avatar URL.
                    loginCallback.onAuthSuccess(name, gender, avatarUrl, openId, openId, SharePlatform.QQ);

                }

            } catch (JSONException e) {
                // Any missing key ends here, so no callback is made for that reply.
                e.printStackTrace();
            }

        }

        @Override
        public void onError(UiError e) {
            loginCallback.onAuthError(e.errorMessage);
        }

    }

    /**
     * 登录返回，获取用户信息，并通过callback将信息返回
     */
    public void loginQq() {
        // Second login stage: its reply comes back to QqAuthListener with code 11004.
        UserInfo info = new UserInfo(context, qqApi.getQQToken());
        info.getUserInfo(new QqAuthListener(11004));
    }

    private void sendWxAuth() {
        SendAuth.Req req = new SendAuth.Req();
        // Requests the snsapi_userinfo scope; the state string is sent as given.
        req.scope = "snsapi_userinfo";
        req.state = "again_wx_login";
        wxApi.sendReq(req);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * wx回调，处理分享、登录回调
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // The type tells auth, share and pay replies apart within each error code.
        int type = baseResp.getType();
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    String code = ((SendAuth.Resp) baseResp).code;
                    // WeChat login returns only a code, passed twice, with empty name, gender and
                    // avatar.
                    loginCallback.onAuthSuccess("", "", "", code, code, SharePlatform.WEIXIN);
                } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    Log.d("ThirdApi", "支付成功" + "  type：" + baseResp.getType());
                    payCallback.onPaySuccess("微信支付成功");
                }
                break;
            case BaseResp.ErrCode.ERR_COMM:
                if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    Log.d("ThirdApi", "支付取消" + "  type：" + baseResp.getType());
                    payCallback.onPayFailed("Weixin", "");
                }
                break;
            // A denied pay stops here; a denied login or share continues into the cancel case
            // below.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    Log.d("ThirdApi", "支付取消" + "  type：" + baseResp.getType());
                    payCallback.onPayFailed("Weixin", "");
                    break;
                }
                // a denied login or share falls through to the cancel handling
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // A cancelled share is reported through loginCallback too, when one is set.
                if (type == ConstantsAPI.COMMAND_SENDAUTH || type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    if (loginCallback != null) loginCallback.onAuthCancel("Weixin");
                } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    Log.d("ThirdApi", "支付取消" + "  type：" + baseResp.getType());
                    payCallback.onPayFailed("Weixin", "");
                }
                break;
        }
    }

    /**
     * payV2 blocks, so it runs on a new thread, and its result reaches payCallback through
     * payHandler.
     */
    public void payAlipay(final Activity activity, final String orderInfo, PayCallback payCallback) {
        this.payCallback = payCallback;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                // what = 6 is the case payHandler handles; other values are ignored there.
                msg.what = 6;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 将服务器返回的支付信息的json对象转化为PayReq对象
     * 进行微信调起支付sdk的参数封装，并调起微信支付
     * @param json 封装了成功返回数据后的Java对象
     */
    public void payWeChat(PayWeChatBean json, PayCallback payCallback) {
        this.payCallback = payCallback;
        try {
            // A null bean only logs, and payCallback is not called.
            if (null != json) {
                PayReq req = new PayReq();
                //数据来自于服务器
                req.appId = json.getAppid();
                req.nonceStr = json.getNoncestr();
                req.packageValue = json.getmPackage();
                req.partnerId = json.getPartnerid();
                req.sign = json.getSign();
                req.prepayId = json.getPrepayid();
                req.timeStamp = json.getTimestamp();
                Log.d("ThirdApi", "正常调起支付");
                wxApi.sendReq(req);
            } else {
                Log.d("ThirdApi", "服务器请求错误");
            }
        } catch (Exception e) {
            Log.e("ThirdApi", "异常：" + e.getMessage());
        }
    }
}
