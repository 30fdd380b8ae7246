/*
 * Pulls the friend list from the server through the repository in the background, forced or not as
 * the caller chose. It calls the fragment's onDataChanged when the returned count is above zero.
 * Failures end in a toast, or in a printed stack trace once the fragment is detached.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;
import android.view.View;

import com.fentadex.logistics.consignor.R;

import app.consignor.api.FriendRepository;
import app.util4.UiUtils;
import task.AsyncTaskWithDialog;

class RefreshFriendTask extends AsyncTaskWithDialog<Void, Void, Integer>
{

	final LocationManageFragment fragment;

	final boolean forceReload;

	RefreshFriendTask(LocationManageFragment fragment, Activity owner,
			int titleId, int failTitleId, boolean cancelDialog,
			boolean showDialog,
			boolean autoDismissDialog, boolean forceReload) {
		super(owner, titleId, failTitleId, cancelDialog, showDialog,
				autoDismissDialog);
		this.fragment = fragment;
		this.forceReload = forceReload;
	}

	@Override
	protected void onPreExecute() {
		// The empty view is hidden for the duration of the refresh; updateList decides its
		// visibility again on the next list update.
		fragment.emptyView.setVisibility(View.GONE);
	}

	@Override
	protected Integer doInBackground() throws Exception {
		return FriendRepository.getInstance().refreshFriends(
				fragment.getActivity(), forceReload);
	}

	@Override
	protected void onResult(Exception ex, Integer count) throws Exception {
		// A null or zero count skips onDataChanged. The count check runs even when an exception is
		// set, and the exception is rethrown afterwards.
		if (count != null && count > 0) {
			fragment.onDataChanged();
		}
		if (ex != null) {
			throw ex;
		}
	}

	@Override
	protected void onError(Exception ex) {
		// Without an attached activity there is no context for a toast, so the stack trace is
		// printed instead.
		if (fragment.getActivity() != null) {
			UiUtils.showToast(fragment.getActivity(),
					R.string.refresh_fail);
		} else {
			ex.printStackTrace();
		}
	}
}
