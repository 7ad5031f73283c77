/*
 * Receives the user, or null when none came back.
 */
package app.presenter;

import com.solrazo.meishupai.model.UserBean;

public interface UserInfoCallback {
    void onUserLoaded(UserBean data);
}
