package app.util4;

import android.app.Activity;
import android.view.View;

/**
 * The help button: calls the service hotline.
 */
public class HelpClickListener implements View.OnClickListener {
    private final Activity activity;

    public HelpClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dialHotline(activity);
    }
}
