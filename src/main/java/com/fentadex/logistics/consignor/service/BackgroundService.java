package com.fentadex.logistics.consignor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the app is in use and keeps the app-wide security listener registered: an expired
 * session, a failed auth or a changed encryption policy is handled while any screen is open.
 */
public class BackgroundService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        SecurityManager.getInstance(getApplicationContext()).register();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        SecurityManager.getInstance(getApplicationContext()).unregister();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
