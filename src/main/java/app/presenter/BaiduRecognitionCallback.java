/*
 * Receives the results of BaiduRecognizer's three recognitions: the face result bean, the detected
 * persons, or the classified objects. BaiduRecognizer calls each one only after its result passes
 * that method's checks.
 */
package app.presenter;

import com.solrazo.meishupai.model.BaiduBodyResult;
import com.solrazo.meishupai.model.BaiduClassfyResult;
import com.solrazo.meishupai.model.BaiduFaceResult;

import java.util.List;

public interface BaiduRecognitionCallback {

    void onFaceDetected(BaiduFaceResult.ResultBean faceBean);

    void onBodyDetected(List<BaiduBodyResult.PersonInfoBean> personInfoBeans);

    void onObjectsClassified(List<BaiduClassfyResult.ResultBean> classfyBeans);
}
