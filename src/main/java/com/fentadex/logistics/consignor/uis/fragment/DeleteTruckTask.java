/*
 * Deletes a driver from the user's truck depot in the background, then removes the matching local
 * row and reloads the depot list. doInBackground calls FriendRepository.deleteFriend, onResult
 * passes the cast Boolean to onDeleteResult, and onError shows a delete-failed toast.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;
import android.content.ContentResolver;

import com.fentadex.logistics.consignor.R;

import app.consignor.api.FriendRepository;
import app.model.AppPrefs;
import app.model.Friend;
import task.AsyncTaskWithDialog;
import app.util4.UiUtils;

class DeleteTruckTask extends AsyncTaskWithDialog {

    final MyTruckDepotFragment fragment;

    final long id;

    DeleteTruckTask(MyTruckDepotFragment fragment, Activity activity, long friendId) {
        super(activity);
        this.fragment = fragment;
        id = friendId;
    }

    @Override
    protected void onResult(Exception e, Object result) throws Exception {
        onDeleteResult(e, (Boolean) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return deleteTruck();
    }

    protected Boolean deleteTruck() throws Exception {
        return FriendRepository.getInstance().deleteFriend(fragment.getActivity(), id);
    }

    /**
     * A false result with no exception does nothing: no local delete, no reload and no toast.
     */
    protected void onDeleteResult(Exception e, Boolean result) throws Exception {
        if (e == null && result) {
            ContentResolver cr = fragment.getActivity().getContentResolver();
            // The local row is removed only when both _id and _owner_id match, so a row with the
            // same id under another user id stays untouched.
            cr.delete(Friend.CONTENT_URI, "_id=? and _owner_id=?", new String[] {
                    String.valueOf(id), AppPrefs.getUserId() + ""
            });
            // The adapter keeps its own copy of the list, so the list is loaded again without the
            // deleted driver.
            fragment.reloadDepot();
        } else if (e != null) {
            throw e;
        }
    }

    @Override
    protected void onError(Exception e) {
        UiUtils.showToast(fragment.getActivity(), R.string.delete_fail);
    }
}
