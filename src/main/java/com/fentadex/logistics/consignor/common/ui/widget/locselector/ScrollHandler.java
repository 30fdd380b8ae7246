/*
 * Runs one step of a scroll animation per message. It advances the owner's scroller, passes the
 * pixel change since the previous step to the owner's listener, and reposts the same message until
 * the scroller finishes. It then calls onFinished for message what 0 and onStopped for any other
 * value.
 */
package com.fentadex.logistics.consignor.common.ui.widget.locselector;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    private final ScrollAnimator owner;

    ScrollHandler(ScrollAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.scroller.computeScrollOffset();
        int currY = owner.scroller.getCurrY();
        // The delta is the previous Y minus the current Y, so lastY 100 and currY 90 give a delta
        // of 10.
        int delta = owner.lastY - currY;
        owner.lastY = currY;
        if (delta != 0) {
            owner.listener.onScroll(delta);
        }

        // scrolling is not finished when it comes to final Y
        // so, finish it manually
        if (Math.abs(currY - owner.scroller.getFinalY()) < 1) {
            currY = owner.scroller.getFinalY();
            owner.scroller.forceFinished(true);
        }
        if (!owner.scroller.isFinished()) {
            // Reposting with the same what value keeps the finish-or-stop choice intact until the
            // last step.
            owner.handler.sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            owner.onFinished();
        } else {
            owner.onStopped();
        }
    }

}
