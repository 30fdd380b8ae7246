/*
 * Holds the three thread-name strings allowed for EventSubscribe.thread(); the source-only
 * Subscription annotation lets lint reject any other string passed there.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util.event;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SubscribeThread {
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({MAIN, CURRENT, WORKER})
    public @interface Subscription {
    }

    public static final String MAIN = "main";

    public static final String CURRENT = "current";

    public static final String WORKER = "worker";

}
