package io;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A page of a ViewPager that loads its data only when the user first sees it, unless it is the
 * first page or lazy loading is turned off; then it loads as soon as its activity is created.
 * onPresent runs each later time it is shown.
 */
public abstract class PageFragment extends Fragment {

    private boolean lazyLoad = true;
    private boolean firstPage = false;
    private boolean activityCreated = false;
    private boolean firstLoaded = false;

    /**
     * Call before the activity is created, e.g. while the view is built.
     */
    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        if (!firstLoaded && (!lazyLoad || firstPage || getUserVisibleHint())) {
            firstLoaded = true;
            onFirstLoaded();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && activityCreated) {
            if (!firstLoaded) {
                firstLoaded = true;
                onFirstLoaded();
            } else {
                onPresent();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activityCreated = false;
        firstLoaded = false;
    }

    public abstract void onFirstLoaded();

    public void onPresent() {
    }
}
