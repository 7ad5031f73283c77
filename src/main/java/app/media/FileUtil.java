/*
 * Static file helpers: a timestamp string for naming, deletion of a directory's direct children or
 * of a single file, and lookup of two app-specific folders under the external files directory,
 * created on first use.
 */
package app.media;

import com.solrazo.meishupai.ui.main.App;

import java.io.File;
import java.util.Calendar;

public class FileUtil {

    /**
     * Builds yyyyMMdd_HHmmss from the current local time, padding each field to two digits.
     */
    public static String timestamp(){
        Calendar instance=Calendar.getInstance();
        int year=instance.get(Calendar.YEAR);
        int month=instance.get(Calendar.MONTH);
        int day=instance.get(Calendar.DAY_OF_MONTH);
        int minute=instance.get(Calendar.MINUTE );
        int hour=instance.get(Calendar. HOUR_OF_DAY );
        int second=instance.get( Calendar. SECOND);

        StringBuilder builder = new StringBuilder();

        builder.append(year<10?"0"+year:year);
        // Calendar months start at 0, so 1 is added before padding, e.g. MONTH 2 becomes 03.
        builder.append(month+1<10?"0"+(month+1):month+1);
        builder.append(day<10?"0"+day:day);
        builder.append("_");

        builder.append(hour<10?"0"+hour:hour);
        builder.append(minute<10?"0"+minute:minute);
        builder.append(second<10?"0"+second:second);

        return builder.toString();
    }

    /**
     * Returns false when dir is missing or cannot be listed, true for an empty directory. Deletion
     * goes on after a failure, and a non-empty subdirectory cannot be deleted by delete(), which
     * makes the result false.
     */
    public static boolean clearDirectory(File dir) {
        boolean isAllDeleted=false;
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if(files!=null){
                isAllDeleted=true;
                for (File file : files) {
                    if(!file.delete()){
                        isAllDeleted=false;
                    }
                }
            }
        }
        return isAllDeleted;
    }

    /**
     * 删除单个文件
     *
     * @param filePath
     *            被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Directories and missing paths both return false; each outcome is also printed to stdout.
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                System.out.println("删除单个文件" + filePath + "成功！");
                return true;
            } else {
                System.out.println("删除单个文件" + filePath + "失败！");
                return false;
            }
        } else {
            System.out.println("删除单个文件失败：" + filePath + "不存在！");
            return false;
        }
    }

   public static File drawingDirectory() {
       File root=App.getInstance().getExternalFilesDir(null);
       // The leading slash in the child name still resolves the folder under root.
       File dir= new File(root,"/drawing");
       if(!dir.exists()){
           dir.mkdirs();
       }
       return dir;
   }

    public static File pictureDirectory() {
        File root= App.getInstance().getExternalFilesDir(null);
        File dir= new File(root,"/picture");
        if(!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }
}
