package guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.uis.GuideStatus;

/**
 * Shows the cargo board guide, which explains the buttons of a cargo row, and records that it was
 * shown.
 */
public class GuideHelper {

    public static void showGuide(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(R.string.blackboard_guide)
                .setPositiveButton(R.string.ok, null)
                .show();
        GuideStatus.setGuideShown();
    }
}
