package api;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.confirm.Settings2;
import app.util4.Logger;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import org.json.JSONObject;

/**
 * 版本检查
 *
 */
public class VersionApi {
	private static VersionApi instance = new VersionApi();

	public static VersionApi getInstance() {
		return instance;
	}

    private static final String TAG = VersionApi.class.getSimpleName();

	public Settings2 checkVersion(String signature) throws Exception {
		Logger.info("Signature", signature);
		JSONObject jsonObj = DownloadApi.getInstance().login(getVersionCode(), signature);
		int result = jsonObj.getInt("result");
		// -14 and -201 still carry version info
		if ((result == 1) || (result == -14) || (result == -201)) {
			Settings2 settings = new Settings2();
			settings.setTitle(jsonObj.getString("description"));
			settings.setPriority(Integer.parseInt(jsonObj.getString("latestVersion")));
			settings.setSubtitle(jsonObj.getString("versionName"));
			settings.setUrl(jsonObj.getString("downloadUrl"));
			if (result == -14) {
				settings.setHidden(true);
			}
			if (result == -201) {
				settings.setEnabled(false);
			}
			return settings;
		} else {
			throw new ResultCodeException(result, jsonObj.optString("errorMsg"));
		}
	}

	public static int getVersionCode() {
		int rstVersionCode = -1;
		try {
			PackageManager manager = LogisticsConsignorApplication.getInstance().getPackageManager();
			PackageInfo info = manager.getPackageInfo(LogisticsConsignorApplication.getInstance().getPackageName(), 0);
			rstVersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return rstVersionCode;
	}

	public static String getVersionName() {
		String rstVersionName = null;
		try {
			PackageManager manager = LogisticsConsignorApplication.getInstance().getPackageManager();
			PackageInfo info = manager.getPackageInfo(LogisticsConsignorApplication.getInstance().getPackageName(), 0);
			rstVersionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return rstVersionName;
	}
}
