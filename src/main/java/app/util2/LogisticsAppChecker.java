/*
 * Detects and launches two companion apps identified by fixed package names. Both checks scan the
 * full list of installed packages and log the match's name and versionCode under the tag "TAG".
 * The logistics check also requires versionCode above 287, while the consignor check needs only
 * the package. The launch methods start each app's WelcomeActivity by explicit class name, so
 * startActivity throws ActivityNotFoundException if the app or class is absent.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.util.List;

public class LogisticsAppChecker {

	/**
	 * 判断物流版的App是否已安装，并版本号大于287
	 * 
	 * @param context
	 */
	public static boolean isLogisticsAppNewVersion(Context context) {
		List<PackageInfo> packages = context.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			if (packageInfo.packageName
					.equals("com.fentadex.logistics")) {
				String tag = "TAG";
				String appName = packageInfo.packageName;
				int appVersion = packageInfo.versionCode;
				Log.i(tag, "name:" + appName + ",version:" + appVersion);
				// Version 287 itself gives false. A newer build, 288 or above, is needed.
				if (appVersion > 287) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断货主版的App是否已安装
	 * 
	 * @param context
	 */
	public static boolean isConsignorAppInstalled(Context context) {
		List<PackageInfo> packages = context.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			if (packageInfo.packageName
					.equals("com.fentadex.logistics.consignor")) {
				String tag = "TAG";
				String appName = packageInfo.packageName;
				
				int appVersion = packageInfo.versionCode;
				Log.i(tag, "name:" + appName + ",version:" + appVersion);
				// Any installed version counts. The versionCode is only logged.
				return true;
			}
		}
		return false;
	}

	/**
	 * 打开物流版的App
	 * 
	 * @param activity
	 */
	public static void launchLogisticsApp(Activity activity) {
		Intent logisticsIntent = new Intent();
		logisticsIntent.setClassName("com.fentadex.logistics",
				"com.fentadex.logistics.common.ui.WelcomeActivity");
		activity.startActivity(logisticsIntent);
	}

	/**
	 * 打开货主版的App
	 * @param activity
     */
	public static void launchConsignorApp(Activity activity) {
		Intent intent=new Intent();
		intent.setClassName("com.fentadex.logistics.consignor",
				"com.fentadex.logistics.consignor.common.ui.WelcomeActivity");
		activity.startActivity(intent);

	}
}
