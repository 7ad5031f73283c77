package com.solrazo.meishupai.ui.camera;

import com.solrazo.meishupai.model.BaiduBodyResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * The composer's work as PreviewActivity calls it; results go to the ImageCallback.
 */
public interface CameraCallback {

    CameraCallback setListener(ImageCallback listener);

    void composeBodyImage(String source, HashMap<String, File> bodyCards, List<BaiduBodyResult.PersonInfoBean> data);

    void compressAndSave(String source);
}
