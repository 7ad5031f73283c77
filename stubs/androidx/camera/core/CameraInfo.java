// Stand-in for CameraX (androidx.camera.core.CameraInfo): the info of the stand-in camera device.
package androidx.camera.core;

/**
 * Empty here, unlike CameraX, whose CameraInfo offers methods such as hasFlashUnit.
 */
public interface CameraInfo {
}
