/*
 * Exposes one JavaScript-callable method that records a tracking event for a native payment
 * request. It then passes the payment info and callback id to the provider given to the
 * constructor, if both are present.
 */
package com.fentadex.logisitcs.lib.websdk.implement;

import android.webkit.JavascriptInterface;

import com.fentadex.logisitcs.lib.websdk.Checks;
import com.fentadex.logisitcs.lib.websdk.EventTracker;

import nativepay.NativePay;

public class NativePaymentSupport {
  private NativePay.Provider nativePayProvider;

  public NativePaymentSupport(NativePay.Provider nativePayProvider) {
    this.nativePayProvider = nativePayProvider;
  }

  @JavascriptInterface
  public void startNativePay(String payInfo, String callbackId) {
    EventTracker.track(new EventTracker.EventBuilder(Checks.parse(payInfo).category).setType("h5_call_native").setAction("startNativePay").setExtra(Checks.parse(payInfo).extra).setParams(callbackId));
    // Tracking happens first, so the event is recorded even when the payment call is skipped.
    if (payInfo != null && nativePayProvider != null) {
      nativePayProvider.startPay(payInfo, callbackId);
    }
  }
}
