/*
 * Result screen for a withdrawal, driven by the boolean "result" extra, which defaults to false
 * when absent. onCreate reads the extra before updating the views, so the branch sees the
 * delivered value. Success shows the success layout and title, and anything else shows the failure
 * image and attention title. The view fields are bound from their ViewInject ids, and the activity
 * registers itself with the application on create and removes itself on destroy.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class WithdrewActivity extends FinalActivity {

    boolean withdrawSuccess = false;

    @ViewInject(id = R.id.layout_withdraw_success)
    private ViewGroup successLayout;
    @ViewInject(id = R.id.img_withdraw_fail)
    private ImageView withdrawFailImage;
    @ViewInject(id = R.id.tv_title)
    private TextView titleView;
    @ViewInject(id = R.id.btn_title_left_img)
    private ImageView backButtonImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrew);

        readResultExtra();
        updateResultView();

        LogisticsConsignorApplication.getInstance().pushActivity(this);
    }

    private void updateResultView() {
        if(withdrawSuccess) {
            successLayout.setVisibility(View.VISIBLE);
            titleView.setText(R.string.withdraw_success);
        } else {
            withdrawFailImage.setVisibility(View.VISIBLE);
            titleView.setText(R.string.withdraw_attention);
        }
        // The back image in the title bar closes the screen in either outcome.
        backButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogisticsConsignorApplication.getInstance().removeActivity(this);
    }

    private void readResultExtra() {
        withdrawSuccess = getIntent().getBooleanExtra("result", false);
    }
}
