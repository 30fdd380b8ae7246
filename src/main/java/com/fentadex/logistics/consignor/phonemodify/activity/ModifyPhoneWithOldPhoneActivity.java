/*
 * Hosts the two-step phone change that goes through the old number. onCreate sets the title and
 * shows step one, and showStepTwo swaps in step two with the old phone in its arguments. Two
 * further exits exist. goToLogin clears the login and restarts at the login screen in a fresh
 * task. openEditPhoneTypeChooser returns to ChooseEditPhoneTypeActivity with a committed phone,
 * and the chooser then forwards to the request committed page. The activity acts as its own click
 * listener, used only for the title bar back button.
 */
package com.fentadex.logistics.consignor.phonemodify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.LoginVerifyActivity;
import com.fentadex.logistics.consignor.common.ui.SettingsActivity;
import com.fentadex.logistics.consignor.phonemodify.fragment.ModifyPhoneWithOldPhoneStepOneFragment;
import com.fentadex.logistics.consignor.phonemodify.fragment.ModifyPhoneWithOldPhoneStepTwoFragment;

/**
 * 用旧手机号修改手机号
 */
public class ModifyPhoneWithOldPhoneActivity extends CommonActivity
        implements View.OnClickListener {
    private ModifyPhoneWithOldPhoneStepOneFragment stepOneFragment;
    private ModifyPhoneWithOldPhoneStepTwoFragment stepTwoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_with_old_phone);
        initTitle();
        initFragments();
    }

    private void initFragments() {
        // The back listener is set here rather than in initTitle, and onClick handles only this
        // id.
        findViewById(R.id.btn_title_left_img).setOnClickListener(this);
        stepOneFragment = new ModifyPhoneWithOldPhoneStepOneFragment();
        // Step two is built in advance so that showStepTwo can fill in its arguments later. A call
        // to showStepTwo before onCreate would hit a null field.
        stepTwoFragment = new ModifyPhoneWithOldPhoneStepTwoFragment();
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayout, stepOneFragment)
                    .commit();
        }
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.modify_phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Any id other than the back button falls through with no effect.
        switch (v.getId()) {
            case R.id.btn_title_left_img:
                finish();
                break;
        }
    }

    public void showStepTwo(String oldPhone) {
        Bundle bundle = new Bundle();
        // The key "old_phone" has to match what the step two fragment reads. Since replace adds no
        // back stack entry, back leaves the activity rather than returning to step one.
        bundle.putString("old_phone", oldPhone);
        stepTwoFragment.setArguments(bundle);
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
                    .replace(R.id.framelayout, stepTwoFragment)
                    .commit();
        }
    }

    /**
     * The login ends as on log-out, so the login screen asks for the (new) phone again.
     * CLEAR_TASK works only together with NEW_TASK. It clears the whole task before login starts,
     * so back cannot return to the phone change screens.
     */
    public void goToLogin() {
        SettingsActivity.clearLogin();
        Intent intent = new Intent(this, LoginVerifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openEditPhoneTypeChooser(String committedPhone) {
        // The chooser's intent carries CLEAR_TOP and the committed flag, so it clears this
        // activity if it sits above the chooser and then opens the committed page. For example,
        // the phone 13800001234 is shown there as 138****1234.
        startActivity(ChooseEditPhoneTypeActivity.newIntent(this, committedPhone));
    }
}
