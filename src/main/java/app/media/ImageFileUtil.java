/*
 * Image and file helpers: reading image bounds, downscaling and re-saving an image as JPEG, Base64
 * encoding, copying files and writing strings or bytes to a directory. compressImage ties these
 * together on a worker thread, reading the size with readImageSize, decoding with a sample size,
 * saving through saveBitmapFile and posting the File back to the main thread. Each writer creates
 * the target directory when it is missing, and most copy and write helpers return null on failure
 * instead of throwing.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageFileUtil {
    /**
     * Resolved once when the class loads, as a subfolder of the public DCIM directory.
     */
    public static final String photoDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/美术拍图片";

    public static class ImageSize {
        public int width;
        public int height;
    }

    public interface FileCallback {
        void onResult(File file);
    }

    /**
     * Runs on a new thread and reports through callback on the main looper, so callers can touch
     * views in onResult; callback must not be null.
     */
    public static void compressImage(String filePath, String path, String filename, FileCallback callback) {
        new Thread(() -> {
            ImageFileUtil.ImageSize maxSize = new ImageFileUtil.ImageSize();
            maxSize.width = 1080;
            maxSize.height = 1920;
            ImageFileUtil.ImageSize imageSize = ImageFileUtil.readImageSize(filePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sampleSize = 1;

            // Only the longer side is limited, to 1920 for portrait and 1080 otherwise; square
            // images take the width branch.
            if (imageSize.height > imageSize.width) {
                // Raises the sample size by one until the integer-divided height fits, e.g. a
                // 3000x4000 image: 4000/1 and 4000/2=2000 exceed 1920, 4000/3=1333 fits, so
                // sampleSize is 3.
                while (imageSize.height / sampleSize > maxSize.height) {
                    sampleSize = sampleSize + 1;
                }
            } else {
                // For a 4000x3000 image, 4000/3=1333 still exceeds 1080 and 4000/4=1000 fits,
                // giving sampleSize 4.
                while (imageSize.width / sampleSize > maxSize.width) {
                    sampleSize = sampleSize + 1;
                }
            }

            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            File file = ImageFileUtil.saveBitmapFile(bitmap, path, filename);
            // The saved File is handed over on the main thread even when decoding or writing
            // failed inside saveBitmapFile.
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.onResult(file);
            });
        }).start();
    }

    /**
     * Returns the suffix from the last dot including the dot, e.g. "photo.jpg" gives ".jpg"; an
     * empty path or one with no dot gives "".
     */
    public static String getFileExtension(String filePath){
        if(TextUtils.isEmpty(filePath))
            return "";
        if(filePath.lastIndexOf(".")!=-1){
            return filePath.substring(filePath.lastIndexOf("."));
        }
        else{
            return "";
        }
    }

    /**
     * 将Bitmap对象保存为文件
     * @param bitmap 要保存的图片
     * @param path 目录路径
     * @param fileName 文件名
     * @return 返回文件
     */
    public static File saveBitmapFile(Bitmap bitmap, String path, String fileName) {
        // Any exception while writing is only printed, and the File is returned whether or not the
        // JPEG was written.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // The bitmap is recycled once written, so callers can't draw it after a successful
            // save.
            bitmap.recycle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return file;
    }

    /**
     * Returns null for an empty path or any read error, otherwise the whole file encoded with
     * Base64.DEFAULT flags.
     */
    public static String encodeFileToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // The buffer is sized from available() and filled by a single read call.
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
        }
        return base64;
    }

    /**
     * 文件拷贝到目录
     * @param outFilePath 目录路径
     * @param file 需要拷贝的文件
     * @return 拷贝后的文件，失败返回null
     */
    public static File copyFileToDir(String outFilePath, File file) {
        // The copy keeps the source file's name, and an existing file with that name in the
        // directory is overwritten.
        boolean result = true;
        File outputDir = new File(outFilePath);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        File outputFile = new File(outFilePath, file.getName());
        try (FileInputStream in = new FileInputStream(file);
             FileOutputStream out = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.flush();
        } catch (Exception ex) {
            result = false;
        }
        return result ? outputFile : null;
    }

    /**
     * 文件拷贝到目录指定新文件名称
     * @param outFilePath 目录路径
     * @param outFileName 新文件名称
     * @param file 需要拷贝的文件
     * @return 拷贝后的文件，失败返回null
     */
    public static File copyFileAs(String outFilePath, String outFileName, File file) {
        boolean result = true;
        File outputDir = new File(outFilePath);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        File outputFile = new File(outFilePath, outFileName);
        try (FileInputStream in = new FileInputStream(file);
             FileOutputStream out = new FileOutputStream(outputFile)) {
            // Copies in 1024-byte chunks until read returns -1, the same loop as copyFileToDir but
            // under outFileName.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.flush();
        } catch (Exception e) {
            result = false;
        }

        return result ? outputFile : null;
    }

    /**
     * 字符串写入文件
     * @param outFilePath 目录路径
     * @param outFileName 文件名
     * @param content 文件内容
     * @return 写入的文件，失败返回null
     */
    public static File writeStringFile(String outFilePath, String outFileName, String content) {
        boolean result = true;
        File outputDir = new File(outFilePath);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        File outputFile = new File(outFilePath, outFileName);
        // An existing file is deleted first, so the result holds only content.
        if(outputFile.exists()){
            outputFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(outputFile);
            // getBytes with no argument encodes using the platform's default charset.
            byte[] buffer = content.getBytes();
            out.write(buffer);
            out.flush();
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result ? outputFile : null;
    }

    /**
     * 数组写入文件
     * @param outFilePath 目录路径
     * @param outFileName 文件名
     * @param bitmapBytes 文件数组
     * @return 写入的文件，失败返回null
     */
    public static File writeBytesFile(String outFilePath, String outFileName, byte[] bitmapBytes) {
        boolean result = true;
        File outputDir = new File(outFilePath);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        File outputFile = new File(outFilePath, outFileName);
        try {
            // Opening the stream truncates any existing file, so old bytes beyond the new length
            // don't remain.
            FileOutputStream out = new FileOutputStream(outputFile);
            out.write(bitmapBytes);
            out.flush();
            out.close();
        } catch (Exception e) {
            result = false;
        }
        return result ? outputFile : null;
    }

    /**
     * 读取图片尺寸大小
     * @param filePath 文件路径
     * @return 图片尺寸
     */
    public static ImageFileUtil.ImageSize readImageSize(String filePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile read only the header and fill outWidth and outHeight
        // without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        int imageHeight = opts.outHeight;
        int imageWidth = opts.outWidth;
        ImageFileUtil.ImageSize result = new ImageFileUtil.ImageSize();
        result.width = imageWidth;
        result.height = imageHeight;
        return result;
    }
}
