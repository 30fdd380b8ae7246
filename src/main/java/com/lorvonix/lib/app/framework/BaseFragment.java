package com.lorvonix.lib.app.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import logging.Logger;

/**
 * common base class for ui fragments
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logLifecycle("onCreate()");
    }

    @Override
    public void onResume() {
        super.onResume();
        logLifecycle("onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        logLifecycle("onPause()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logLifecycle("onDestroy()");
    }

    protected void logLifecycle(String event) {
        Logger.log(getClass().getName() + "" + event, new Object[0]);
    }
}
