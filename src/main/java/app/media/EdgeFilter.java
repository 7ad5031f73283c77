/*
 * Turns a bitmap into an inverted edge map: the red channel serves as gray, a Prewitt gradient is
 * taken at each inner pixel, and its magnitude is drawn so strong edges are dark and flat areas
 * white. The input is only read.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Color;

public class EdgeFilter {
    public static Bitmap applyEdgeFilter(Bitmap bitmap) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        // 读取Bitmap的像素
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // 创建一个二维数组，用于存储灰度值（取红色通道）
        int[][] gray = new int[height][width];
        // gray is kept apart from pixels so that writes into pixels below never change the
        // neighbours that later pixels read.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[y * width + x];
                int r = Color.red(pixel);
                gray[y][x] = r;
            }
        }

        // 应用Prewitt边缘检测算子，边缘越强颜色越深
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int gx = Math.abs(gray[y + 1][x - 1] + gray[y + 1][x] + gray[y + 1][x + 1] -
                        gray[y - 1][x - 1] - gray[y - 1][x] - gray[y - 1][x + 1]);
                int gy = Math.abs(gray[y - 1][x + 1] + gray[y][x + 1] + gray[y + 1][x + 1] -
                        gray[y - 1][x - 1] - gray[y][x - 1] - gray[y + 1][x - 1]);
                int edge = (int) Math.sqrt(gx * gx + gy * gy);
                // A flat area gives gx=gy=0, so edge 0 becomes white 255; a full black-to-white
                // step gives gx=765, clamped to 255 and drawn black 0.
                if(edge>255)edge=255;
                edge=255-edge;
                int pixel = Color.rgb(edge, edge, edge);
                pixels[y * width + x] = pixel;
            }
        }

        // 创建一个新的Bitmap对象，并设置处理后的像素值
        Bitmap filteredBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

        return filteredBitmap;
    }
}
