/* Stand-in for the JPush SDK: InstrumentedActivity, a plain Activity base (the SDK only counted
 * the app's foreground time through it; no statistics are kept here). */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
