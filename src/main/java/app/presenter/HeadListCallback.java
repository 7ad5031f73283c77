/*
 * Receives the head list, or an empty list when none.
 */
package app.presenter;

import com.solrazo.meishupai.model.HeadMode;

import java.util.List;

public interface HeadListCallback {
    void onHeadsLoaded(List<HeadMode> datas);
}
