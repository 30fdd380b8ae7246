/*
 * Deletes one friend. The repository call runs in the background, and on success the matching
 * local provider row is removed and the list adapter is notified.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import com.fentadex.logistics.consignor.R;

import app.consignor.api.FriendRepository;
import app.model.AppPrefs;
import app.model.Friend;
import app.util4.UiUtils;
import task.AsyncTaskWithDialog;

class DeleteFriendTask extends AsyncTaskWithDialog<Void, Void, Boolean>
{

	final LocationManageFragment fragment;

	final long friendId;

	DeleteFriendTask(LocationManageFragment fragment, Activity owner, long friendId) {
		super(owner);
		this.fragment = fragment;
		this.friendId = friendId;
	}

	@Override
	protected Boolean doInBackground() throws Exception {
		return FriendRepository.getInstance().deleteFriend(
				fragment.getActivity(), friendId);
	}

	@Override
	protected void onResult(Exception ex, Boolean ok) throws Exception {
		// The local row is removed only when there is no exception and the server call reported
		// true. The delete is limited to rows whose owner is the current user id. A false result
		// with no exception does nothing, and an exception is rethrown rather than handled here.
		if (ex == null && ok) {
			fragment.getActivity().getContentResolver()
					.delete(Friend.CONTENT_URI, "_id=? and _owner_id=?",
							new String[] { String.valueOf(friendId),
									"" + AppPrefs.getUserId() });

			fragment.adapter.notifyDataSetChanged();
		} else if (ex != null) {
			throw ex;
		}
	}

	@Override
	protected void onError(Exception ex) {
		// Uses getActivity() for the toast, so it expects the fragment to still be attached.
		UiUtils.showToast(fragment.getActivity(), R.string.delete_fail);
	}

}
