/*
 * Reads the app's own version name and opens an app-store details page for a package, both using
 * the App singleton as the context. openAppStore passes the app's own package to openStore with no
 * store package, so the system picks which installed store handles the market link.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.solrazo.meishupai.ui.main.App;

public class AppUtil {

    /**
     * Returns "" when the package manager can't find this app's own package, so callers never get
     * null from the lookup path.
     */
    public static String getVersionName() {
        String version = "";
        try {
            PackageInfo info = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static void openStore(Context context, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // NEW_TASK lets startActivity work from a non-activity context such as the App
            // instance that openAppStore passes; any failure, including no app handling the link,
            // is only printed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openAppStore() {
        openStore(App.getInstance(), App.getInstance().getPackageName(), "");
    }
}
