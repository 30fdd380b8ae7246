/*
 * Opens the truck-park screen by inflating its layout on the shared fragment-activity base.
 */
package com.fentadex.logistics.consignor.uis;

import android.os.Bundle;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonFragmentActivity;

public class MyTruckParkActivity extends CommonFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_truck_park);

    }
}
