/*
 * Runs getPoints for the given phone in the background and casts the result to a HashMap in
 * onResult. handlePromoteResult takes one of three paths. A null map leads to an error alert
 * chosen by result code. A positive "points" value leads to a congratulation dialog with the
 * number highlighted. Zero or a negative value leads to the activity's plain success message.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.consignor.api.UserService;
import app.util4.UiUtils;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;
import task.BaseProgressTask;

import java.util.HashMap;

/**
 * Reports a user by phone number and shows the points earned, or a message chosen by result code.
 */
class PromoteTask extends BaseProgressTask {

    final PromoteActivity activity;
    /**
     * Phone number of the reported user, fixed when the task is built.
     */
    final String phone;

    PromoteTask(PromoteActivity activity, Activity owner,
                int messageStringRes, int titleStringRes,
                boolean autoCancel, boolean blocking,
                boolean cacheable, String phone) {
        super(owner, messageStringRes, titleStringRes,
                autoCancel, blocking, cacheable);
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    protected void onResult(Exception error, Object returnValue) throws
            Exception {
        handlePromoteResult(error, (HashMap) returnValue);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return requestPromote();
    }

    protected HashMap requestPromote() throws Exception {
        return UserService.getInstance().getPoints(activity.getBaseContext(), phone);
    }

    protected void handlePromoteResult(Exception error, HashMap returnValue)
            throws Exception {

        // Only a null map is treated as failure. A non-null map must hold an Integer under
        // "points".
        if (returnValue == null) {

            String errorMessage;
            if (error != null) {
                if (error instanceof ResultCodeException) {
                    ResultCodeException codeError = (ResultCodeException) error;
                    // Codes -13, -4, -9 and -10 use resource strings, and -15 and -12 use fixed
                    // texts. Every other code shows the server's message.
                    if (codeError.getResultErrorCode() == -13) {
                        errorMessage = activity.getString(R.string.check_fail_auth_fail_for_check_auth);
                    } else if (codeError.getResultErrorCode() == -4) {
                        errorMessage = activity.getString(R.string.promote_time_out);
                    } else if (codeError.getResultErrorCode() == -9) {
                        errorMessage = activity.getString(R.string.promote_duplicate);
                    } else if (codeError.getResultErrorCode() == -10) {
                        errorMessage = activity.getString(R.string.promote_no_exist);
                    } else if (codeError.getResultErrorCode() == -15) {
                        errorMessage="所上报用户尚未认证，上报失败！";
                    } else if(codeError.getResultErrorCode() == -12){
                        errorMessage="上报次数过多！";
                    }else {
                        errorMessage = codeError.getMessage();
                    }
                } else {
                    // A failure without a result code is rethrown, so the base task handles it.
                    throw error;
                }
            } else {
                // A null map with no exception shows search_fail.
                errorMessage = activity.getString(R.string.search_fail);
            }

            UiUtils.showAlertDialog(errorMessage, activity);
        } else {

            Integer score = (Integer)returnValue.get("points");

            if (score > 0) {

                AlertDialog2.AlertDialogBuilder builder = new
                        AlertDialog2.AlertDialogBuilder(activity);
                builder.setTitle("恭喜你上报成功！");
                builder.setIconResId(R.drawable.ic_score);
                // %s formats the Integer through toString, so 15 yields the digits "15" in the
                // message.
                final String message = String.format("获得%s积分，更多积分等你来拿！", score);
                SpannableString ss = new SpannableString(message);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.
                        parseColor("#ffec7d59"));
                // start and end are both the length of the two-character prefix, 2. The span
                // therefore runs from index 2 to 2 plus the digit count. For a score of 15 it
                // covers indices 2 to 4, the digits only.
                int start = "获得".length();
                int end = "获得".length();
                ss.setSpan(colorSpan, start, end + ("" + score).length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setMessage(ss);

                builder.setPositiveButton("我知道了", new
                        PromoteScoreDialogListener(this));

                builder.show();

            } else {
                // A zero or negative score skips the dialog.
                activity.showSubmitSuccess();
            }

        }
    }

    @Override
    protected void onError(Exception error) {
        UiUtils.showAlertMessage(R.string.check_fail, activity);
    }

}
