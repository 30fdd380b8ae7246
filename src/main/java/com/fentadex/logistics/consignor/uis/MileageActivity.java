/*
 * Opens the mileage query screen by inflating its layout on the shared fragment-activity base; any
 * further behaviour comes from that layout and its fragments.
 */
package com.fentadex.logistics.consignor.uis;

import android.os.Bundle;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonFragmentActivity;

/**
 * 路程查询的入口
 */
public class MileageActivity extends CommonFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mileage);
    }
}
