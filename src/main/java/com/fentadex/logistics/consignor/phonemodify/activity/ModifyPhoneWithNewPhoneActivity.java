/*
 * Hosts the two-step phone change that goes through a new number. onCreate sets up the title bar
 * and places the step one fragment in the frame, and showStepTwo later replaces it with step two,
 * passing the old phone as an argument. Both fragments are created in showStepOne, so showStepTwo
 * works only after onCreate; before that, stepTwoFragment is null. The title bar's right button
 * offers a contact with customer service.
 */
package com.fentadex.logistics.consignor.phonemodify.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.servicecall.ServiceCaller;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.phonemodify.fragment.ModifyPhoneWithNewPhoneStepOneFragment;
import com.fentadex.logistics.consignor.phonemodify.fragment.ModifyPhoneWithNewPhoneStepTwoFragment;

/**
 * 填写新手机号修改手机号
 */
public class ModifyPhoneWithNewPhoneActivity extends CommonActivity {
    ModifyPhoneWithNewPhoneStepOneFragment stepOneFragment;
    ModifyPhoneWithNewPhoneStepTwoFragment stepTwoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_with_new_phone);
        initTitleBar();
        showStepOne();
    }

    private void showStepOne() {
        // One pair of fragments is made per onCreate, and showStepTwo reuses this stepTwoFragment
        // instead of building a new one.
        stepOneFragment = new ModifyPhoneWithNewPhoneStepOneFragment();
        stepTwoFragment = new ModifyPhoneWithNewPhoneStepTwoFragment();
        // No fragment is added once the activity is already finishing.
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayout, stepOneFragment)
                    .commit();
        }
    }

    private void initTitleBar() {

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.modify_phone));

        Button rightButton = (Button) findViewById(R.id.btn_title_right_text);
        rightButton.setText(getString(R.string.contact_client_service));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity itself is passed to ServiceCaller.callService as the context for
                // the service call.
                ServiceCaller.callService(ModifyPhoneWithNewPhoneActivity.this);
            }
        });

        findViewById(R.id.btn_title_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showStepTwo(String oldPhone) {
        // The key "old_phone" has to match the key that the step two fragment reads from its
        // arguments.
        Bundle bundle = new Bundle();
        bundle.putString("old_phone", oldPhone);
        // Arguments are set before the transaction, because a fragment that is already added and
        // has saved state rejects setArguments.
        stepTwoFragment.setArguments(bundle);
        if (!isFinishing()) {
            // The new step slides in from the right while the old one leaves to the left. No back
            // stack entry is added, so back leaves the activity instead of returning to step one.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
                    .replace(R.id.framelayout, stepTwoFragment)
                    .commit();
        }
    }
}
