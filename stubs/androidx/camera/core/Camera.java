// Stand-in for CameraX (androidx.camera.core.Camera): the camera bound by ProcessCameraProvider.
package androidx.camera.core;

public interface Camera {
    CameraInfo getCameraInfo();
}
