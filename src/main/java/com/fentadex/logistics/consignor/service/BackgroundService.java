package com.fentadex.logistics.consignor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fentadex.logistics.consignor.service.log.LogService;

import statistics.StatisticsManager;

/**
 * Runs while the app is in use and keeps the app-wide security listener and the usage statistics
 * registered: an expired session, a failed auth or a changed encryption policy is handled while
 * any screen is open, and call-goods and usage log events are kept and sent. It also starts the
 * location upload and the place database update.
 */
public class BackgroundService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        SecurityManager.getInstance(getApplicationContext()).register();
        // the usage statistics (call-goods events) are kept and sent while the app runs
        StatisticsManager.getInstance(getApplicationContext()).register();
        LogService.getInstance(getApplicationContext()).init();
        // the device's position goes to the server, the place database is brought up to date
        startService(new Intent(this, LocationService.class));
        startService(new Intent(this, PlaceDBManagerService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        SecurityManager.getInstance(getApplicationContext()).unregister();
        StatisticsManager.getInstance(getApplicationContext()).unregister();
        LogService.getInstance(getApplicationContext()).release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
