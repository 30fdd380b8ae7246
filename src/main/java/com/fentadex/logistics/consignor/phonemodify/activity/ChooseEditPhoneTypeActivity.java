/*
 * Lets the user choose whether to change the account phone through the old number or a new one,
 * opens the matching flow, and finishes on the back button. It also acts as a relay: an intent
 * from newIntent carries the committed flag, and handleIntent then forwards straight to
 * ModifyPhoneRequestCommittedActivity and finishes this screen. Depending on launch mode, an
 * existing instance may get that intent in onNewIntent instead of onCreate, so both paths call
 * handleIntent.
 */
package com.fentadex.logistics.consignor.phonemodify.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.consignor.R;

/**
 * 选择方式修改手机号
 */
public class ChooseEditPhoneTypeActivity extends CommonActivity {
    public static final String EXTRA_GO_TO_COMMITTED_PAGE = "go_to_committed_page";
    public static final String EXTRA_COMMITTED_PHONE = "committed_phone";

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_edit_phone);

        // The Unbinder is kept so that onDestroy can release the click listeners.
        unbinder = ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.modify_phone);
        // A plain launch carries no extras, so the flag reads false and the chooser stays on
        // screen.
        handleIntent(getIntent());
    }

    @OnClick({R.id.tv_use_old_phone, R.id.tv_use_new_phone, R.id.btn_title_left_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_use_old_phone:
                startActivity(new Intent(this, ModifyPhoneWithOldPhoneActivity.class));
                break;
            case R.id.tv_use_new_phone:
                startActivity(new Intent(this, ModifyPhoneWithNewPhoneActivity.class));
                break;
            case R.id.btn_title_left_img:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unbind throws if called twice, so this relies on onDestroy running once per instance.
        unbinder.unbind();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A missing flag defaults to false. The phone may be null, and the committed page's
        // newIntent then leaves its extra out.
        boolean goToCommittedPage = intent.getBooleanExtra(EXTRA_GO_TO_COMMITTED_PAGE, false);
        String phone = intent.getStringExtra(EXTRA_COMMITTED_PHONE);
        if (goToCommittedPage) {
            startActivity(ModifyPhoneRequestCommittedActivity.newIntent(this, phone));
            // Finishing here means back from the committed page does not return to this chooser.
            finish();
        }
    }

    public static Intent newIntent(Activity activity, String committedPhone) {
        Intent intent = new Intent(activity, ChooseEditPhoneTypeActivity.class);
        intent.putExtra(EXTRA_GO_TO_COMMITTED_PAGE, true);
        intent.putExtra(EXTRA_COMMITTED_PHONE, committedPhone);
        // CLEAR_TOP removes activities that sit above an existing chooser in the task, such as the
        // old-phone flow calling openEditPhoneTypeChooser, before this intent is delivered.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
