/*
 * Gathers diagnostic data for error reports. collectDeviceInfo fills an ErrorReport with a
 * comma-separated summary of Build fields, the current time and the app's version name. A caller
 * can then attach a stack trace with setErrorFrom and serialise the report with toString.
 * isDebugBuild checks whether the debug_flag string resource is exactly "1".
 */
package app.util4;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    public static boolean isDebugBuild(Context c) {
        // Any other value, such as "true" or "1" with surrounding spaces, counts as a non-debug
        // build.
        String flag = c.getString(R.string.debug_flag);
        return flag.equals("1");
    }

    /**
     * 获取设备信息
     * @return error report
     */
    public static ErrorReport collectDeviceInfo() {
        ErrorReport errorReport = new ErrorReport();
        String device = "";
        device += "BOARD: " + Build.BOARD;
        device += ", BRAND: " + Build.BRAND;
        device += ", MANUFACTURER: " + Build.MANUFACTURER;
        device += ", MODEL: " + Build.MODEL;
        device += ", PRODUCT: " + Build.PRODUCT;
        device += ", RADIO: " + Build.RADIO;
        device += ", RADITAGSO: " + Build.TAGS;
        device += ", TIME: " + Build.TIME;
        device += ", TYPE: " + Build.TYPE;
        device += ", USER: " + Build.USER;
        device += ", VERSION.RELEASE: " + Build.VERSION.RELEASE;
        device += ", VERSION.CODENAME: " + Build.VERSION.CODENAME;
        device += ", VERSION.INCREMENTAL: " + Build.VERSION.INCREMENTAL;
        device += ", VERSION.SDK_INT: " + Build.VERSION.SDK_INT;
        errorReport.device = device;
        errorReport.time = System.currentTimeMillis();
        // If the package lookup fails, the trace is printed and softwareVersion stays null, but
        // the report is still returned with device and time set.
        try {
            PackageManager pm = LogisticsConsignorApplication.getInstance().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(LogisticsConsignorApplication.getInstance().getPackageName(), 0);
            String versionName = pi.versionName;
            errorReport.softwareVersion = "VER->"+versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return errorReport;
    }

    /**
     * Report holder with public fields, filled in by collectDeviceInfo and setErrorFrom.
     */
    public static class ErrorReport {
        public String softwareVersion;

        public String device;

        public String msg;

        public long time;

        @Override
        public String toString() {
            // Serialises to a JSON object with the keys device, msg, time and softwareVersion. A
            // null field, such as msg before setErrorFrom, is left out because put with a null
            // value removes the key. If put throws, the result is an empty string.
            JSONObject object = new JSONObject();
            try {
                object.put("device", device);
                object.put("msg", msg);
                object.put("time", time);
                object.put("softwareVersion", softwareVersion);
                return object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * 记录异常的栈信息
         * @param ex 异常信息
         */
        public void setErrorFrom(Throwable ex) {
            msg = getStackTraceText(ex);
        }

        private String getStackTraceText(Throwable ex) {
            try {
                Writer writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                ex.printStackTrace(printWriter);
                return "\r\n" + writer.toString() + "\r\n";
            } catch (Exception e) {
                // 忽略，返回默认信息
            }
            // Reached only when printing the trace throws; for example, a null ex raises a
            // NullPointerException inside the try.
            return "bad getErrorInfoFromException";
        }
    }
}
