// Stand-in for CameraX (androidx.camera.view.PreviewView): with no camera device it shows a plain
// dark picture where the camera frames would be.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    /**
     * Returns an empty provider and ignores the camera info, so no frames are drawn.
     */
    public Preview.SurfaceProvider createSurfaceProvider(CameraInfo cameraInfo) {
        return new Preview.SurfaceProvider() {
        };
    }
}
