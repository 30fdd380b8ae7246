package com.fentadex.logistics.consignor.splash;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Start-up ad before home. The app has no ad source, so none is shown and done is reported at
 * once, after this transaction has run.
 */
public class AdFragment extends Fragment {

    public interface Listener {
        void onAdFragmentDone(AdFragment adFragment, boolean isShown, boolean usePlugin, boolean needAsyncDownload);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && isAdded()) {
                    listener.onAdFragmentDone(AdFragment.this, false, false, false);
                }
            }
        });
        return null;
    }
}
