/*
 * Shows a fixed notice screen with its title taken from resources. The title-bar back button is
 * handled by VipNoTimesBackListener, and the screen extends the plain Activity rather than the
 * common base.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

public class VIPNoTimesActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_no_times);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.vip_no_times_title);
        findViewById(R.id.btn_title_left_img).setOnClickListener(new VipNoTimesBackListener(this));
    }
}
