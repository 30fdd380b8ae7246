/*
 * Fetches the current owner's subscriptions from the server in the background through the
 * dialog-aware base task. The Integer that comes back is cast but never inspected. Only an
 * exception held in the base task's field counts, and it is rethrown so that onError can show a
 * load-failed toast.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import com.fentadex.logistics.consignor.R;

import app.consignor.api.GoodsService;
import app.provider.SearchSubscribeStore;
import task.AsyncTaskWithDialog;
import app.util4.UiUtils;

class LoadSubscribeTask extends AsyncTaskWithDialog {
    final SubscribeHallFragment owner;

    /**
     * loadData passes false for all three flags.
     */
    LoadSubscribeTask(SubscribeHallFragment subscribeHallFragment, Activity activity, int loading, int load_fail, boolean showDialog, boolean showErrorToast, boolean showErrorDialog) {
        super(activity, loading, load_fail, showDialog, showErrorToast, showErrorDialog);
        owner = subscribeHallFragment;
    }

    @Override
    protected void onResult(Exception e, Object o) throws Exception {
        onLoadResult(e, (Integer) o);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return loadSubscriptions();
    }

    protected Integer loadSubscriptions() throws Exception {
        // The owner id comes from the subscribe store, not from the fragment.
        return GoodsService.getInstance().fetchSearchHistory(owner.getActivity(), SearchSubscribeStore.getInstance().currentOwnerId());
    }

    protected void onLoadResult(Exception e, Integer errorCode) throws Exception {
        // Rethrows the exception held in the base task's field.
        if (this.exception != null)
            throw this.exception;
    }

    @Override
    protected void onError(Exception e) {
        // getActivity() is null once the fragment is detached, so the toast is skipped when the
        // result arrives after the user has left.
        if (owner.getActivity() != null) {
            UiUtils.showToast(owner.getActivity(), R.string.get_data_fail);
        }
    }
}
