/*
 * Watches the layout root's bottom edge so subclasses learn when the soft keyboard appears or goes
 * away. A subclass supplies the root and both callbacks, then calls registerKeyboardListener once
 * its layout exists.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

import com.fentadex.commonbusiness.base.CommonActivity;

public abstract class KeyBoardListenActivity extends CommonActivity {

    /**
     * Minimum bottom-edge shift, in dp, that counts as a keyboard change; with density 2.0 it
     * becomes 200 px.
     */
    private static final int KEYBOARD_THRESHOLD_DP = 100;
    private boolean listenerAttached;

    protected abstract void onKeyboardHidden();

    protected abstract void onKeyboardHeightChanged(int keyboardHeight);

    @NonNull
    protected abstract View getLayoutRoot();

    /**
     * Attaches at most once per activity, so repeated calls do not stack listeners; layout-change
     * listeners need API 11.
     */
    protected void registerKeyboardListener() {
        if (listenerAttached || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        getLayoutRoot().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The root's bottom moving by more than the threshold means the soft keyboard was hidden or shown
                if (bottom > oldBottom + KEYBOARD_THRESHOLD_DP * v.getResources().getDisplayMetrics().density) {
                    onKeyboardHidden();
                } else if (bottom < oldBottom - KEYBOARD_THRESHOLD_DP * v.getResources().getDisplayMetrics().density) {
                    // Reports how far the bottom shrank, in px, as the keyboard height: a bottom
                    // that moves from 1300 to 700 gives 600.
                    onKeyboardHeightChanged(oldBottom - bottom);
                }
            }
        });

        listenerAttached = true;
    }
}
