package helper;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Holds the fragment manager of an activity until release.
 */
public class FragmentHolder {

    private FragmentActivity activity;

    public FragmentHolder(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Null after release or once the activity is finishing.
     */
    public FragmentManager getFragmentManager() {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity.getSupportFragmentManager();
    }

    public void release() {
        activity = null;
    }
}
