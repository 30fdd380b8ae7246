/*
 * Syncs the proxy list when the fragment's view is created, then caches the proxy category on the
 * fragment. It reveals the proxy row when that category is marked visual, without opening the
 * plugin. This later lets openProxy skip the sync on a click.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;
import android.view.View;

import app.consignor.api.ConsignorApi;
import app.provider.AppCategoryDao;
import app.util2.ScreenInfo;

import com.fentadex.logistics.consignor.R;

import task.ActivityAsyncTask;

class ProxyStatusTask extends ActivityAsyncTask<Boolean> {
    final PersonalCenterFragment2 fragment;

    ProxyStatusTask(PersonalCenterFragment2 fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground() throws Exception {
        return ConsignorApi.getInstance().syncProxyList(fragment.getActivity(), ScreenInfo.getScreenWidth(fragment.getActivity()) + "*" + ScreenInfo.getScreenHeight(fragment.getActivity()), 0L,
                9223372036854775797L);
    }

    @Override
    protected void onResult(final Exception ex, final Boolean result) throws Exception {
        fragment.proxyApp = AppCategoryDao.getInstance().getProxyCategory(fragment.getActivity());
        // The row is only ever made visible here. When the category is missing or its visual flag
        // is not 1, the row keeps the visibility it was given in the layout.
        if (fragment.proxyApp != null && fragment.proxyApp.getIsVisual() == 1) {
            fragment.rootView.findViewById(R.id.layout_proxy).setVisibility(View.VISIBLE);
        }
        // The cache and row update run before the rethrow, so they still use stored data after a
        // failed sync.
        if (ex != null) {
            throw ex;
        }
    }

    @Override
    protected void onError(Exception exception) {

    }
}
