package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the screens shown as a dialog: no title, closed by touching outside only when the
 * subclass allows it.
 */
public abstract class BaseDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
    }
}
