/*
 * Builds crash reports: collectDeviceInfo fills an ErrorReport with Build fields, the current time
 * and the app's version name, recordThrowable adds a stack trace, and toString turns the report
 * into a JSON string.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

import com.fentadex.logistics.consignor.R;

public class DeviceInfo
{
  public static boolean isDebugEnabled(Context context)
  {
    // True only when the debug_flag string resource is exactly "1".
    return context.getString(R.string.debug_flag).equals("1");
  }

  public static ErrorReport collectDeviceInfo(Context ctx)
  {
    ErrorReport crashReport = new ErrorReport();
    StringBuilder deviceInfoSB = new StringBuilder();

    // The device string is one comma-separated line of label: value pairs, from BOARD through
    // VERSION.SDK_INT.
    deviceInfoSB.append(new StringBuilder("BOARD: ").append(Build.BOARD).toString()).append(new StringBuilder(", BRAND: ").append(Build.BRAND).toString());

    deviceInfoSB.append(new StringBuilder(", MANUFACTURER: ").append(Build.MANUFACTURER).toString()).append(new StringBuilder(", MODEL: ").append(Build.MODEL).toString());

    deviceInfoSB.append(new StringBuilder(", PRODUCT: ").append(Build.PRODUCT).toString()).append(new StringBuilder(", RADIO: ").append(Build.RADIO).toString());

    deviceInfoSB.append(new StringBuilder(", RADITAGSO: ").append(Build.TAGS).toString()).append(new StringBuilder(", TIME: ").append(Build.TIME).toString());

    deviceInfoSB.append(new StringBuilder(", TYPE: ").append(Build.TYPE).toString()).append(new StringBuilder(", USER: ").append(Build.USER).toString());

    deviceInfoSB.append(new StringBuilder(", VERSION.RELEASE: ").append(Build.VERSION.RELEASE).toString()).append(new StringBuilder(", VERSION.CODENAME: ").append(Build.VERSION.CODENAME).toString());

    deviceInfoSB.append(new StringBuilder(", VERSION.INCREMENTAL: ").append(Build.VERSION.INCREMENTAL).toString()).append(new StringBuilder(", VERSION.SDK_INT: ").append(Build.VERSION.SDK_INT).toString());

    crashReport.device = deviceInfoSB.toString();
    // Time is taken in epoch milliseconds when the report is collected.
    crashReport.time = System.currentTimeMillis();
    try {
      PackageManager pm = ctx.getPackageManager();
      PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
      crashReport.softwareVersion = ("VER->" + pi.versionName);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return crashReport;
  }

  public static class ErrorReport {
    public String device;
    /**
     * Stays null until recordThrowable is called.
     */
    public String message;
    public long time;
    public String softwareVersion;

    public String toString()
    {
      // org.json drops a key whose value is null, so a report without recordThrowable has no "msg"
      // field.
      JSONObject json = new JSONObject();
      String jsonString = "";
      try {
        json.put("device", this.device);
        json.put("msg", this.message);
        json.put("time", this.time);
        json.put("softwareVersion:", this.softwareVersion);

        jsonString = json.toString();
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return jsonString;
    }

    public void recordThrowable(Throwable ex) {
      this.message = stackTraceOf(ex);
    }

    /**
     * Wraps the trace in CRLF pairs; if printing throws, the placeholder text is returned instead.
     */
    private String stackTraceOf(Throwable ex) {
      String errorReport = "bad getErrorInfoFromException";
      try
      {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        errorReport = "\r\n" + writer.toString() + "\r\n";
      }
      catch (Exception e) {
      }
      return errorReport;
    }
  }
}
