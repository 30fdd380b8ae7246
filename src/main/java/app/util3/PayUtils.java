/*
 * Wraps two payment flows: PayLauncher starts a payment through PayClient and reports through a
 * listener, while PayResultParser starts one through PayProxy and converts the returned Intent
 * into a PayResult.
 */
package app.util3;

import android.app.Activity;
import android.content.Intent;

import pay.PayClient;
import payproxy.PayProxy;

public class PayUtils {

	public static class PayLauncher {
		public static void launchPay(Activity activity, String srcData,
				PayClient.PayResultListener listener) {
			PayClient payClient = new PayClient();
			if (payClient != null) {
				payClient.launchPay(activity, srcData, listener);
			}
			return;
		}
	}

	public static class PayResultParser {
		public enum PayResult {
			success, fail, canceled
		};

		public static void launchPayWithResult(Activity activity,
				String paytoken, boolean test) {
			PayProxy.launch(activity, paytoken, test);
		}

		/**
		 * Reads the "pay_result" extra and compares it ignoring case, so "SUCCESS" gives success
		 * and "Fail" gives fail. A null Intent, "cancel" or any other value stays canceled.
		 */
		public static PayResult parsePayResult(Activity activity,
				int requestCode, int resultCode, Intent data) {
			PayResult payResult = PayResult.canceled;
			if (data == null) {
				payResult = PayResult.canceled;
			} else {
				/**
				 * 处理返回的支付结果
				 */
				String result = data.getExtras().getString("pay_result");
				if (result.equalsIgnoreCase("success")) {
					payResult = PayResult.success;
				} else if (result.equalsIgnoreCase("fail")) {
					payResult = PayResult.fail;
				} else if (result.equalsIgnoreCase("cancel")) {
					payResult = PayResult.canceled;
				}
			}
			return payResult;
		}
	}
}
