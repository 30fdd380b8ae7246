/*
 * Wraps two payment entry points and turns a returned Intent into one of three results. PayStarter
 * passes an activity, source id and listener to a new PayClient, and PayManager forwards a payment
 * URL and production flag to PayProxy. parseResult reads the "pay_result" string extra from the
 * Intent delivered back to the activity.
 */
package app.pay;

import android.app.Activity;
import android.content.Intent;

import pay.PayClient;
import payproxy.PayProxy;

public class PayFacade {

	
	
	public static class PayStarter{
		public static void start(Activity activity, String sourceId, PayClient.PayResultListener listener){
			PayClient payClient = new PayClient();
			if(payClient!=null){
				payClient.launchPay(activity, sourceId, listener);
			}
		}
	}
	
	/**
	 * 支付管理器
	 */
	public static class PayManager{
		
		
		public static void startPay(Activity activity, String payUrl, boolean isProduction){
			PayProxy.launch(activity, payUrl, isProduction);
		}
		
		
		/**
		 * 解析支付结果 ，无论哪个支付都需要统一
		 */
		public static PayResult parseResult(Activity activity, int requestCode, int resultCode, Intent data){
			// Null data gives canceled, and so does an extra other than success, fail or cancel
			// (compared ignoring case). requestCode and resultCode are not read.
			PayResult payResult = PayResult.canceled;
			
			if(data==null){
				payResult = PayResult.canceled;
			}else{			
				String resultCodeStr = data.getExtras().getString("pay_result");
				if(resultCodeStr.equalsIgnoreCase("success")){
					payResult = PayResult.success;
				}else if(resultCodeStr.equalsIgnoreCase("fail")){
					payResult = PayResult.fail;
				}else if(resultCodeStr.equalsIgnoreCase("cancel")){
					payResult = PayResult.canceled;
				}
			}
			return payResult;
		}
		
		public static enum PayResult {
           success,
           fail,
           canceled,
			
		}
	}
	
}
