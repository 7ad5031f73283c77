package com.solrazo.meishupai.ui.main.t;

/**
 * Marker type with no members; PermissionRequester implements it.
 */
public interface PermissionTarget {
}
