package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;

import app.model.AppPrefs;
import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class DownloadBackendListener implements AlertDialog2.PositiveCallback {
    final LoginVerifyActivity activity;

    DownloadBackendListener(LoginVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        LogisticsConsignorApplication.getInstance().exitApp();
        Intent updateBackend = new Intent(activity.getBaseContext().getPackageName() + ".action.download_service");
        updateBackend.putExtra("title", "正在下载畅行宝车主端！");
        updateBackend.putExtra("msg", "正在下载畅行宝车主端");
        updateBackend.putExtra("url", AppPrefs.getOtherClientDownloadUrl());
        activity.sendBroadcast(updateBackend);
    }

}
