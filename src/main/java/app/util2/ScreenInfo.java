package app.util2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size and density of the device.
 */
public class ScreenInfo {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Density-independent pixels to screen pixels on the display of this window manager.
     */
    public static int dipToPx(WindowManager windowManager, int dip) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return (int) (dip * metrics.density + 0.5f);
    }
}
