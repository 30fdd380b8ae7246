/*
 * Presents the ID verification dialog. The base class supplies the input field, the submit button
 * and the verify request, and this subclass only picks the layout and toggles the error_commit
 * view: visible on failure, invisible when a submit starts.
 */
package com.fentadex.commonbusiness.defense;

import android.os.Bundle;
import android.view.View;

import com.fentadex.logistics.consignor.R;

public class IDVerifyDlgActivity extends VerificationDlgActivity {

    private View errorCommitView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dialog_id_verify;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        errorCommitView = findViewById(R.id.error_commit);
        errorCommitView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showError(String message) {
        errorCommitView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void resetError() {
        errorCommitView.setVisibility(View.INVISIBLE);
    }
}
