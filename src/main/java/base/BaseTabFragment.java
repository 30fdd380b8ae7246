package base;

import android.support.v4.app.Fragment;

/**
 * Base of a fragment that sits in one tab of the home screen. The host hides and shows the tabs,
 * and onPresent runs each time this tab is shown again.
 */
public abstract class BaseTabFragment extends Fragment {

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onPresent();
        }
    }

    public abstract void onPresent();
}
