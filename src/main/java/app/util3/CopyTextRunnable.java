package app.util3;

import android.content.Context;

/**
 * Copies the label to the clipboard; posted to the main thread, where the toast can show.
 */
class CopyTextRunnable implements Runnable {
    private final String label;
    private final Context context;

    CopyTextRunnable(String label, Context context) {
        this.label = label;
        this.context = context;
    }

    @Override
    public void run() {
        ClipboardDialUtils.copyText(context, label);
    }
}
