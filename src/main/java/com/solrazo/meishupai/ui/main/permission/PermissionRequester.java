/*
 * Runs the runtime-permission flow for a fixed set of five permissions on behalf of an Activity.
 * checkPermissions requests whatever is still missing through ActivityCompat. The host Activity
 * must pass the system's result arrays to onRequestPermissionsResult. That method then reports
 * success through the callback, asks again, or shows a dialog that cannot be cancelled and that
 * points the user to the app's system settings. The dialog is built once in the constructor and
 * reused, and its cancel button finishes the Activity.
 */
package com.solrazo.meishupai.ui.main.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester implements PermissionTarget {

    /**
     * Built once by buildDialog in the constructor; showDialog and both button handlers rely on it
     * being non-null.
     */
    private AlertDialog dialog;
    private Activity activity;
    private final PermissionCallback callback;

    /**
     * 请求权限
     */
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.RECORD_AUDIO
    };

    public PermissionRequester(Activity activity, PermissionCallback callback){
        this.activity = activity;
        this.callback = callback;
        buildDialog();
    }



    private void buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the outer field because the listener parameter named dialog shadows it;
                // declining finishes the host Activity.
                PermissionRequester.this.dialog.dismiss();
                activity.finish();
            }
        });

        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionRequester.this.dialog.dismiss();
                openAppSettings();
            }
        });

        // Back presses and outside touches cannot dismiss it, so the user must pick one of the two
        // buttons.
        builder.setCancelable(false);
        dialog = builder.create();
    }

    private void showDialog() {
        // Keeps the same dialog from being shown twice if the result handler runs again while it
        // is already visible.
        if(!dialog.isShowing()) {
            dialog.show();
        }
    }

    //打开 APP的详情设置
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens the settings screen on this app's own detail page.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public void checkPermissions() {
        // Below API 23 permissions are granted at install time, so success is reported at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //API level 低于 23 时无需动态申请
            callback.onPermissionsGranted();
            return;
        }
        //创建一个mPermissionList，逐个判断哪些权限未授予，未授予的权限存储到mPermissionList中
        List<String> mPermissionList = new ArrayList<>();

        for (String permission : permissions) {
            // A permission is requested again if it is not granted, or if the system says a
            // rationale should be shown for it.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                mPermissionList.add(permission);
            }
        }

        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            String[] mPermission = new String[mPermissionList.size()];
            // Request code 0 is fixed; the host must hand the matching result arrays to
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, mPermissionList.toArray(mPermission), 0);
        } else {
            callback.onPermissionsGranted();
        }
    }


    /**
     * Expects index-aligned permissions and grantResults arrays. An empty grantResults array
     * leaves the denied list empty and is treated as full success.
     */
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        List<String> mPermissionList = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.isEmpty()) {//如果没有被拒绝和禁止的，都没有
            callback.onPermissionsGranted();
        } else {//有权限没有通过
            for (String permission : mPermissionList) {
                // A false value after a denial means the user asked not to be prompted again, so
                // only the settings dialog is left.
                boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                if (!showRequestPermission) {//权限被拒绝且禁止了
                    showDialog();
                    return;
                }
            }
            // Every denied permission can still be prompted for, so the whole check runs again and
            // shows the system prompt again.
            checkPermissions();
        }
    }
}
