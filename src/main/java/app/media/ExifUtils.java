/*
 * Maps a picture's EXIF orientation tag to the clockwise angle it must be turned to display
 * upright.
 */
package app.media;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * 读取图片的EXIF旋转角度
 */
public class ExifUtils {

    /**
     * Returns 0, 90, 180 or 270; an unreadable file gives 0.
     */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL, and mirrored or transposed orientations
            // also fall to 0, so only pure rotations are reported.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
