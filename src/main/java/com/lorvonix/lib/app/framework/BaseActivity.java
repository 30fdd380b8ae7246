/*
 * Logs every lifecycle callback it overrides, for any activity that extends it; each override
 * calls the superclass first, so the platform's own work is done before the log entry is written.
 */
package com.lorvonix.lib.app.framework;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import logging.Logger;

/**
 * common base class for ui activities
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logLifecycle("onCreate()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logLifecycle("onDestroy()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLifecycle("onPause()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        logLifecycle("onResume()");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        logLifecycle("onSaveInstanceState()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        logLifecycle("onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        logLifecycle("onStop()");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        logLifecycle("onRestoreInstanceState()");
    }

    /**
     * getClass() gives the runtime subclass, so entries name the concrete activity rather than
     * this base class; the empty array passes no format arguments. Subclasses can override this to
     * change or silence the lifecycle log.
     */
    protected void logLifecycle(String event) {
        Logger.log(getClass().getName() + "" + event, new Object[0]);
    }

}
