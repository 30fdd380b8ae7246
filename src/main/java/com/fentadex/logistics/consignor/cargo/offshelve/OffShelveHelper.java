package com.fentadex.logistics.consignor.cargo.offshelve;

import android.content.Context;

import com.fentadex.logistics.consignor.uis.SendGoodsActivity;

/**
 * Guards the publish button of the cargo board. checkAndRun reports the state to the listener,
 * unless the host is paused; state 1 means publishing may go on, and load then opens the
 * publish page.
 */
public class OffShelveHelper {

    public static final int STATE_READY = 1;

    public interface OffShelveListener {
        void onStateChanged(int state);
    }

    private boolean paused = false;

    public void checkAndRun(Context context, boolean showHint, OffShelveListener listener) {
        if (paused || context == null || listener == null) {
            return;
        }
        listener.onStateChanged(STATE_READY);
    }

    public void load(Context context) {
        context.startActivity(SendGoodsActivity.createIntent(context));
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
