/*
 * Empty marker interface with no members; PermissionRequester implements it.
 */
package com.solrazo.meishupai.ui.main.permission;

public interface PermissionTarget {
}
