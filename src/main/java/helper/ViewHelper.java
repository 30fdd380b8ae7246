package helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * View look-ups and toasts of the pay screens.
 */
public class ViewHelper {

    public static View findView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static View findChild(View parent, int id) {
        return parent.findViewById(id);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
