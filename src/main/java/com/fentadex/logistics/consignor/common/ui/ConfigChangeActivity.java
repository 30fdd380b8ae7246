/*
 * Provides a settings screen for picking one of the app's `AppConfig` environments, toggling
 * network encryption and opening mock and test tools. The current config is loaded when the
 * instance is built. The list marks the row equal to it, and tapping a row makes that row current
 * in memory and rebinds the header. Confirm saves the selection and the encryption flag, resets
 * dependent state and clears the session, then offers only an app exit. A "schemeUrl" extra,
 * whether at creation or in a new intent, is routed to its target and this screen closes.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.config.AppConfig;
import com.fentadex.logistics.consignor.config.ConfigStore;
import com.fentadex.logistics.consignor.model.UserSession;
import com.fentadex.logistics.consignor.model.provider.ModelProvider;
import com.lorvonix.lib.commonbusiness.ymmbase.network.MockServer;
import com.lorvonix.lib.commonbusiness.ymmbase.network.NetworkMock;
import com.lorvonix.lib.lib_network_mock.EncryptTestActivity;
import com.lorvonix.lib.lib_network_mock.MockExceptionActivity;
import com.lorvonix.lib_config_center.ConfigManager;

import com.fentadex.logistics.util.ObjectUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import java.io.IOException;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.fentadex.logistics.common.uis.widgets.BaseListAdapter;
import adapter.ListAdapters;

import holder.BaseViewHolder;
import holder.Creators;
import holder.HolderCreator;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import router.SchemeRouter;

import toggle.ToggleHolder;

public class ConfigChangeActivity extends CommonActivity {

    private BaseListAdapter<AppConfig> configAdapter;
    private HeaderHolder headerHolder;
    private ListView configList;

    private ToggleHolder secretSwitch;

    /**
     * This is loaded in the instance initializer, so it exists before `onCreate` binds the header
     * and list. Row taps replace it, and it is saved only on confirm.
     */
    private AppConfig currentConfig;

    /**
     * These request codes tell `onActivityResult` which launched screen is reporting back.
     */
    private static final int REQUEST_SCAN_SERVER = 1;
    private static final int REQUEST_MOCK_ERROR = 2;
    private static final int REQUEST_SCAN_SCHEME = 3;
    /**
     * The order of these items matters. `ClickHandler.onClick(DialogInterface, int)` maps
     * positions 0 to 4 onto these actions.
     */
    private static final CharSequence[] MOCK_MENU_ITEMS = {
            "开始Mock数据（仅开发、测试时可用）",
            "网络错误模拟",
            "扫码打开页面",
            "加解密测试",
            "SchemeUrl测试"
    };

    public static Intent newIntent() {
        // The intent targets the application instance, so a caller needs no context of its own to
        // build it.
        return new Intent().setClass(LogisticsConsignorApplication.getInstance(), ConfigChangeActivity.class);
    }

    {
        currentConfig = AppConfig.loadCurrent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_config_change);

        secretSwitch = ToggleHolder.CREATOR.create(findViewById(R.id.switch_secret));
        secretSwitch.setLabel("网络加密");
        // The switch starts from the stored flag. Toggling it changes nothing until confirm saves
        // it.
        secretSwitch.setChecked(ConfigStore.isSecretEnabled());
        headerHolder = HeaderHolder.CREATOR.create(findViewById(R.id.header));
        headerHolder.bind(currentConfig);
        configList = (ListView) findViewById(R.id.list);

        configAdapter = new ListAdapters.HolderAdapter<AppConfig, ConfigItemHolder>(this, ConfigItemHolder.CREATOR) {
            @Override
            protected void bindItem(ConfigItemHolder holder, AppConfig item, int position) {
                holder.bind(item);
                // Exactly the row whose config matches `currentConfig` shows the mark.
                // `notifyDataSetChanged` after a tap rebinds the rows, so the mark moves.
                holder.setMarked(ObjectUtil.isEqual(currentConfig, item));
            }
        };
        configAdapter.setDatas(AppConfig.getManager().getConfigs());

        configList.setAdapter(configAdapter);

        ClickHandler handler = new ClickHandler();
        findViewById(R.id.btn_back).setOnClickListener(handler);
        findViewById(R.id.btn_confirm).setOnClickListener(handler);
        TextView startMock = (TextView) findViewById(R.id.btn_start_mock);
        // Setting the flags replaces the paint's existing flags with underline plus anti-aliasing.
        startMock.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        startMock.setOnClickListener(handler);
        configList.setOnItemClickListener(handler);

        // The scheme extra is also checked at creation, so a launch that carries it redirects
        // right away.
        handleSchemeUrl();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner returns its text under "SCAN_RESULT". That text is probed and may be
        // registered as a mock server.
        if (requestCode == REQUEST_SCAN_SERVER && resultCode == RESULT_OK) {
            String url = data.getExtras().getString("SCAN_RESULT");
            registerWithUrl(url);
        } else if (requestCode == REQUEST_MOCK_ERROR) {
            // When the mock-error screen returns OK, this screen closes too. Any other result
            // keeps it open.
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == REQUEST_SCAN_SCHEME) {
            if (resultCode == RESULT_OK && data != null) {
                String url = data.getExtras().getString("SCAN_RESULT");
                // The scanned text is opened as a web page with an empty title.
                startActivity(com.fentadex.logisitcs.lib.websdk.WebLauncher
                        .buildIntent(new com.fentadex.logisitcs.lib.websdk.WebLauncher.LaunchBuilder(this)
                                .title("").url(url)));
            }
        }
    }

    private void registerWithUrl(final String url) {
        // The scanned URL is registered as a mock server only after a request to it gets a
        // response. The status is not checked, and a failure shows the exception text. A scan
        // that is no http or https address is not requested.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            ToastUtil.showToast(this, "无效的地址：" + url);
            return;
        }
        // A new client with a ten-minute read timeout is built for each registration. OkHttp calls
        // back off the main thread, so each toast is posted with `runOnUiThread`.
        new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.MINUTES)
                .build()
                .newCall(new Request.Builder()
                        .url(httpUrl)
                        .build()).enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ConfigChangeActivity.this, e == null ? "null" : e.toString());
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                final URI uri = URI.create(url);
                // The original scanned string, not the parsed `HttpUrl`, becomes the mock server's
                // URI.
                NetworkMock.register(new MockServer(uri));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ConfigChangeActivity.this, "注册成功！");
                    }
                });
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // `setIntent` is needed because `getIntent` would otherwise still return the original
        // launch intent to `handleSchemeUrl`.
        setIntent(intent);
        handleSchemeUrl();
    }

    private void handleSchemeUrl() {
        //处理Scheme URL
        Intent intent = getIntent();
        String schemeUrl = intent.getStringExtra("schemeUrl");
        if (!TextUtils.isEmpty(schemeUrl)) {
            Uri uri = Uri.parse(schemeUrl);
            if (uri != null) {
                // The routed intent is started, and this screen finishes so it does not stay
                // behind it.
                Intent mIntent = SchemeRouter.resolve(getBaseContext(), uri);
                startActivity(mIntent);
                finish();
            }
        }
    }


    /**
     * One handler serves the buttons, the list rows and the tools menu. The overloads are told
     * apart by their parameter types.
     */
    private class ClickHandler implements DialogInterface.OnClickListener, View.OnClickListener, AdapterView.OnItemClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_confirm:
                    // Settings are stored and dependent state is reset first. The dialog that
                    // follows cannot be cancelled, so its exit button is the only way on.
                    AppConfig.getManager().setCurrent(currentConfig);
                    ConfigStore.saveSecret(secretSwitch.isChecked());
                    ConfigManager.getInstance().resetConfig();
                    ModelProvider.init(getApplicationContext());
                    UserSession.clear();
                    showExitDialog();
                    break;
                case R.id.btn_start_mock:
                    new android.support.v7.app.AlertDialog.Builder(ConfigChangeActivity.this)
                            .setItems(MOCK_MENU_ITEMS, this)
                            .setTitle("更多功能")
                            .create()
                            .show();
                    break;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Selection only changes the in-memory config. Loading its store lets the header show
            // that config's records.
            currentConfig = configAdapter.getItem(position);
            currentConfig.getStore().load();
            headerHolder.bind(currentConfig);
            configAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Case 0 returns while the others break. Since nothing follows the switch, both have
            // the same effect.
            switch (which) {
                case 0:
                    Intent openCameraIntent = new Intent(getBaseContext(), CaptureActivity.class);
                    startActivityForResult(openCameraIntent, REQUEST_SCAN_SERVER);
                    return;
                case 1:
                    startActivityForResult(new Intent(getBaseContext(), MockExceptionActivity.class), REQUEST_MOCK_ERROR);
                    break;
                case 2:
                    Intent openSchemeIntent = new Intent(getBaseContext(), CaptureActivity.class);
                    startActivityForResult(openSchemeIntent, REQUEST_SCAN_SCHEME);
                    break;
                case 3:
                    startActivity(new Intent(getBaseContext(), EncryptTestActivity.class));
                    break;
                case 4:
                    Intent intent = new Intent(getBaseContext(), SchemeUrlTestActivity.class);
                    // Both flags share the same value; the newer name applies from Lollipop on
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    }
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * `exitApp` runs first, and then `System.exit(0)` ends the process.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("设置成功");
        builder.setPositiveButton(
                "退出程序", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LogisticsConsignorApplication.getInstance().exitApp();
                        System.exit(0);
                    }
                });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Each list row shows a config's name, REST URL and file URL. `setMarked` shows or hides the
     * mark.
     */
    private static class ConfigItemHolder extends BaseViewHolder {

        public static final HolderCreator<ConfigItemHolder> CREATOR = new Creators.LayoutCreator<ConfigItemHolder>(
                ConfigItemHolder.class, R.layout.item_url_config);

        private TextView nameView;
        private View markView;
        private TextView restUrlView;
        private TextView fileUrlView;

        protected ConfigItemHolder(View view) {
            super(view);
            nameView = (TextView) findView(R.id.name);
            markView = findView(R.id.mark);
            restUrlView = (TextView) findView(R.id.rest_url);
            fileUrlView = (TextView) findView(R.id.file_url);
        }

        public void bind(AppConfig configItem) {
            nameView.setText(configItem.getName());
            restUrlView.setText(configItem.getRestUrl());
            fileUrlView.setText(configItem.getFileUrl());
        }

        public void setMarked(boolean marked) {
            markView.setVisibility(marked ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the selected config and its first stored record. Tapping the record text refreshes
     * that config's store in the background and then shows the updated record.
     */
    private static class HeaderHolder extends BaseViewHolder implements View.OnClickListener {

        public static final HolderCreator<HeaderHolder> CREATOR = new Creators.LayoutCreator<HeaderHolder>(
                HeaderHolder.class, R.layout.layout_url_config);

        private TextView nameView;
        private TextView restUrlView;
        private TextView fileUrlView;
        private TextView secretView;

        private AppConfig config;

        /**
         * This one formatter is shared by all header holders. It is used from `bind` and from
         * `onPostExecute`, both of which run on the main thread.
         */
        private static final DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();

        protected HeaderHolder(View view) {
            super(view);
            nameView = (TextView) findView(R.id.name);
            restUrlView = (TextView) findView(R.id.rest_url);
            fileUrlView = (TextView) findView(R.id.file_url);
            secretView = (TextView) findView(R.id.secret);
            secretView.setOnClickListener(this);
        }

        public void bind(AppConfig configItem) {
            this.config = configItem;
            nameView.setText(configItem.getName());
            restUrlView.setText(configItem.getRestUrl());
            fileUrlView.setText(configItem.getFileUrl());
            refreshSecretInfo();
        }

        @Override
        public void onClick(View v) {
            // `onPreExecute` shows a non-cancellable dialog. The store is refreshed off the main
            // thread and the task then sleeps 1000 ms, so the dialog stays up at least that long.
            // The dialog is dismissed and the record re-read on the main thread.
            new AsyncTask<Void, Void, Void>() {
                private Dialog dialog;

                @Override
                protected Void doInBackground(Void... params) {
                    return clearConfigData(params);
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    onLoadFinished(aVoid);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    dialog = new AlertDialog.Builder(HeaderHolder.this.getContext())
                            .setMessage("Loading...")
                            .setCancelable(false)
                            .show();
                }

                protected void onLoadFinished(Void aVoid) {
                    super.onPostExecute(aVoid);
                    dialog.dismiss();
                    refreshSecretInfo();
                }

                protected Void clearConfigData(Void... params) {
                    config.getStore().refresh();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }.execute();
        }

        private void refreshSecretInfo() {
            List<ConfigStore.ConfigRecord> records = config.getStore().getRecords();
            // Only the first record is shown, with its time in milliseconds formatted as a date.
            // An empty list shows "EMPTY".
            if (records.size() > 0) {
                ConfigStore.ConfigRecord record = records.get(0);
                secretView.setText("Date: " + dateFormat.format(new Date(record.getTime()))
                        + "\nFrom: " + record.getSource());
            } else {
                secretView.setText("EMPTY");
            }
        }
    }
}
