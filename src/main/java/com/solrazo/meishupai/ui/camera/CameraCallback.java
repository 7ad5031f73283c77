package com.solrazo.meishupai.ui.camera;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface CameraCallback {

}
