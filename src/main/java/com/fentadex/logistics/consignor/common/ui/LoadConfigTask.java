/*
 * Loads configuration through ConfigLoader in the background for the register screen. On success
 * it broadcasts the update_place_database action and then calls sendRegisterCode with the screen's
 * phone field. A failure leaves the user on a dialog: its retry button calls loadConfig again, its
 * exit button finishes the register screen, and dismissing it does nothing. The flow therefore
 * stops until the config loads or the user leaves.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.content.Intent;

import api.VersionApi;
import app.consignor.api.ConfigLoader;
import task.ResultAsyncTask;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class LoadConfigTask extends ResultAsyncTask {
    final RegisterFirstActivtiy registerActivity;

    LoadConfigTask(RegisterFirstActivtiy registerActivity, Activity activity, int loadingTip, int failTip, boolean showFailToast, boolean showProgress, boolean cancelable) {
        super(activity, loadingTip, failTip, showFailToast, showProgress, cancelable);
        this.registerActivity = registerActivity;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        this.handleConfigResult(error, ((Boolean) result));
    }

    @Override
    protected Object doInBackground() throws Exception {
        return this.requestConfig();
    }

    @Override
    protected void onError(Exception error) {
    }

    protected Boolean requestConfig() throws Exception {
        return ConfigLoader.getInstance().loadConfig(this.registerActivity);
    }

    protected void handleConfigResult(Exception error, Boolean success) throws Exception {
        // The broadcast goes out before sendRegisterCode, so it is sent whether or not the later
        // code request succeeds.
        if(success != null && success.equals(true)) {
            this.registerActivity.sendBroadcast(new Intent("com.fentadex.logistics.consignor.action.update_place_database"));
            this.registerActivity.sendRegisterCode(this.registerActivity.phone);
        }
        else if(error != null) {
            AlertDialog2.AlertDialogBuilder dialogBuilder = new AlertDialog2.AlertDialogBuilder(this.registerActivity);
            dialogBuilder.setMessage(error.getMessage() + "\n请检查手机网络后重试，或者致电快捷物流（" + "400-000-0000" + "）获取帮助。" + "[" + VersionApi.getVersionName() + "]");
            dialogBuilder.setPositiveButton("重试", new NetworkRetryListener(this));
            dialogBuilder.setNegativeButton("退出", new NetworkExitListener(this));
            dialogBuilder.setOnDismissListener(new NetworkDismissListener(this));
            dialogBuilder.show();
        }
        else {
            AlertDialog2.AlertDialogBuilder dialogBuilder = new AlertDialog2.AlertDialogBuilder(this.registerActivity);
            dialogBuilder.setMessage("获取配置信息失败！\n请检查手机网络后重试，或请致电快捷物流客服取得帮助(" + "400-000-0000" + ")[Ver:" + VersionApi.getVersionName() + "]");
            dialogBuilder.setPositiveButton("重试", new RegisterConfigRetryListener(this));
            dialogBuilder.setNegativeButton("退出", new RegisterConfigExitListener(this));
            dialogBuilder.setOnDismissListener(new RegisterConfigDismissListener(this));
            dialogBuilder.show();
        }
    }
}
