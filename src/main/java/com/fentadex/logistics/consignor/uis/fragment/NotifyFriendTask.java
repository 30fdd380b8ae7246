/*
 * Runs a driver announcement for a FriendFragment and reports the outcome. doInBackground calls
 * GoodsManager.announceDrivers with the selected friends, the selected users and the fragment's
 * notifyId, and onResult hands the Boolean result to handleResult. Feedback toasts appear only
 * when at least one of the two lists is non-empty.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.NetworkConnectionException;
import app.consignor.api.GoodsManager;
import task.ActivityAsyncTask;
import app.util4.UiUtils;

import java.util.List;

class NotifyFriendTask extends ActivityAsyncTask {
    /**
     * Both lists must be non-null, because every result path reads their sizes.
     */
    final List selectedFriends;
    final List selectedUsers;
    final FriendFragment fragment;

    NotifyFriendTask(FriendFragment fragment, Activity activity, List selectedFriends, List selectedUsers) {
        super(activity);
        this.fragment = fragment;
        this.selectedFriends = selectedFriends;
        this.selectedUsers = selectedUsers;
    }

    @Override
    protected void onResult(Exception e, Object retval) throws Exception {
        // The background result must be a Boolean or null; anything else fails this cast.
        this.handleResult(e, (Boolean) retval);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return this.notifyFriends();
    }

    protected Boolean notifyFriends() throws Exception {
        return GoodsManager.getInstance()
                .announceDrivers(this.fragment
                                .getActivity(), this.selectedFriends,
                        this.selectedUsers, this.fragment.notifyId);
    }

    /**
     * On true, it toasts success if anything was selected and then finishes the host activity
     * either way. Otherwise a NetworkConnectionException gets a connection-error toast and any
     * other exception is rethrown, both only when something was selected. With empty selections a
     * failure passes silently.
     */
    protected void handleResult(Exception e, Boolean retval) throws Exception {
        if (retval != null && true == retval.booleanValue()) {
            if (this.selectedFriends.size() > 0
                    || this.selectedUsers.size() > 0) {
                UiUtils.showToast(this.fragment
                                .getActivity(),
                        this.fragment.getString(R.string.notify_friend_success)
                );
            }

            // Finishing does not depend on the selections, so an announcement with nothing
            // selected still closes the screen.
            this.fragment.getActivity().finish();
        } else {
            if (e instanceof NetworkConnectionException) {
                if (this.selectedFriends.size() > 0
                        || this.selectedUsers.size() > 0) {
                    UiUtils.showToast(this.fragment
                                    .getActivity(),
                            this.fragment.getString(R
                                    .string
                                    .notify_friend_fail_connection_error)
                    );
                }
            } else {
                if (this.selectedFriends.size() > 0
                        || this.selectedUsers.size() > 0) {
                    throw e;
                }
            }
        }
    }

    @Override
    protected void onError(Exception e) {
        if (this.selectedFriends.size() > 0
                || this.selectedUsers.size() > 0) {
            UiUtils.showToast(this.fragment
                    .getActivity(), this.fragment.getString(R
                    .string
                    .notify_friend_fail));
        }
    }

}
