package navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fentadex.logistics.consignor.uis.ConsignorMainTabsActivity;

/**
 * Opens the home tabs, or the screen of this app that handles a uri.
 */
public class Navigator {

    public static void openHome(Activity activity) {
        activity.startActivity(new Intent(activity, ConsignorMainTabsActivity.class));
    }

    /**
     * A uri that no screen of this app handles opens home instead. With withHome set, home is put
     * beneath the target screen, so back from it lands on home.
     */
    public static void openUri(Activity activity, Uri uri, boolean withHome) {
        Intent target = new Intent(Intent.ACTION_VIEW, uri).setPackage(activity.getPackageName());
        if (target.resolveActivity(activity.getPackageManager()) == null) {
            openHome(activity);
            return;
        }
        if (withHome) {
            activity.startActivities(new Intent[]{new Intent(activity, ConsignorMainTabsActivity.class), target});
        } else {
            activity.startActivity(target);
        }
    }
}
