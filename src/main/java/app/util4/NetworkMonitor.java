/*
 * Answers connectivity questions through a ConnectivityManager. It is fetched once, from the
 * Context given to the first getInstance call. Two static helpers open the system wireless
 * settings and read a debug flag resource.
 */
package app.util4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentadex.logistics.consignor.R;

/**
 * 网络监听类
 */
public class NetworkMonitor {
	private static NetworkMonitor instance;
	private ConnectivityManager connectivityManager;

	private NetworkMonitor(Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
	}

	public static NetworkMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkMonitor(context);
		}
		return instance;
	}

	/**
	 * 网络是否联通
	 */
	public boolean isNetworkConnected() {
		// Only Wi-Fi and mobile types are checked. A null NetworkInfo counts as not connected, and
		// either type connected is enough.
		NetworkInfo wifiInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean wifiConnected = false;
		if (wifiInfo != null) {
			wifiConnected = wifiInfo.isConnected();
		}
		boolean mobileConnected = false;
		if (mobileInfo != null) {
			mobileConnected = mobileInfo.isConnected();
		}
		return wifiConnected || mobileConnected;
	}

	/**
	 * 打开手机无线设置页面
	 */
	public static void openWirelessSettings(Activity activity) {
		activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
	}

	public static boolean isRemoteServerDebug(Context context) {
		String debugFlag =context.getResources().getString(R.string.remote_server_flag_when_debug);
		// Only the exact text "1" turns the flag on; "true" or " 1" do not.
		return debugFlag.equals("1") ;
	}

}
