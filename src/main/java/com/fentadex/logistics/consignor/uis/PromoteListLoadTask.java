/*
 * Loads the next page of promotions from the local store off the main thread. It then appends the
 * page to the activity's list in onPostExecute.
 */
package com.fentadex.logistics.consignor.uis;

import android.os.AsyncTask;

import app.provider.PagedRecordDao;

import java.util.ArrayList;

class PromoteListLoadTask extends AsyncTask<Void, Void, ArrayList> {

    final PromoteListActivity activity;

    PromoteListLoadTask(PromoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        return loadPromotes(voids);
    }

    @Override
    protected void onPostExecute(ArrayList promotes) {
        deliverList(promotes);
    }

    protected void deliverList(ArrayList promotes) {
        activity.loadMoreList(promotes);
    }

    protected ArrayList loadPromotes(Void... voids) {

        // The offset is the number of items already shown and the page size is 20. With 40 items
        // shown, rows 40 to 59 are read.
        return PagedRecordDao.getInstance().getPage(activity.getBaseContext
                (), activity.listFragment.getItems().size(), 20);
    }

}
