/*
 * Runs three image recognitions against Baidu's AI services (body analysis, general object
 * classification and face detection) and hands the checked results to a BaiduRecognitionCallback.
 * Each call first requests a fresh OAuth token, then, inside that request's success handler, sends
 * the image at filePath with the token. No token is kept between calls, so every recognition makes
 * two requests in sequence. Any failed request, empty token or empty result shows that
 * recognition's failure toast instead of calling back, and a null callback drops successful
 * responses without a toast.
 */
package app.presenter;

import android.text.TextUtils;

import com.solrazo.meishupai.model.BaiduBodyResult;
import com.solrazo.meishupai.model.BaiduClassfyResult;
import com.solrazo.meishupai.model.BaiduFaceResult;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ApiClient;
import app.api.ServerApiClient;
import app.api.NetworkRequest;
import app.api.NetworkRequest.RequestCallback;
import app.media.ImageFileUtil;
import app.media.ToastUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class BaiduRecognizer implements RecognitionLoader {

    /**
     * Passed to every NetworkRequest.request call made here.
     */
    private BaseActivity host;
    /**
     * Base address for every request made here, read from the meishupai.baidu.baseUrl system
     * property with a fixed default, so setting that property redirects all the calls.
     */
    private String baiduBaseUrl = System.getProperty("meishupai.baidu.baseUrl", "https://aip.baidubce.com");
    private BaiduRecognitionCallback callback;

    public BaiduRecognizer(BaseActivity host) {
        this.host = host;
    }

    // Requests an OAuth access token for the Baidu AI services
    private void fetchToken(boolean isShowLoading, RequestCallback requestCallback) {
        String accessTokenUrlAdress = baiduBaseUrl + "/oauth/2.0/token";
        String apiKey = "YOUR_BAIDU_API_KEY";
        String secretKey = "YOUR_BAIDU_SECRET_KEY";

        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "client_credentials");
        params.put("client_id", apiKey);
        params.put("client_secret", secretKey);

        // getAccessToken is given the full token URL and the grant parameters; the caller's
        // requestCallback receives the response, which the three recognitions read as a map.
        NetworkRequest.request(host, isShowLoading,
                ApiClient.getService().getAccessToken(accessTokenUrlAdress, params), requestCallback);
    }

    public BaiduRecognizer setCallback(BaiduRecognitionCallback callback) {
        // Returns this so construction and callback setup can be chained.
        this.callback = callback;

        return this;
    }

    // =============================== body shape ===============================

    public void detectBody(boolean isShowLoading, String filePath) {

        fetchToken(isShowLoading, new RequestCallback() {
            @Override
            public void onSuccess(Object bean, int requestId) {
                // The token response is read as a string map; a missing or empty access_token ends
                // here with the failure toast and no second request.
                Map<String, String> data = (Map<String, String>)bean;
                String accessToken = data.get("access_token");
                if (TextUtils.isEmpty(accessToken)) {
                    ToastUtil.showToast("检测失败");
                    return;
                }

                // The file is read and encoded when this line runs, after the token arrives, and
                // both the encoded image and the token are passed to bodyAnalysis.
                NetworkRequest.request(host, isShowLoading,
                        ApiClient.getService().bodyAnalysis(
                                baiduBaseUrl + "/rest/2.0/image-classify/v1/body_analysis",
                                accessToken,
                                ImageFileUtil.encodeFileToBase64(filePath)), new RequestCallback() {
                    @Override
                    public void onSuccess(Object bean, int requestId) {
                        // Checked before the result checks, so with no callback even an empty
                        // result shows no toast.
                        if (callback == null) {
                            return;
                        }

                        BaiduBodyResult result = (BaiduBodyResult)bean;
                        // A result counts only with a positive person_num and a non-empty
                        // person_info list; if either check fails, the toast is shown.
                        if (result.person_num <= 0
                                || result.person_info == null
                                || result.person_info.size() <= 0) {
                            ToastUtil.showToast("检测失败");
                            return;
                        }

                        callback.onBodyDetected(result.person_info);
                    }

                    @Override
                    public void onFailure(Throwable t, int requestId) {
                        // Same toast as the token failure below, so both stages end the same way
                        // for the user.
                        ToastUtil.showToast("检测失败");
                    }
                });
            }

            @Override
            public void onFailure(Throwable t, int requestId) {
                ToastUtil.showToast("检测失败");
            }
        });
    }

    // =============================== classify ===============================

    public void classifyImage(boolean isShowLoading, String filePath) {

        fetchToken(isShowLoading, new RequestCallback() {
            @Override
            public void onSuccess(Object bean, int requestId) {
                Map<String, String> data = (Map<String, String>)bean;
                String accessToken = data.get("access_token");
                if (TextUtils.isEmpty(accessToken)) {
                    ToastUtil.showToast("没有识别到物体");
                    return;
                }

                // Same two-stage pattern as detectBody, posting to advanced_general with its own
                // failure toast.
                NetworkRequest.request(host, isShowLoading,
                        ApiClient.getService().advancedGeneral(
                                baiduBaseUrl + "/rest/2.0/image-classify/v2/advanced_general",
                                accessToken,
                        ImageFileUtil.encodeFileToBase64(filePath)), new RequestCallback() {
                    @Override
                    public void onSuccess(Object bean, int requestId) {
                        if (callback == null) {
                            return;
                        }

                        BaiduClassfyResult result = (BaiduClassfyResult)bean;
                        // Accepted only with a positive result_num and a non-empty result list.
                        if (result.result_num <= 0
                                || result.result == null
                                || result.result.size() <= 0) {
                            ToastUtil.showToast("没有识别到物体");
                            return;
                        }

                        callback.onObjectsClassified(result.result);
                    }

                    @Override
                    public void onFailure(Throwable t, int requestId) {
                        ToastUtil.showToast("没有识别到物体");
                    }
                });
            }

            @Override
            public void onFailure(Throwable t, int requestId) {
                ToastUtil.showToast("没有识别到物体");
            }
        });
    }

    // =============================== face ===============================

    public void detectFace(boolean isShowLoading, String filePath) {

        fetchToken(isShowLoading, new RequestCallback() {
            @Override
            public void onSuccess(Object bean, int requestId) {
                Map<String, String> data = (Map<String, String>)bean;
                String accessToken = data.get("access_token");
                if (TextUtils.isEmpty(accessToken)) {
                    ToastUtil.showToast("没有识别到人脸");
                    return;
                }

                // Unlike the other two calls, face detection sends a JSON body: image_type BASE64,
                // face_field landmark150, the encoded image and max_face_num 10, serialized with
                // Gson and wrapped by ServerApiClient.jsonBody.
                Map<String, Object> params = new HashMap<>();
                params.put("image_type", "BASE64");
                params.put("face_field", "landmark150");
                params.put("image", ImageFileUtil.encodeFileToBase64(filePath));
                params.put("max_face_num", 10);

                NetworkRequest.request(host, isShowLoading,
                        ApiClient.getService().faceDetect(
                                baiduBaseUrl + "/rest/2.0/face/v3/detect", accessToken,
                                ServerApiClient.jsonBody(new Gson().toJson(params))),
                        new RequestCallback() {
                            @Override
                            public void onSuccess(Object bean, int requestId) {
                                if (callback == null) {
                                    return;
                                }

                                BaiduFaceResult result = (BaiduFaceResult)bean;
                                // Accepted when error_code is 0 and both result and its face_list
                                // are present; an empty face_list still passes and reaches
                                // onFaceDetected.
                                if (result.error_code != 0 || result.result == null
                                        || result.result.face_list == null) {
                                    ToastUtil.showToast("没有识别到人脸");
                                    return;
                                }

                                callback.onFaceDetected(result.result);
                            }

                            @Override
                            public void onFailure(Throwable t, int requestId) {
                                ToastUtil.showToast("没有识别到人脸");
                            }
                        });
            }

            @Override
            public void onFailure(Throwable t, int requestId) {
                ToastUtil.showToast("没有识别到人脸");
            }
        });
    }
}
