/*
 * Shows a modal screen that asks the user to refresh configuration, runs the refresh off the main
 * thread, and then either hands the result to SecurityManager and closes or offers an app-store
 * link. onCreate reads an optional RefreshParam from the launching intent and wires the confirm
 * button. A click disables the button and starts ConfigLoadTask. The task's fetchConfig runs in
 * the background, and showResult then runs on the main thread; both reach the activity's
 * refreshParam and views through a weak reference. The back key and outside touches cannot close
 * the screen, so it closes only from showResult.
 */
package com.fentadex.logistics.consignor.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.security.RefreshParam;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ListUtil;
import codec.Encoder;
import task.BaseAsyncTask;
import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

import common.InboxListCallback;

public class UpdateConfigDialog extends AppCompatActivity {

    /**
     * Extra key shared by startWithParam and onCreate; the value is written as a Serializable and
     * read back with getSerializableExtra.
     */
    private static final String REFRESH_PARAM_KEY = "arg_refresh_param";

    private TextView titleView;
    private TextView messageView;
    private TextView confirmButton;
    private RefreshParam refreshParam;

    @Deprecated // 不要使用
    public static void start(Context context) {
        context.startActivity(new Intent(context, UpdateConfigDialog.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * NEW_TASK lets this start from a non-activity context, and CLEAR_TOP clears activities
     * stacked above an existing instance in the task. When refreshParam is null, onCreate reads
     * null and fetchConfig falls back to the AppConfig value.
     */
    public static void startWithParam(Context context, RefreshParam refreshParam) {
        context.startActivity(new Intent(context, UpdateConfigDialog.class)
                .putExtra(REFRESH_PARAM_KEY, refreshParam)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lookup runs before setContentView and is null-checked because the window may have
        // no title view; hiding it leaves only the layout's own dialog title area.
        View title = findViewById(android.R.id.title);
        if (title != null) {
            title.setVisibility(View.GONE);
        }
        setContentView(R.layout.layout_anywhere_dialog);
        View titleHolder = findViewById(R.id.title);
        if (titleHolder != null) {
            titleHolder.setVisibility(View.GONE);
        }

        // setFinishOnTouchOutside exists only from Honeycomb on, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }

        refreshParam = (RefreshParam) getIntent().getSerializableExtra(REFRESH_PARAM_KEY);

        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        titleView.setText("");

        messageView = (TextView) findViewById(R.id.tv_dialog_message);
        messageView.setText(getString(R.string.message_update_configuratuon));

        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setText(getString(R.string.start_update_configuratuon));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first keeps a second tap from starting a parallel task
                // while the first one runs.
                confirmButton.setEnabled(false);
                confirmButton.setText(getString(R.string.updating_configuratuon));
                startUpdate();
            }
        });
    }

    private void startUpdate() {
        new ConfigLoadTask(this).executeTask();
    }

    /**
     * Back is swallowed, so the user must go through either the update path or the app-store path.
     */
    @Override
    public void onBackPressed() {
        /* do nothing */
    }

    /**
     * The task is static and holds only a weak reference, so a running task does not keep a
     * destroyed activity alive; every access re-reads activityRef.get().
     */
    private static class ConfigLoadTask extends BaseAsyncTask<Void, Void, InboxListCallback<List<String>, String>> {

        /**
         * With a count of 1, the loop in fetchConfig makes a single attempt.
         */
        int retryCount = 1;

        private WeakReference<UpdateConfigDialog> activityRef;

        public ConfigLoadTask(UpdateConfigDialog activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected InboxListCallback<List<String>, String> doInBackground(Void... params) {
            return fetchConfig();
        }

        @Override
        protected void onPostExecute(InboxListCallback<List<String>, String> result) {
            showResult(result);
        }

        /**
         * Returns null at once if the activity is gone. Each attempt either loads from
         * refreshParam or pairs a null first with the current AppConfig value. The first result
         * whose second is non-empty is returned; otherwise the last attempt's result is returned,
         * which may be null or carry an empty second.
         */
        @Nullable
        protected InboxListCallback<List<String>, String> fetchConfig(Void... params) {
            if (activityRef.get() == null) {
                return null;
            }
            InboxListCallback<List<String>, String> result = null;
            for (int i = 0; i < retryCount; i++) {
                if (activityRef.get().refreshParam != null) {
                    result = MockResources.load(activityRef.get().refreshParam);
                } else {
                    result = new InboxListCallback<>(
                            null,
                            AppConfig.getInstance().getConfig().getValue()
                    );
                }
                if (result != null && !TextUtils.isEmpty(result.second)) {
                    return result;
                }
            }
            return result;
        }

        /**
         * Only a null result counts as failure; a non-null result takes the success branch even
         * when its second is empty. Nothing is touched if the activity is gone or finishing.
         */
        protected void showResult(InboxListCallback<List<String>, String> result) {
            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }
            if (result == null) {
                logResult("image", "fail");
                Logger.log("UpdateConfigDialog,更新失败");
                activityRef.get().messageView.setText(activityRef.get().getString(R.string.message_error_in_updating_configuratuon));
                // On failure the same button is relabelled, re-enabled and given a new listener,
                // which replaces the one set in onCreate.
                activityRef.get().confirmButton.setText(activityRef.get().getString(R.string.start_update_app));
                activityRef.get().confirmButton.setEnabled(true);
                activityRef.get().confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAppStore(activityRef.get());
                        activityRef.get().finish();
                    }
                });
            } else {
                logResult("cdn", "success");
                Logger.log("UpdateConfigDialog,更新成功");

                // first is passed unchanged, second is encoded before SecurityManager.update, and
                // then the dialog closes.
                SecurityManager.getInstance().update(result.first, Encoder.encode(result.second));
                activityRef.get().finish();
            }
        }

        private void logResult(String urlType, String result) {
            LogHelper.importantLog()
                    .model("cryptionExpire")
                    .scenario("update_secret_img")
                    .param("result", result)
                    .param("urlType", urlType)
                    .info()
                    .enqueue();
        }

        /**
         * The intent is started only when queryIntentActivities finds a handler, so a device with
         * none never reaches startActivity. The caller finishes the dialog either way.
         */
        private void openAppStore(Context context) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://app.example"));
            if (ListUtil.isNotEmpty(context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY))) {
                context.startActivity(intent);
            }
        }
    }
}
