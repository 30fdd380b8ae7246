package verify;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fentadex.logistics.consignor.service.log.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The permissions of this app that the user has granted.
 */
public class PermissionHelper {

    /**
     * The granted permissions among those the manifest requests; null when the package can't be
     * read.
     */
    public static List<String> collect(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        List<String> granted = new ArrayList<>();
        if (info.requestedPermissions != null) {
            for (String permission : info.requestedPermissions) {
                if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                }
            }
        }
        return granted;
    }

    /**
     * Logs the granted permissions of the user with this phone. A null list is logged as empty.
     */
    public static void report(List<String> permissions, String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("permissions", permissions == null ? "" : TextUtils.join(",", permissions));
        LogHelper.getInstance().reportInfo("permission", "granted", params);
    }
}
