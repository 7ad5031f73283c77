// Stand-in for CameraX (androidx.camera.core.Preview): the preview use case; its surface provider
// comes from the stand-in PreviewView, which shows a plain picture in place of camera frames.
package androidx.camera.core;

import android.util.Size;

public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    public interface SurfaceProvider {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        /**
         * The resolution is ignored, since no frames are ever produced.
         */
        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
