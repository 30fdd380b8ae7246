/*
 * Publishes the form's goods through GoodsManager and turns the returned map into UI: a page-view
 * broadcast when ids come back, then a success or points dialog, or handling of a result-code
 * error. doInBackground calls requestPublish, and onResult casts the map and passes it with any
 * exception to handleResponse. Both dialogs finish the form when they are confirmed or dismissed.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2.AlertDialogBuilder;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import app.consignor.api.GoodsManager;
import task.ResultAsyncTask;
import app.util4.UiUtils;

import java.util.HashMap;

/** async task to publish goods */
class PublishTask extends ResultAsyncTask
{

    /**
     * Form whose goods, hub city ids and auto-publish box make up the request, and which the
     * dialogs later finish.
     */
    final PublishFormActivity activity;

    PublishTask(PublishFormActivity a, Activity owner,
            int processMsgResId, int titleRes, boolean canCancel,
            boolean showProgress, boolean forceDismiss)
    {
        super(owner, processMsgResId, titleRes, canCancel, showProgress,
                forceDismiss);
        activity = a;
    }

    protected HashMap requestPublish() throws Exception
    {
        // The auto-publish box is read when the request is built, and its checked state is sent as
        // the boolean flag.
        return GoodsManager.getInstance().publishGoods(activity,
                activity.goods, activity.getHubCityIds(),
                activity.autoPublishCheckBox.isChecked() ? true : false);
    }

    @Override
    protected Object doInBackground() throws Exception
    {
        return requestPublish();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onResult(Exception e, Object result) throws Exception
    {
        HashMap results = (HashMap) result;
        handleResponse(e, results);
    }

    @SuppressWarnings("unchecked")
    protected void handleResponse(Exception e, HashMap results)
            throws Exception
    {
        int result = 0;
        int points = 0;

        // A missing map or key counts as 0, so only a result of exactly 1 is a success; present
        // values must be Integer or the cast throws.
        result = results != null && results.get("result") != null ? ((Integer) results
                .get("result")).intValue() : 0;
        points = results != null && results.get("points") != null ? ((Integer) results.get("points"))
                .intValue() : 0;

        // The broadcast depends only on ids being present, so it can fire even when result is not
        // 1; a missing requestId becomes an empty string.
        if (results != null && results.get("ids") != null)
        {
            String reqId = results.get("requestId") == null ? "" : (String) results
                    .get("requestId");
            activity.sendPageViewBroadcast((String) results.get("ids"), reqId);
        }

        // Success is judged on result alone, even if e is set; when result is not 1 and e is null,
        // nothing is shown.
        if (result == 1)
        {
            // Zero or negative points give the plain success dialog; for example 0 takes this
            // branch while 30 takes the points dialog.
            if (points <= 0)
            {
                // 弹出提示成功框
                AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                builder.setOnDismissListener(new PublishSuccessDismissListener(
                        this));
                builder.setTitle(
                        activity.getResources().getString(R.string.publish_success))
                        .setPositiveButton(
                                activity.getResources().getString(R.string.ok),
                                new PublishSuccessConfirmListener(this)).show();
            }
            else
            {
                AlertDialogBuilder pointsDialogBuilder = new AlertDialogBuilder(
                        activity);
                pointsDialogBuilder.setTitle("恭喜你发货成功！");
                pointsDialogBuilder.setIconResId(R.drawable.ic_score);

                // With points = 120 the message starts "获得120积分", and the span below covers indices
                // 2 to 5, exactly the digits "120".
                String message = String.format("获得%s积分，更多积分等你来拿！", points);
                SpannableString sp = new SpannableString(message);

                ForegroundColorSpan span1 = new ForegroundColorSpan(
                        Color.parseColor("#ffec7d59"));

                // The start is the length of the "获得" prefix (2) and the end adds the digit count
                // of points; the format string must keep that prefix for the span to line up.
                sp.setSpan(span1, "获得".length(), "获得".length()
                        + ("" + points).length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                pointsDialogBuilder.setMessage(sp);

                pointsDialogBuilder.setOnDismissListener(new PublishScoreDismissListener(
                        this));
                pointsDialogBuilder.setPositiveButton("我知道了",
                        new PublishScoreConfirmListener(this));
                pointsDialogBuilder.show();
            }
        }
        else if (e != null)
        {
            // Any exception other than ResultCodeException is rethrown unchanged.
            if (!(e instanceof ResultCodeException))
            {
                throw e;
            }
            ResultCodeException codeException = (ResultCodeException) e;
            switch (codeException.getResultErrorCode())
            {
                // Code -13 opens the VIP upgrade page instead of failing; every other code is
                // rethrown.
                case -13:
                    UiUtils.openVipUpgradePage(activity);
                    break;
                default:
                    throw e;
            }
        }
    }

    @Override
    protected void onError(Exception e)
    {
        // Any failure that reaches onError ends in the same fixed publish-fail toast.
        UiUtils.showToast(activity, R.string.publish_fail);
    }

}
