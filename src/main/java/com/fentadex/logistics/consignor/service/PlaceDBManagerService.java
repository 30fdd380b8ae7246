package com.fentadex.logistics.consignor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the place (city) database up to date: each start opens the bundled city database and,
 * when the newest place update that the server announced (AppPrefs.getPlaceMaxUpdateTime, from
 * the start config) is newer than the newest local row, fetches the places changed since.
 */
public class PlaceDBManagerService extends Service {

    Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new PlaceDbUpdateTask(this).start();
        return START_NOT_STICKY;
    }

    /**
     * Fetches, on a thread of its own, the places updated after latestUpdateTime.
     */
    void refreshPlacesDelayed(long latestUpdateTime) {
        new PlaceDbDelayedUpdateTask(this, latestUpdateTime).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
