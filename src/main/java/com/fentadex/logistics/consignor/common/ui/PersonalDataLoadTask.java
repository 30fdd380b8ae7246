/*
 * Refreshes personal data in the background after login: friends (skipped for driver users), then
 * balance records, then member counts for the stored user id, returning true once all three steps
 * finish. Any step that throws stops the rest. The typed onResult ignores the outcome, so only
 * failures surface, as a toast that onError shows unless the activity is already finishing.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.model.AppPrefs;
import app.consignor.api.AccountRepository;
import app.consignor.api.FriendRepository;
import app.consignor.api.MemberService;
import app.util4.UiUtils;
import task.ResultAsyncTask;

class PersonalDataLoadTask extends ResultAsyncTask {
    final LoginVerifyActivity activity;

    PersonalDataLoadTask(LoginVerifyActivity activity, Activity context) {
        super(context);
        this.activity = activity;
    }

    protected Boolean loadPersonalData() throws Exception {
        if (!AppPrefs.isDriverUser()) {
            FriendRepository.getInstance().refreshFriends(activity, true);
        }
        AccountRepository.getProvider().syncBalanceRecords(activity);
        // The numeric user id is concatenated with an empty string so it is passed as text.
        MemberService.getInstance().loadCounts(AppPrefs.getUserId() + "");
        return true;
    }

    @Override
    protected void onResult(Exception e, Object o) throws Exception {
        onResult(e, (Boolean) o);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return loadPersonalData();
    }

    protected void onResult(Exception e, Boolean data) {
    }

    @Override
    protected void onError(Exception e) {
        if (!activity.isFinishing()) {
            UiUtils.showToast(activity, "获取个人数据出现错误!［信息:" + e.getMessage() + "］");
        }
    }

}
