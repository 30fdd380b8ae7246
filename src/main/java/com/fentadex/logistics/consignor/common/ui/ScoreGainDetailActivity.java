/*
 * Shows the score gain detail screen; onCreate only sets its layout after CommonFragmentActivity's
 * own setup.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.os.Bundle;

import com.fentadex.logistics.consignor.R;

public class ScoreGainDetailActivity extends CommonFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_score_gain_detail);
    }
}
