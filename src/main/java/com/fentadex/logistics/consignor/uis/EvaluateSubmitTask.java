/*
 * Submits the written comment with the activity's score, orderId and isCargoMode through
 * AccountRepository and reacts to the returned map. handleEvaluationResult reads its success and
 * points entries. Success with no points shows a toast and closes the screen with RESULT_OK.
 * Success with points shows an AlertDialog2 whose button closes it the same way through
 * EvaluateSuccessDialogListener.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.consignor.api.AccountRepository;
import app.util4.UiUtils;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;
import task.BaseActivityTask;

import java.util.HashMap;

class EvaluateSubmitTask extends BaseActivityTask {
    final String comment;
    final EvaluateActivity activity;

    /**
     * Only comment is captured here; score, orderId and isCargoMode are read from the activity
     * when the background call runs.
     */
    EvaluateSubmitTask(EvaluateActivity activity, Activity host, String comment) {
        super(host);
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    protected void onResult(Exception exception, Object result) throws Exception {
        handleEvaluationResult(exception, (HashMap) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return submitEvaluation();
    }

    protected HashMap submitEvaluation() throws Exception {
        return AccountRepository.getProvider().submitComment(this.activity, this.comment, this.activity.score, this.activity.orderId, this.activity.isCargoMode);
    }

    protected void handleEvaluationResult(Exception exception, HashMap result) throws Exception {
        boolean success = false;
        // A missing entry keeps its default, so a map without success counts as a failure and one
        // without points as 0 points.
        if (result.get("success") != null) {
            success = ((Boolean) result.get("success")).booleanValue();
        }
        int points = 0;
        if (result.get("points") != null) {
            points = ((Integer) result.get("points")).intValue();
        }
        if (success) {
            // Zero or negative points take the toast path.
            if (points <= 0) {
                UiUtils.showToast(this.activity, "评价成功！");
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
            } else {
                AlertDialog2.AlertDialogBuilder dialogBuilder = new AlertDialog2.AlertDialogBuilder(this.activity);
                dialogBuilder.setTitle("恭喜你评价成功！");
                dialogBuilder.setIconResId(R.drawable.ic_score);
                String message = String.format("获得%s积分，更多积分等你来拿！", new Object[]{Integer.valueOf(points)});
                SpannableString spannable = new SpannableString(message);
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#ffec7d59"));
                // The span covers just the number. For 120 points, start is 2 and end is 3 + 2 =
                // 5.
                int start = "获得".length();
                int end = ("" + points).length() + "获得".length();
                // SPAN_EXCLUSIVE_INCLUSIVE colours only the digits, and would also take in text
                // inserted right after the number.
                spannable.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                dialogBuilder.setMessage(spannable);
                dialogBuilder.setPositiveButton("我知道了", new EvaluateSuccessDialogListener(this));
                dialogBuilder.show();
            }
        } else if (exception != null) {
            throw exception;
        } else {
            UiUtils.showToast(this.activity, "评价失败！");
        }
    }

    @Override
    protected void onError(Exception exception) {
        UiUtils.showToast(this.activity, "评价失败！");
    }
}
