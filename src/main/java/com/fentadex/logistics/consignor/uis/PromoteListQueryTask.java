/*
 * Syncs promotions from the server into the local store, then shows the first local page.
 * queryPromotes fetches everything newer than the latest stored update time and returns rows 0 to
 * 19. handleQueryResult either replaces the list or shows an error chosen by result code.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.consignor.api.UserService;
import app.provider.PagedRecordDao;
import app.util4.UiUtils;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;
import task.BaseProgressTask;

import java.util.ArrayList;

class PromoteListQueryTask extends BaseProgressTask {

    final PromoteListActivity activity;

    PromoteListQueryTask(PromoteListActivity activity, Activity owner,
                         int messageStringRes, int titleStringRes,
                         boolean autoCancel, boolean blocking,
                         boolean cacheable) {
        super(owner, messageStringRes, titleStringRes,
                autoCancel, blocking, cacheable);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception error, Object returnValue) throws
            Exception {
        handleQueryResult(error, (ArrayList) returnValue);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return queryPromotes();
    }

    protected ArrayList queryPromotes() throws Exception {
        // The newest stored update time is the lower bound, so only records not yet stored are
        // requested.
        long lastUpdateTime = PagedRecordDao.getInstance().getLatestUpdateTime
                (activity.getBaseContext());
        // Long.MAX_VALUE as the end time and Integer.MAX_VALUE as the count leave the range and
        // size open.
        long endTime = Long.MAX_VALUE;
        // The return value is ignored. The list shown always comes from the local store
        // afterwards.
        UserService.getInstance().getPromotions(activity.getBaseContext(), lastUpdateTime,
                endTime, Integer.MAX_VALUE);

        return PagedRecordDao.getInstance().getPage(activity.getBaseContext
                (), 0, 20);

    }

    protected void handleQueryResult(Exception error, ArrayList information)
            throws Exception {

        // A null list is the failure case. Any non-null list, even an empty one, replaces the
        // shown list.
        if (information == null) {

            String errorMessage;
            if (error != null) {
                if (error instanceof ResultCodeException) {
                    ResultCodeException codeError = (ResultCodeException) error;
                    // -13 and -4 map to fixed resource strings. Other codes show the server's
                    // message.
                    if (codeError.getResultErrorCode() == -13) {
                        errorMessage = activity.getString(R.string.check_fail_auth_fail_for_check_auth);
                    } else if (codeError.getResultErrorCode() == -4) {
                        errorMessage = activity.getString(R.string.promote_time_out);
                    } else {
                        errorMessage = codeError.getMessage();
                    }
                } else {
                    // Exceptions without a result code are rethrown to the base task.
                    throw error;
                }
            } else {
                // A null result with no exception falls back to search_fail.
                errorMessage = activity.getString(R.string.search_fail);
            }

            UiUtils.showAlertDialog(errorMessage, activity);
        } else {

            activity.refreshList(information);

        }
    }

    @Override
    protected void onError(Exception error) {
        UiUtils.showAlertMessage(R.string.check_fail, activity);
    }

}
