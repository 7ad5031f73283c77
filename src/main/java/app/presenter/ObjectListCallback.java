/*
 * Receives object modes and their detail entries; ResultListPresenter sends empty lists on
 * failure.
 */
package app.presenter;

import com.solrazo.meishupai.model.ObjectMode;
import com.solrazo.meishupai.model.ObjectModeDetail;

import java.util.List;

public interface ObjectListCallback {

    void onModesLoaded(List<ObjectMode> modes);

    void onDetailsLoaded(List<ObjectModeDetail> details);
}
