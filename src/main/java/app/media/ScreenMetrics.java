/*
 * Reads screen size and converts dp to pixels using the display metrics of the App singleton's
 * resources.
 */
package app.media;

import android.util.TypedValue;

import com.solrazo.meishupai.ui.main.App;

public class ScreenMetrics {


    /**
     * 获取屏幕的高度
     * @return 屏幕高度
     */
    public static int getScreenHeight() {
        return App.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(int dp){
        // Scales by screen density and truncates, e.g. 15dp at density 2.75 gives 41.25, returned
        // as 41.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.getInstance().getResources().getDisplayMetrics());
    }

    /**
     * 获取屏幕的宽度
     * @return 屏幕宽度
     */
    public static int getScreenWidth(){
        return App.getInstance().getResources().getDisplayMetrics().widthPixels;
    }
}
