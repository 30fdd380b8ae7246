/*
 * Shows a page's JavaScript alert text as a native dialog, with a fixed title and one button,
 * built on the owning web view's context.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.app.AlertDialog;

class AlertRunnable implements Runnable {

    final WebShowChromeClient chromeClient;

    final private String text;

    AlertRunnable(WebShowChromeClient chromeClient, String text) {
        this.chromeClient = chromeClient;
        this.text = text;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(chromeClient.owner.getContext());
        builder.setTitle("提示");
        builder.setMessage(text);
        // A null listener means the button only dismisses the dialog.
        builder.setPositiveButton("好的", null);
        builder.show();
    }

}
