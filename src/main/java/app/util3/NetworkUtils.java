/*
 * Reports the mobile data network as a short label, and whether any network is available, both
 * through ConnectivityManager. getNetworkType looks only at the mobile network, not the active
 * one.
 */
package app.util3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network utilities.
 */
public class NetworkUtils {

    /**
     * 获取网络类型
     *
     * @param context The context.
     * @return 网络类型
     */

    public static String getNetworkType(Context context) {
        String type = "";
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // An absent or unavailable mobile network gives the empty string.
        if (netInfo != null && netInfo.isAvailable()) {
            // 3G   联通的3G为UMTS或HSDPA 电信的为EVDO  移动和联通的2G为GPRS 电信的2G为CD
            int sub = netInfo.getSubtype();
            switch (sub) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    // The label is getExtraInfo() plus a generation suffix; a null extra info
                    // concatenates as "null", giving "null2g".
                    type = netInfo.getExtraInfo() + "2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    type = netInfo.getExtraInfo() + "2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    type = netInfo.getExtraInfo() + "3g";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    // CDMA and EVDO subtypes return fixed Chinese labels instead of the extra
                    // info.
                    type = "电信2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    type = "电信3g";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    // 4G网络
                    type = netInfo.getExtraInfo();
                    break;
                default:
                    type = "unknown";
                    break;
            }
        } else {
            // 连接错误
            type = "";
        }
        return type;
    }

    /**
     * 判断网络是否可用。
     * <p/>
     * 需要权限{@code android.Manifest.permission#ACCESS_NETWORK_STATE}
     *
     * @param context The context.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Uses the active network, so this can be true while getNetworkType returns the empty
        // string, for example on Wi-Fi.
        return ni != null && ni.isAvailable();
    }

}
