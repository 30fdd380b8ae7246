/*
 * Posted with a delay by LoadFriendTask; it reaches the activity through the task and calls
 * refreshActivityCities.
 */
package com.fentadex.logistics.consignor.uis;

class ReloadFriendRunnable implements Runnable {
    final LoadFriendTask task;

    ReloadFriendRunnable(LoadFriendTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.refreshActivityCities();
    }
}
