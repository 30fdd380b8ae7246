package com.fentadex.logistics.consignor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.AlertDialogActivity;

import api.VersionApi;
import app.confirm.Settings2;
import app.model.AppPrefs;
import app.util2.SignatureUtils;
import app.util4.UiUtils;

/**
 * Answers the "check_update" broadcast that the home screen sends when it starts and the settings'
 * update row sends with isCheckVersionFromSetting: asks the server for the latest version through
 * VersionApi and keeps it (the settings and the personal centre show their new-version tip from
 * it). A newer version is offered in a dialog; its OK hands the download to the download service
 * (the "<package>.action.download_service" broadcast). Asked from the settings, it also says when
 * the app is up to date or the check failed.
 */
public class CheckUpdateReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.fentadex.logistics.consignor.check_update";

    @Override
    public void onReceive(Context context, Intent intent) {
        final boolean fromSettings = intent.getBooleanExtra("isCheckVersionFromSetting", false);
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("check_update") {
            @Override
            public void run() {
                try {
                    final Settings2 latest = VersionApi.getInstance().checkVersion(SignatureUtils.getAppSignatureSha256(app));
                    AppPrefs.saveVersionInfo(latest);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            offer(app, latest, fromSettings);
                        }
                    });
                } catch (final Exception e) {
                    if (fromSettings) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                UiUtils.showToast(app, "检查更新失败：" + e.getMessage());
                            }
                        });
                    }
                }
            }
        }.start();
    }

    static void offer(final Context context, final Settings2 latest, boolean fromSettings) {
        if (latest.getPriority() <= VersionApi.getVersionCode()) {
            if (fromSettings) {
                UiUtils.showToast(context, "当前已是最新版本");
            }
            return;
        }
        AlertDialogActivity.setCallback(new AlertDialogActivity.ActionCallback() {
            @Override
            public void onOk() {
                Intent download = new Intent(context.getPackageName() + ".action.download_service");
                download.putExtra("title", context.getString(R.string.loading_new_apk));
                download.putExtra("msg", latest.getSubtitle());
                download.putExtra("url", latest.getUrl());
                context.sendBroadcast(download);
            }

            @Override
            public void onCancel() {
            }
        });
        Intent dialog = new Intent(context, AlertDialogActivity.class);
        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.putExtra("title", context.getString(R.string.pc_new_version) + " " + latest.getSubtitle());
        dialog.putExtra("msg", latest.getTitle());
        dialog.putExtra("okMsg", "立即更新");
        dialog.putExtra("can_cancel", true);
        context.startActivity(dialog);
    }
}
