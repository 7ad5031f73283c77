/*
 * Callback run once every requested permission is available.
 */
package com.solrazo.meishupai.ui.main.permission;

public interface PermissionCallback {
    void onPermissionsGranted();
}
