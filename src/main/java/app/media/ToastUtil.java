/*
 * Shows a short toast with the App instance as its context, so it needs no activity.
 */
package app.media;

import android.widget.Toast;

import com.solrazo.meishupai.ui.main.App;

/**
 * 消息气泡工具
 */
public class ToastUtil {

    public static void showToast(String msg){
        Toast.makeText(App.getInstance(), msg,Toast.LENGTH_SHORT).show();
    }
}
