/*
 * Saves the company profile and then closes the screen. saveInfo reads the company name, the
 * address, the landline and the activity's cityId and passes them to updateProfile.
 * handleSaveResult runs on the returned Boolean. On success it stores placeIndex, shows a toast
 * and finishes. An error is rethrown, and onError shows the commit_fail toast.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.consignor.api.UserService;
import app.model.AppPrefs;
import app.util4.UiUtils;
import com.fentadex.logistics.consignor.R;
import task.BaseDialogTask;

class PersonalBaseInfoSaveTask extends BaseDialogTask {

    final PersonalBaseInfoActivity activity;

    /**
     * These parameters only configure the base dialog task's loading text and its cancel, cache
     * and error dismissal behaviour.
     */
    PersonalBaseInfoSaveTask(PersonalBaseInfoActivity activity, Activity owner,
                             int loadingStringRes, int
                                     loadingTitleStringRes,
                             boolean cacheable, boolean autoCancel,
                             boolean dismissOnError) {
        super(owner, loadingStringRes, loadingTitleStringRes, cacheable,
                autoCancel, dismissOnError);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception error, Object returnValue) throws
            Exception {
        handleSaveResult(error, (Boolean) returnValue);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return saveInfo();
    }

    protected Boolean saveInfo() throws Exception {

        // The name and address are trimmed, but the landline is sent exactly as typed.
        String companyName = activity.companyNameEdit.getText().toString().trim();
        String companyAddress = activity.companyAddressEdit.getText().toString().trim();
        String landline=activity.landlineEdit.getText().toString();

        return UserService.getInstance().updateProfile(activity, companyName,
                companyAddress, activity.cityId, landline );
    }

    protected void handleSaveResult(Exception error, Boolean returnValue)
            throws Exception {
        // A false result with no error does nothing and keeps the screen open.
        if (error == null && returnValue) {
            // placeIndex is saved only after a confirmed save, so the stored address selection
            // matches what the server accepted.
            AppPrefs.saveAddressIndexes(activity.placeIndex);
            UiUtils.showCustomToast(activity.getBaseContext(),
                    activity.getString(R.string.save_success));
            activity.finish();
        } else if (error != null) {
            throw error;
        }
    }

    @Override
    protected void onError(Exception error) {
        UiUtils.showToast(activity, R.string.commit_fail);
    }

}
