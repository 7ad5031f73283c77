/*
 * Returns either the given bitmap itself or a new, proportionally scaled, filtered copy.
 */
package app.media;

import android.graphics.Bitmap;

/**
 * 分享前处理图片
 */
public class BitmapUtils {

    /**
     * 长边超过 1280 像素时按比例缩小，微信对分享的图片数据有大小限制；小图原样返回。
     */
    public static Bitmap toShareBitmap(Bitmap bitmap) {
        // For 2560x1440 the scale is 0.5 and the result is 1280x720; with a long side of exactly
        // 1280 the scale is 1 and the same bitmap object comes back.
        float scale = 1280f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
