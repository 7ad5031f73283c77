/*
 * Receives the list of LimbMode entries once they have been loaded.
 */
package app.presenter;

import com.solrazo.meishupai.model.LimbMode;

import java.util.List;

public interface LimbCallback {

    void onLimbsLoaded(List<LimbMode> modes);
}
