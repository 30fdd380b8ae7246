/*
 * Runnable that calls FriendInfoActivity.refreshActivityCities each time it runs.
 */
package com.fentadex.logistics.consignor.uis;

class FriendInfoRefreshRunnable implements Runnable {
    final FriendInfoActivity activity;
    
    FriendInfoRefreshRunnable(FriendInfoActivity host){
        activity = host;
    }
    
    @Override
    public void run() {
        activity.refreshActivityCities();
    }
}
