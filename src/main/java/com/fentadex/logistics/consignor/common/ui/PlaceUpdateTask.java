/*
 * Loads configuration in the background for the login verification screen and branches on the
 * outcome. On a true result it broadcasts the place-database update action and asks the activity
 * to request a verification code for its account. On an exception, or on a false or null result,
 * it shows a two-button dialog whose retry reloads the config through the activity and whose exit
 * finishes the activity; the two paths differ only in message text and listener classes.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.content.Intent;

import api.VersionApi;
import app.consignor.api.ConfigLoader;
import task.ResultAsyncTask;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class PlaceUpdateTask extends ResultAsyncTask {
    /**
     * The retry and exit listeners reach the activity through this field.
     */
    final LoginVerifyActivity activity;

    PlaceUpdateTask(LoginVerifyActivity activity, Activity context, int loadingTip, int failTip,
            boolean showFailToast, boolean showProgress, boolean cancelable) {
        super(context, loadingTip, failTip, showFailToast, showProgress, cancelable);
        this.activity = activity;
    }

    protected Boolean loadConfig() throws Exception {
        return ConfigLoader.getInstance().loadConfig(activity);
    }

    @Override
    protected void onResult(Exception e, Object o) throws Exception {
        onResult(e, (Boolean) o);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return loadConfig();
    }

    @Override
    protected void onError(Exception e) {
    }

    protected void onResult(Exception e, Boolean data) throws Exception {
        if (data != null && data.equals(true)) {
            Intent updatePlaceDatabase = new Intent(
                    "com.fentadex.logistics.consignor.action.update_place_database");
            // The broadcast is sent before the code request, so it has already gone out even if
            // requesting the code throws.
            activity.sendBroadcast(updatePlaceDatabase);
            
            activity.requestCodeWithDialog(activity.account);
        }
        else if (e != null) {

            AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(activity);
            // The exception's own message leads, followed by guidance and the app's version name.
            builder.setMessage(e.getMessage()
                    + "\n请检查手机网络后重试，或者致电畅行宝（400-000-0000）获取帮助。[" + VersionApi.getVersionName()
                    + "]");
            builder.setPositiveButton("重试", new UpdateRetryListener(this));
            builder.setNegativeButton("退出", new UpdateExitListener(this));
            builder.setOnDismissListener(new UpdateDismissListener(this));
            builder.show();
        }
        else {
            AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(activity);
            builder.setMessage("获取配置信息失败！\n请检查手机网络后重试，或请致电畅行宝客服取得帮助(400-000-0000)[Ver:"
                    + VersionApi.getVersionName() + "]");
            builder.setPositiveButton("重试", new ConfigRetryListener(this));
            builder.setNegativeButton("退出", new ConfigExitListener(this));
            builder.setOnDismissListener(new ConfigDismissListener(this));
            builder.show();
        }
    }
}
