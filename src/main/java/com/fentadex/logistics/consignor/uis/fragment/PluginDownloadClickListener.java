/*
 * Handles clicks on inner-app entries for BannerFragment's pager adapter. It reaches pluginManager
 * through the adapter's fragment and gives each download a PluginDownloadCallback that holds the
 * dialog.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.fentadex.lib.plugin.entity.PluginConfig;

import app.model.InnerApp;

/**
 * Builds a PluginConfig from the InnerApp in the view's tag and opens it through pluginManager,
 * with a progress dialog for any download.
 */
class PluginDownloadClickListener implements View.OnClickListener {
    final BannerFragment.BannerPagerAdapter owner;

    PluginDownloadClickListener(BannerFragment.BannerPagerAdapter bannerPagerAdapter) {
        owner = bannerPagerAdapter;
    }

    @Override
    public void onClick(View v) {
        // Views without a tag are ignored.
        if (v.getTag() != null) {
            InnerApp model = (InnerApp) v.getTag();
            // The numeric id and version become strings by concatenation, so appId 12 gives "12".
            // isVisual and isShowRedDot are true only when the value is exactly 1.
            PluginConfig mPlugin = new PluginConfig(model.getAppId() + "", model.getName(), model.getDesc(),
                    model.getInstallType(), model.getVersion() + "", model.getIsVisual() == 1, model.getIconUrl(), model.getDownloadUrl(),
                    model.getDisplayNumber(), model.getComponentName(), model.getClassName(), model.getLaunchUrl(), model.getH5Url(), model.getIsShowRedDot() == 1);
            // The dialog is only built here. PluginDownloadCallback shows it on the first progress
            // report and dismisses it on success or error.
            ProgressDialog progressDialog = new ProgressDialog(owner.fragment.getActivity());
            progressDialog.setMessage("正在下载数据！");
            owner.fragment.pluginManager.openPlugin(mPlugin,new PluginDownloadCallback(this,progressDialog,mPlugin));
        }
    }
}
