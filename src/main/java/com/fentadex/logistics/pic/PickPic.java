/*
 * Starts a PicChooseActivity and turns the events it posts on EventBus into PickCallback calls.
 * launch registers this object before starting the activity, and each handler unregisters first,
 * so a launch yields at most one callback. onPicked receives 1 for album results and 2 for camera
 * or crop results.
 */
package com.fentadex.logistics.pic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventSubscribe;

public class PickPic {

    private PickCallback callback;

    public PickPic(PickCallback callback) {
        this.callback = callback;
    }

    public void launch(Context context, PickParam pickParam) {
        // Registration comes first so that an event posted early, such as the cancel for a missing
        // param, is not missed.
        EventBus.getInstance().register(this);
        Intent launchIntent = PicChooseActivity.createIntent(context, pickParam);
        context.startActivity(launchIntent);
        if (context instanceof Activity) {
            ((Activity)context).overridePendingTransition(0,0);
        }
    }

    public void unregister() {
        EventBus.getInstance().unregister(this);
    }

    @Keep
    @EventSubscribe
    public void afterPickFromAlbum(PicEvents.AlbumPickedEvent event) {
        unregister();
        if (callback != null) {
            callback.onPicked(1, event.getPaths());
        }
    }

    @Keep
    @EventSubscribe
    public void afterPickFromCamera(PicEvents.CameraPickedEvent event) {
        unregister();
        if (callback != null) {
            callback.onPicked(2, event.getFiles());
        }
    }

    @Keep
    @EventSubscribe
    public void cancel(PicEvents.CancelEvent event) {
        unregister();
        if (callback != null) {
            callback.onCancel();
        }
    }
}
