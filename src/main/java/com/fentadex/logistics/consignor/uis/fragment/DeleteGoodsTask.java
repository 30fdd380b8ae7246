/*
 * Deletes one posted goods item in the background for MyGoodsListFragment and reports the outcome
 * on the fragment's activity. doInBackground returns the Boolean from deleteGoods, and onResult
 * casts it and hands it to onDeleteResult. onError shows the same failure alert used for an
 * unsuccessful delete. On success the fragment's selection is cleared and its list is reloaded.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;

import app.consignor.api.GoodsManager;
import app.model.Goods2;
import task.ResultAsyncTask;
import app.util4.UiUtils;

class DeleteGoodsTask extends ResultAsyncTask {

    final MyGoodsListFragment fragment;

    final Goods2 item;

    DeleteGoodsTask(MyGoodsListFragment fragment, Activity activity, int startIndex, int showCount,
            boolean showDialog,
            boolean cancellable, boolean showProgress, Goods2 goods2) {
        super(activity, startIndex, showCount, showDialog, cancellable, showProgress);
        this.fragment = fragment;
        item = goods2;
    }

    @Override
    protected void onResult(Exception e, Object result) throws Exception {
        onDeleteResult(e, (Boolean) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return deleteGoods();
    }

    protected Boolean deleteGoods() throws Exception {
        // Deletion goes through GoodsManager.deleteGoods with the goods id and its update time. The fragment
        // must still be attached, or getActivity() fails.
        return GoodsManager.getInstance().deleteGoods(fragment.getActivity().getBaseContext(),
                item.getGoodsId(), item.getUpdateTime());
    }

    protected void onDeleteResult(Exception e, Boolean result) throws Exception {
        // Success needs both no exception and a true result; a false result with no exception
        // falls to the alert branch.
        if (e == null && result) {
            UiUtils.showToast(fragment.getActivity(), R.string.delete_my_goods_success);
            // The selection is reset to 0 before reloadGoods runs, so the reload starts without
            // the deleted id selected.
            fragment.selectedGoodsId = 0;
            fragment.reloadGoods();
            // The analytics event is recorded only after a successful delete.
            MobclickAgent.onEvent(fragment.getActivity(), "delete_cargo");
        } else {
            // the task's own stored exception, not the callback argument
            if (this.exception != null) {
                throw this.exception;
            }
            UiUtils.showAlertDialog(fragment.getString(R.string.delete_my_goods_fail),
                    fragment.getActivity());
        }
    }

    @Override
    protected void onError(Exception e) {
        UiUtils.showAlertDialog(fragment.getString(R.string.delete_my_goods_fail),
                fragment.getActivity());
    }
}
