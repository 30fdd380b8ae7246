/*
 * Plain activity that shows the mock-exception layout and adds no logic of its own.
 */
package com.lorvonix.lib.lib_network_mock;

import com.fentadex.logistics.consignor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

public class MockExceptionActivity extends FragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_exception);
    }
}
