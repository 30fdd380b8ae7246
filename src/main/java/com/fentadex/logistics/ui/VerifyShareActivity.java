/*
 * Shows a back button and a share button. Share maps the launch EXTRA_TYPE to a share scene and
 * opens ShareActivity with it. TYPE_FIRST gives scene 1 and TYPE_SECOND scene 2, each tracked as a
 * shareToAuth tap from "verify"; any other type, or a missing extra read as -1, leaves the scene
 * at -1 and the click does nothing. Back just finishes.
 */
package com.fentadex.logistics.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lib.xiwei.common.statistics.StatEvent;
import com.lib.xiwei.common.statistics.StatTracker;
import com.fentadex.logistics.consignor.R;

public class VerifyShareActivity extends Activity {

    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;

    public static final String EXTRA_TYPE = "arg_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_share);

        findViewById(R.id.btn_back).setOnClickListener(backClickListener);
        findViewById(R.id.btn_share).setOnClickListener(shareClickListener);

    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int scene = -1;
            // The type is read from the launch intent on each click, not cached in onCreate.
            switch (getIntent().getIntExtra(EXTRA_TYPE, -1)) {
                case TYPE_FIRST:
                    StatTracker.getInstance().track(new StatEvent().tap().page("share").element("shareToAuth").param("from", "verify"));
                    scene = 1;
                    break;
                case TYPE_SECOND:
                    StatTracker.getInstance().track(new StatEvent().tap().page("share").element("shareToAuth").param("from", "verify"));
                    scene = 2;
                    break;
            }
            // Only the two known types reach this point with a scene; ShareActivity would also
            // finish at once on a negative scene.
            if (scene != -1) {
                startActivity(new Intent(VerifyShareActivity.this, ShareActivity.class)
                        .putExtra(ShareActivity.EXTRA_SCENE, scene));
            }
        }
    };

}
