/*
 * Runs AccountRepository.getProvider().syncRecords in the background with the fragment's activity
 * as context and 50 as the third argument, then reacts only to a failed sync.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.consignor.api.AccountRepository;
import task.ActivityAsyncTask;

/**
 * Syncs comments for the static ViewCommentHistoryActivity.commentUserId, not a per-fragment id.
 */
class CommentHistoryTask extends ActivityAsyncTask {
    final ViewCommentHistoryActivity.CommentHistoryFragment fragment;

    CommentHistoryTask(ViewCommentHistoryActivity.CommentHistoryFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        this.handleLoadResult(error, ((Boolean) result));
    }

    @Override
    protected Object doInBackground() throws Exception {
        return this.loadComments();
    }

    @Override
    protected void onError(Exception error) {
    }

    protected Boolean loadComments() throws Exception {
        return AccountRepository.getProvider()
                .syncRecords(fragment.getActivity(), ViewCommentHistoryActivity.commentUserId, 50);
    }

    protected void handleLoadResult(Exception error, Boolean success) throws Exception {
        // A true answer ends quietly, even if an error is also present. A false or null answer
        // with an error rethrows it to the task base. A false or null answer with no error is
        // ignored, and onError stays empty.
        if((success == null || !success.equals(true)) && error != null) {
            throw error;
        }
    }
}
