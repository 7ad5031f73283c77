// Stand-in for the QQ SDK (com.tencent.connect.UserInfo): a sign-in service, so a plain stand-in.
// There is no QQ server here: the profile answered is the signed-in openid's, with no picture.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token.getOpenId() == null) {
            listener.onError(new UiError(100030, "not signed in", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("nickname", "QQ" + token.getOpenId()).put("gender", "")
                    .put("figureurl_qq_2", "").put("figureurl_qq_1", ""));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}
