/*
 * A singleton around ConnectivityManager that reports connectivity, plus static helpers for
 * opening wireless settings and reading a debug resource flag. getInstance builds the instance
 * from the first Context it gets and reuses it afterwards, ignoring later contexts. The instance
 * methods rely on the ConnectivityManager captured by the constructor.
 */
package app.util2;

import com.fentadex.logistics.consignor.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetworkManager {

	private static NetworkManager instance;
	private ConnectivityManager connectivityManager;

	@SuppressWarnings("static-access")
	private NetworkManager(Context context) {
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static NetworkManager getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkManager(context);
		}

		return instance;
	}

	@SuppressWarnings("static-access")
	public boolean isNetworkAvailable() {
		NetworkInfo wifiNetworkInfo = connectivityManager
				.getNetworkInfo(connectivityManager.TYPE_WIFI);
		// Only Wi-Fi and mobile are checked; a missing type gives null and counts as false.
		// Connected or connecting on either one is enough.
		NetworkInfo mobileNetworkInfo = connectivityManager
				.getNetworkInfo(connectivityManager.TYPE_MOBILE);

		boolean bWifiAvailable = wifiNetworkInfo != null ? wifiNetworkInfo
				.isConnectedOrConnecting() : false;
		boolean bMobileAvailable = mobileNetworkInfo != null ? mobileNetworkInfo
				.isConnectedOrConnecting() : false;

		return bWifiAvailable || bMobileAvailable;
	}

	public String getNetworkTypeName() {
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			// With no active network, the fixed text "connection_lost" is returned instead of a
			// type name such as "WIFI".
			return "connection_lost";
		}
		
		return activeNetInfo.getTypeName();
	}
	
	public static void openWirelessSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivity(intent);
    }
	
	/**判断当前App执行DEBUG编译模式下远程服务器版本
	 */
	public static boolean isRemoteServerEnabled(Context context)
	{
		String isEnable=context.getResources().getString(R.string.remote_server_flag_when_debug);
		// True only when the remote_server_flag_when_debug resource is exactly "1".
		return isEnable.equals("1")?true:false ;
	}
	
}
