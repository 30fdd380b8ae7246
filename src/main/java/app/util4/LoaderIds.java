package app.util4;

import android.content.Context;

import app.util3.DeviceUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out loader ids, each one used once in the process, and builds the push alias of a user on
 * this device.
 */
public class LoaderIds {
    private static final AtomicInteger counter = new AtomicInteger(1000);

    public static int nextId() {
        return counter.incrementAndGet();
    }

    /**
     * MD5 of the device's ANDROID_ID and the telephone, as lowercase hex, so the alias names both
     * the user and the device and holds only letters and digits.
     */
    public static String getAlias(Context context, String telephone) {
        return HashUtil.digestHex("MD5", DeviceUtils.getDeviceId(context) + telephone);
    }
}
