/*
 * Adds a route subscription in the background, behind a progress dialog, from the fragment's start
 * and end city codes. It reports the outcome to the fragment's change listener. When no listener
 * is set and the subscription succeeds, it instead finishes the activity with RESULT_OK.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;
import app.consignor.api.GoodsService;
import task.AsyncTaskWithDialog;
import app.util4.UiUtils;

class SubscribeTask extends AsyncTaskWithDialog<Boolean> {

    private final AddSubscribeFragment fragment;

    SubscribeTask(AddSubscribeFragment fragment, Activity activity,
                  int titleRes, int errorMessageRes, boolean showSuccessToast,
                  boolean notifyProgress, boolean cancelable) {
        super(activity, titleRes, errorMessageRes, showSuccessToast, notifyProgress, cancelable);
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground() throws Exception {
        return GoodsService.getInstance().addSubscribe(fragment.getActivity(), fragment.startCityCode, fragment.endCityCode);
    }

    @Override
    protected void onResult(Exception error, Boolean result) throws Exception {
        // On success, the toast is shown first. The listener then gets true, or, without a
        // listener, the activity closes with RESULT_OK.
        if (result != null && result) {
            UiUtils.showCustomToast(fragment.getActivity(), fragment.getString(R.string.subscribe_success));
            if (fragment.changeListener != null) {
                fragment.changeListener.onChanged(true);
            } else {
                fragment.getActivity().setResult(Activity.RESULT_OK);
                fragment.getActivity().finish();
            }
        } else {
            // A ResultCodeException with code -12 shows the too-many-subscriptions toast, and any
            // other code shows nothing here. Other errors are rethrown before the listener hears
            // of the failure. With a false result and no error, only onChanged(false) runs.
            if (error != null && error instanceof ResultCodeException) {
                if (((ResultCodeException) error).getResultErrorCode() == -12) {
                    UiUtils.showToast(fragment.getActivity(),R.string.subscribe_fail_too_much);
                }
            } else if (error != null) {
                throw error;
            }
            if (fragment.changeListener != null) {
                fragment.changeListener.onChanged(false);
            }
        }
    }

    @Override
    protected void onError(Exception exception) {
        // Shows the generic subscribe-failed toast only while the fragment has an activity.
        if (fragment.getActivity() != null) {
            UiUtils.showToast(fragment.getActivity(), R.string.subscribe_fail);
        }
    }
}
