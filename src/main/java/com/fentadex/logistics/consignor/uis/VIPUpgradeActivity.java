/*
 * Shows the VIP upgrade screen on the plain Activity base. The title comes from resources, the
 * title-bar back button goes to VipUpgradeBackListener, and the call-service button gets the
 * VIP-specific label.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.CallServiceCenterButton;

public class VIPUpgradeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_upgrade);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.vip_title);
        findViewById(R.id.btn_title_left_img).setOnClickListener(new VipUpgradeBackListener(this));
        CallServiceCenterButton callService = ((CallServiceCenterButton) findViewById(R.id.btn_call));
        callService.setBtnText(getString(R.string.call_service_for_vip));
    }
}
