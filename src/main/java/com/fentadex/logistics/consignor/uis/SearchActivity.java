/*
 * Shows the search screen: creation only inflates activity_search on the common fragment-activity
 * base and adds no logic of its own.
 */
package com.fentadex.logistics.consignor.uis;

import android.os.Bundle;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonFragmentActivity;

public class SearchActivity extends CommonFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }
}
