/*
 * Sends the suggestion text to FeedbackService with 6 as the second argument. The text is read
 * from the screen's edit field when the background step runs. A true answer shows a success dialog
 * whose OK button and cancel both finish the screen. A ResultCodeException shows its message,
 * other exceptions are rethrown to the task base, and a false answer shows submit_suggestion_fail.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.app.AlertDialog;

import app.consignor.api.FeedbackService;
import task.ResultAsyncTask;
import app.util4.UiUtils;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

class SubmitSuggestionTask extends ResultAsyncTask {
    final SuggestionActivity activity;

    SubmitSuggestionTask(SuggestionActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        this.handleSubmitResult(error, ((Boolean) result));
    }

    @Override
    protected Object doInBackground() throws Exception {
        return this.requestSubmit();
    }

    @Override
    protected void onError(Exception error) {
        // The isFinishing check keeps the failure dialog from opening on a screen that is already
        // closing.
        if(!this.activity.isFinishing()) {
            UiUtils.showAlertDialog(this.activity.getString(R.string.submit_suggestion_fail), this.activity);
        }
    }

    protected Boolean requestSubmit() throws Exception {
        return FeedbackService.getInstance().submitFeedback(this.activity.suggestionEdit.getText().toString(), 6);
    }

    protected void handleSubmitResult(Exception error, Boolean success) throws Exception {
        if(error == null && success.booleanValue()) {
            new AlertDialog.Builder(this.activity).setMessage(this.activity.getString(R.string.suggestion_submit_successful))
                    .setPositiveButton(R.string.ok, new SuggestionOkListener(this))
                    .setOnCancelListener(new SuggestionCancelListener(this)).show();
        }
        else if(error != null) {
            // Only ResultCodeException messages are shown to the user; anything else goes to the
            // base task's error path.
            if(!(error instanceof ResultCodeException)) {
                throw error;
            }

            UiUtils.showAlertDialog(error.getMessage(), this.activity);
        }
        else {
            UiUtils.showAlertDialog(this.activity.getString(R.string.submit_suggestion_fail), this.activity);
        }
    }
}
