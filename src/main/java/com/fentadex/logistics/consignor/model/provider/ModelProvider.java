package com.fentadex.logistics.consignor.model.provider;

import android.content.Context;

import app.provider.AccountStore;

/**
 * The app's locally kept models.
 */
public class ModelProvider {

    /**
     * Starts the local models afresh, as after a switch of server: the profiles that the previous
     * server gave are dropped.
     */
    public static void init(Context context) {
        AccountStore.getInstance().deleteAll(context);
    }
}
