/*
 * Lets one part of the app signal a configuration refresh through a broadcast, which each
 * registered subclass turns into an onConfigRefresh call. A subclass registers with a Context,
 * which is remembered weakly, and must unregister with that same Context.
 */
package com.fentadex.logistics.consignor.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;

public abstract class ConfigEventReceiver extends BroadcastReceiver {

    private WeakReference<Context> contextRef;
    private static final String ACTION_REFRESH = "action_config_REFRESH";
    private static final IntentFilter refreshFilter = new IntentFilter();

    static {
        refreshFilter.addAction(ACTION_REFRESH);
    }

    public abstract void onConfigRefresh();

    public static void sendRefreshBroadcast(Context context) {
        context.sendBroadcast(new Intent(ACTION_REFRESH));
    }

    public void register(Context context) {
        contextRef = new WeakReference<>(context);
        context.registerReceiver(this, refreshFilter);
    }

    public void unregister(Context context) {
        // Only the Context given to register can unregister; clearing the reference makes a
        // repeated call a no-op instead of calling unregisterReceiver twice, which Android rejects
        // with an exception.
        if (contextRef != null && contextRef.get() != null && contextRef.get() == context) {
            contextRef.clear();
            context.unregisterReceiver(this);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case ACTION_REFRESH:
                onConfigRefresh();
                break;
        }
    }
}
