package witness;

import android.app.Activity;

import com.fentadex.logisitcs.lib.websdk.WebLauncher;
import com.fentadex.logistics.util.UrlHelper;

/**
 * Opens the web pages of a witnessed order.
 */
public class WitnessHelper {

    public static void startComplain(Activity activity, WitnessOrderResp resp) {
        open(activity, "投诉", resp.complainUrl);
    }

    public static void viewProtocol(Activity activity, WitnessOrderResp resp) {
        open(activity, "运输协议", resp.protocolUrl);
    }

    private static void open(Activity activity, String title, String url) {
        activity.startActivity(WebLauncher.buildIntent(new WebLauncher.LaunchBuilder(activity)
                .title(title).url(UrlHelper.buildUrl(url))));
    }
}
