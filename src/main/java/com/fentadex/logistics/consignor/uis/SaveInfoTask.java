/*
 * Saves the company name, address, city id and landline from the registration screen through
 * UserService.updateProfile. On success it stores the address indexes, shows a toast and either
 * closes the screen or goes to main; on failure it rethrows the exception or shows a commit-fail
 * alert.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import com.fentadex.logistics.consignor.R;

import app.consignor.api.UserService;
import app.model.AppPrefs;
import task.AsyncTaskWithDialog;
import app.util4.UiUtils;

/** the task to save user info */
class SaveInfoTask extends AsyncTaskWithDialog
{
    final RegisterForthActivity activity;

    SaveInfoTask(RegisterForthActivity a, Activity owner, int msgResId,
            int titleResId, boolean canCancel, boolean showDialog,
            boolean forceDismiss)
    {
        super(owner, msgResId, titleResId, canCancel, showDialog,
                forceDismiss);
        activity = a;
    }

    protected Boolean requestSave() throws Exception
    {
        // Name and address are trimmed but the phone is sent as typed; cityId is whatever the city
        // locator or the form last set.
        String company = activity.companyNameEdit.getText().toString().trim();
        String address = activity.companyAddressEdit.getText().toString()
                .trim();
        String phone = activity.landlinesEdit.getText().toString();
        return UserService.getInstance().updateProfile(
                activity,
                company,
                address,
                activity.cityId,
                phone);
    }

    @Override
    protected Object doInBackground() throws Exception
    {
        return requestSave();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onResult(Exception e, Object result) throws Exception
    {
        handleSaveResult(e, (Boolean) result);
    }

    protected void handleSaveResult(Exception e, Boolean result)
            throws Exception
    {
        // result is null-checked before unboxing, so success is judged on its value alone, even
        // when e is set.
        if (result != null && result.booleanValue())
        {
            // Address indexes are saved only after the server accepts the profile.
            AppPrefs.saveAddressIndexes(activity.cityIndexPlace);
            UiUtils.showCustomToast(activity.getBaseContext(),
                    activity.getString(R.string.save_success));
            // fromMain picks the exit: back to the screen that opened this one, or on to the main
            // screen.
            if (activity.fromMain)
            {
                activity.finish();
            }
            else
            {
                activity.goToMain();
            }
        }
        else if (e != null)
        {
            // A false or null result with an exception rethrows it; with no exception, the alert
            // below is shown.
            throw e;
        }
        else
        {
            UiUtils.showAlertMessage(R.string.commit_fail, activity);
        }
    }

    @Override
    protected void onError(Exception e)
    {
        UiUtils.showAlertMessage(R.string.commit_fail, activity);
    }
}
