package com.fentadex.logistics.solibs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The key the engine is started with: the app's signing certificate, or no bytes when the package
 * manager cannot give it.
 */
public class KeyProvider {

    public static byte[] getKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                return info.signatures[0].toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }
}
