/*
 * Checks whether two fixed companion packages are installed and opens either app or one app's
 * market page. Detection scans the full installed-package list on each call.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.List;

public class InstalledAppUtils {

    public static boolean isMainAppInstalled(Context context){
        PackageManager packManager = context.getPackageManager();
        // 获取手机已经安装的package
        List<PackageInfo> packageList = packManager.getInstalledPackages(0);
        for (PackageInfo pak : packageList)
        {
            if (pak.packageName.equals("com.example.freight"))
            {
                Log.i("TAG", "name:" + pak.packageName + ",version:" + pak.versionCode) ;

                // Only a versionCode above 287 counts. A found version of 287 falls through, and
                // since package names are unique the scan then ends with false.
                if(pak.versionCode > 287)
                    return true ;
            }
        }

        return false ;
    }

    public static boolean isConsignorInstalled(Context context){
        PackageManager packManager = context.getPackageManager();
        // 获取手机已经安装的package
        List<PackageInfo> packageList = packManager.getInstalledPackages(0);
        for (PackageInfo pak : packageList)
        {
            if (pak.packageName.equals("com.example.freight.consignor"))
            {
                Log.i("TAG", "name:" + pak.packageName + ",version:" + pak.versionCode) ;

                // Any installed version counts here, unlike the version check in
                // isMainAppInstalled.
                return true ;
            }
        }

        return false ;
    }

    /**
     * Opens the carrier app's page in the app market.
     */
    public static void downloadCarrierApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.example.freight"));
        // NEW_TASK lets this start from a non-Activity context; if no app handles market: URIs,
        // startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchMainApp(Activity activity){
        Intent intent = new Intent();
        // An explicit component launch. If the package or activity is absent, startActivity throws
        // ActivityNotFoundException, so isMainAppInstalled can be checked first.
        intent.setClassName("com.example.freight", "com.example.freight.common.ui.WelcomeActivity");
        activity.startActivity(intent);
    }

    public static void launchConsignor(Activity activity){
        Intent intent = new Intent();
        intent.setClassName("com.example.freight.consignor", "com.example.freight.consignor.common.ui.WelcomeActivity");
        activity.startActivity(intent);
    }

}
