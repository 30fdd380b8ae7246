package router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fentadex.logisitcs.lib.websdk.WebLauncher;
import com.fentadex.logistics.consignor.comment.CommentActivity;
import com.fentadex.logistics.consignor.driverprofile.DriverProfileActivity;
import com.fentadex.logistics.consignor.order.OrderDetailActivity;
import com.fentadex.logistics.consignor.order.orderlist.MyOrderListActivity;
import com.fentadex.logistics.consignor.uis.ConsignorMainTabsActivity;
import com.fentadex.logistics.consignor.uis.MyTruckParkActivity;
import com.fentadex.logistics.consignor.usercenter.account.UserAccountActivity;
import com.fentadex.logistics.consignor.usercenter.account.bank.AddBankCardActivity;

/**
 * Turns an in-app link "ymm://view/PAGE?params" into the Intent of the screen that shows PAGE.
 */
public class SchemeRouter {

    private static final String SCHEME = "ymm";
    private static final String HOST = "view";

    /**
     * Null when the link is not an in-app link or names a page that has no screen here.
     */
    public static Intent resolve(Context context, Uri uri) {
        if (uri == null || !SCHEME.equals(uri.getScheme()) || !HOST.equals(uri.getHost())) {
            return null;
        }
        String page = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
        switch (page) {
            case "web":
                String url = uri.getQueryParameter("url");
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                return WebLauncher.buildIntent(new WebLauncher.LaunchBuilder(context)
                        .title(uri.getQueryParameter("title")).url(url));
            case "main":
                return new Intent(context, ConsignorMainTabsActivity.class);
            case "account":
                return UserAccountActivity.createIntent(context);
            case "orders":
                return MyOrderListActivity.buildIntent(context);
            case "order":
                return OrderDetailActivity.buildIntent(context, number(uri, "id"));
            case "comment":
                return CommentActivity.newIntent(context, number(uri, "order_id"));
            case "driver":
                return DriverProfileActivity.createIntent(context, number(uri, "id"));
            case "bindbankcard":
                return AddBankCardActivity.createAddIntent(context);
            case "contacts":
                return new Intent(context, MyTruckParkActivity.class);
            default:
                return null;
        }
    }

    private static long number(Uri uri, String name) {
        try {
            return Long.parseLong(uri.getQueryParameter(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
