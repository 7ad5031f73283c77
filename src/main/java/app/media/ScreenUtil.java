/*
 * Returns the full physical display height in pixels, including areas used by system bars.
 */
package app.media;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    public static int getRealScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Returns 0 when no window manager service is available.
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        } else {
            return 0;
        }
    }
}
