/*
 * Base fragment holding two optional listeners set by its host. On attach it reports state 0 to
 * the state listener, so the listener must be set before attaching to receive that call. The
 * refresh listener is only stored and returned here.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class SwitchableFragment extends Fragment {
    protected OnStateChangeListener stateListener;
    protected OnRefreshListener refreshListener;

    public interface OnStateChangeListener {
        void onStateChanged(int type);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public SwitchableFragment() {
        super();
    }

    public OnStateChangeListener getStateListener() {
        return stateListener;
    }

    public void setStateListener(OnStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    public OnRefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (stateListener != null) {
            stateListener.onStateChanged(0);
        }

    }
}
