package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;

import app.model.AppPrefs;
import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class DownloadDriverAppListener implements AlertDialog2.PositiveCallback {
    final LoginVerifyActivity activity;

    DownloadDriverAppListener(LoginVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        LogisticsConsignorApplication.getInstance().exitApp();
        Intent downloadIntent = new Intent(activity.getBaseContext().getPackageName() + ".action.download_service");
        downloadIntent.putExtra("title", "正在下载畅行宝车主端！");
        downloadIntent.putExtra("msg", "正在下载畅行宝车主端");
        downloadIntent.putExtra("url", AppPrefs.getOtherClientDownloadUrl());
        activity.sendBroadcast(downloadIntent);
    }

}
