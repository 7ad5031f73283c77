// Stand-in for CameraX (androidx.camera.core.UseCase): what ProcessCameraProvider binds to a camera.
package androidx.camera.core;

public abstract class UseCase {
}
