/*
 * Startup screen that shows the splash image and version, loads local configuration, checks the
 * network and then routes to the main app, an auto-login or the login screen. onCreate loads the
 * cached configuration and falls back to the bundled raw copy. When both fail, the only choice
 * offered is to exit. Each onResume registers a connectivity receiver, which onPause removes.
 * Unless the first-run guide is pending, onResume either shows the network dialog or calls
 * navigateOnStart. navigateOnStart either routes by saved login state or loads remote config
 * first. Delayed messages on the shared handler drive the later steps.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import cn.jpush.android.api.InstrumentedActivity;

import com.fentadex.logistics.consignor.BuildConfig;
import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

import app.account.AccountStore;
import api.VersionApi;
import app.util3.InstalledAppUtils;
import app.model.AppPrefs;
import app.consignor.api.ConfigLoader;
import app.util4.AppDirs;
import app.util4.BitmapUtils;
import app.util4.DeviceInfo;
import app.util4.NetworkMonitor;
import app.util4.UiUtils;
import app.util4.ValidationUtil;

/**
 * App入口页面
 */
public class WelcomeActivity extends InstrumentedActivity {

    /**
     * Message codes handled by MyHandler.
     */
    private final static int MSG_JUMP_MAIN = 100;
    private final static int MSG_LOGIN_RETRY = 101;
    private final static int MSG_LOGIN_WAIT = 102;
    private final static int MSG_LOGIN_TIMEOUT = 103;
    private final static int MSG_CHECK_AGAIN = 104;

    /**
     * Request codes for startActivityForResult: 1 is used for the first-run guide and 2 for
     * wireless settings, and a returning 2 or 3 finishes this screen.
     */
    private final static int REQUEST_CODE_NETWORK = 1;
    private final static int REQUEST_CODE_EXIT = 2;
    private final static int REQUEST_CODE_EXIT_ALT = 3;

    /**
     * Broadcast with no extras, sent each time onCreate runs.
     */
    public static final String ACTION_WELCOME = "com.fentadex.logistics.consignor.action.welcome";
    /**
     * True while the first-run guide is pending. It skips the network check in onResume and
     * shortens the login-timeout delay from 2000 to 1000 ms.
     */
    private boolean waitingDelay = false;
    private TextView testTagView;

    /**
     * When true, scheduleNavigation posts nothing.
     */
    boolean hasNavigated = false;

    @SuppressLint("HandlerLeak")
    Handler handler = new MyHandler();
    /**
     * The current no-network dialog, kept so that a later resume or a repeat call can dismiss it.
     */
    Dialog networkDialog;
    /**
     * Connectivity receiver that is registered in onResume and unregistered in onPause, so it is
     * active only while the screen is in the foreground.
     */
    BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    /**
     * Starts the application 1500 ms later unless hasNavigated is set, or the screen is finishing
     * by then.
     */
    final void scheduleNavigation() {
        if(!hasNavigated) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This check stops the delayed start if the user has already left this screen
                    // during the 1500 ms wait.
                    if(isFinishing()) {
                        return;
                    }
                    if(BuildConfig.DEBUG) {
                        System.out.println("welcome");
                    }

                    LogisticsConsignorApplication.startApplication(getApplicationContext());
                }
            }, 1500);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature must run before setContentView, because the platform throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        
        ImageView imageView = (ImageView) findViewById(R.id.img_welcome);
        Bitmap bmp = BitmapUtils.decodeResource(getResources(), R.drawable.img_welcome);
        imageView.setImageBitmap(bmp);

        // 添加当前标签用来识别当前客户端的版本
        this.testTagView = (TextView) findViewById(R.id.tv_test_tag);
        // Debug builds show the version, the base path and the file server URL in the tag view,
        // and other builds hide it.
        if (DeviceInfo.isDebugBuild(this)) {
        	this.testTagView.setVisibility(View.VISIBLE);
            String strTag = "测试版：V" + VersionApi.getVersionName();
            String appUrl = "应用地址:" + AppDirs.getBasePath();
            String imgUrl = "图片地址:" + AppPrefs.getFileServerUrl();
            this.testTagView.setText(strTag + "\n" + appUrl + "\n" + imgUrl);
        } else {
        	this.testTagView.setVisibility(View.GONE);
        }
        
        sendBroadcast(new Intent(ACTION_WELCOME));

        // The cached configuration is tried first, and the bundled raw copy is read only when that
        // fails.
        boolean isLoaded = ConfigLoader.getInstance().loadCached(this);
        if(!isLoaded) {
            try {
                isLoaded = ConfigLoader.getInstance().loadFromRaw(this);
                // The dialog appears only when both sources fail, and its single button finishes
                // the activity.
                if(!isLoaded) {
                    //本地配置没有维护好，弹窗提示
                    AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this);
                    builder.setMessage("本地配置加载失败，应用数据已损坏，请下载安装最新版本再重试！[" + VersionApi.getVersionName() + "]");
                    builder.setPositiveButton("确认", new AlertDialog2.PositiveCallback() {
                        @Override
                        public void onPositive() {
                            finish();
                        }
                    });
                    builder.show();
                }
            } catch (Exception e) {
                // An exception from the raw load is only printed, and no dialog is shown in that
                // case.
                e.printStackTrace();
            }
        }
        
        TextView textView = (TextView) findViewById(R.id.tv_version);
        textView.setText("版本：" + VersionApi.getVersionName());
    }

    /**
     * Dispatches the MSG_ codes on the main thread. MSG_JUMP_MAIN starts the app and
     * MSG_LOGIN_WAIT loads user info. MSG_LOGIN_TIMEOUT opens login with the invalid-session code
     * and closes this screen. MSG_CHECK_AGAIN reruns navigateOnStart.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            switch (msg.what) {
                
                case MSG_JUMP_MAIN:
                    System.out.println("welcome");
                    LogisticsConsignorApplication.startApplication(getApplicationContext());
                    break;

                case MSG_LOGIN_RETRY:
                    Toast.makeText(WelcomeActivity.this, "自动登录失败,尝试重新登录", Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(MSG_LOGIN_RETRY);
                    break;

                case MSG_LOGIN_WAIT:
                    loadUserInfo();
                    break;

                case MSG_LOGIN_TIMEOUT:
                    LogisticsConsignorApplication.startLoginActivity(
                            WelcomeActivity.this,
                            LoginVerifyActivity.LOGIN_MSG_INVALID_SESSION, "", "", "");
                    finish();
                    break;

                case MSG_CHECK_AGAIN:
                    // Removing the pending timeout first stops an earlier MSG_LOGIN_TIMEOUT from
                    // sending the user to login while the check reruns.
                    handler.removeMessages(MSG_LOGIN_TIMEOUT);
                    navigateOnStart();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 登陆服务器失败时弹出提示框
     */
    protected void showLoginFailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.login_fail_service_refuse);
        builder.setPositiveButton(R.string.try_later, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogisticsConsignorApplication
                        .startIndexActivity(WelcomeActivity.this,
                                0, "");
                if (!WelcomeActivity.this.isFinishing()) {
                    finish();
                }
            }
        });
        // This button only opens the server config dialog and leaves this screen open.
        builder.setNegativeButton(R.string.try_by_self, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	UiUtils.showServerConfigDialog(WelcomeActivity.this);
            }
        });
        AlertDialog alertDialog = builder.create();
        // The screen's own window type, which needs no overlay permission.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    /**
     * When the server flag equals the stored debug config, the delayed start is scheduled and
     * login routing runs in the same call. Any other value goes to loadRemoteConfig instead.
     */
    final void navigateOnStart() {
        String debugFlag = getServerFlag();
        if(debugFlag.equals(AppPrefs.getDebugConfig())) {
            scheduleNavigation();
            routeByLoginState();
        } else {
            loadRemoteConfig();
        }
    }

    /**
     * Builds the flag from string resources: debug_flag alone, or, when debug_flag is "1", that
     * value joined by an underscore to remote_server_flag_when_debug, so "1" and "x" give "1_x".
     */
    final String getServerFlag() {
        String debugBuild = getString(R.string.debug_flag);
        if("1".equals(debugBuild)) {
            debugBuild += "_" + getString(R.string.remote_server_flag_when_debug);
        }
        return debugBuild;
    }

    /**
     * Passes this activity twice, as owner and as context, with zero tip ids and all three flags
     * false.
     */
    public void loadRemoteConfig() {
        new RemoteConfigTask(this, this,
                0, 0,
                false, false, false).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on every resume, and the unregister in onPause balances it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

        // On first use the guide opens after 2500 ms. waitingDelay stays true until the guide's
        // result arrives, so the network check below is skipped on this resume.
        if (!AppPrefs.isBeenUsed()) {
            this.waitingDelay = true;
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent(WelcomeActivity.this, SoftwareGuideActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_NETWORK);
                }
            }, 2500);
        }

        if(!waitingDelay) {
            // 网络检查
            NetworkMonitor monitor = NetworkMonitor.getInstance(this);
            if (!monitor.isNetworkConnected()) {
                showNetworkDialog();
            } else {
                // A dialog left from an earlier resume is dismissed once the network is back,
                // before navigation starts.
                if(networkDialog != null) {
                    if(networkDialog.isShowing()) {
                        networkDialog.dismiss();
                    }
                }
                navigateOnStart();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The guide's return clears waitingDelay and records first use but does not start
        // navigation itself. The onResume that follows the delivered result does that.
        if (requestCode == REQUEST_CODE_NETWORK) {
            waitingDelay = false;
            AppPrefs.setBeenUsed();
        } else if(requestCode == REQUEST_CODE_EXIT || requestCode == REQUEST_CODE_EXIT_ALT) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void showNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.network_not_avaible));
        builder.setMessage(getString(R.string.open_network_or_not));
        builder.setPositiveButton(R.string.to_setting, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                PackageManager packageManager = getPackageManager();
                // Settings open only if some activity resolves the intent. Otherwise a toast is
                // shown and the screen closes.
                List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
                if (activities.size() > 0) {
                    startActivityForResult(intent, REQUEST_CODE_EXIT);
                } else {
                    UiUtils.showToast(WelcomeActivity.this, "未能发现设置渠道");
                    finish();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        // Cancelling with back or an outside touch closes the screen, the same as the cancel
        // button.
        builder.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                finish();
            }
        });

        // Any previous dialog is dismissed before the field is replaced, so only one network
        // dialog is shown at a time.
        if(networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
        }
        networkDialog = builder.create();
        networkDialog.show();
    }

    @Override
    protected void onPause() {
        // This must stay paired with registerReceiver in onResume, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
        super.onPause();
    }

    // 根据保存的账号信息决定自动登录或跳转
    public void routeByLoginState() {
        String account = AppPrefs.getAccount();
        String password = AppPrefs.getPassword();
        // When prefs hold a valid mobile number, a logged-in flag with a stored password leads to
        // token login, and any other case opens the main app after 2000 ms.
        if (!TextUtils.isEmpty(account) && ValidationUtil.isMobileNumber(account)) {
            if (AppPrefs.isLoggedIn() && !TextUtils.isEmpty(password)) {
                loginWithToken();
            } else {
                handler.sendEmptyMessageDelayed(MSG_JUMP_MAIN, 2000);
            }
        } else {
            // Without a usable prefs account, the account store is consulted. If it reports no
            // login, the login timeout fires after 1000 ms while the guide is pending, or after
            // 2000 ms otherwise.
            boolean loggedIn = AccountStore.isAccountLoggedIn(getBaseContext(), true);
            if (loggedIn) {
                applyAccount(AccountStore.loadAccount(getBaseContext(), true));
            } else {
                handler.sendEmptyMessageDelayed(MSG_LOGIN_TIMEOUT, waitingDelay ? 1000 : 2000);
            }
        }
    }

    /**
     * Copies a stored account into prefs and then applies the same routing as routeByLoginState. A
     * null account schedules the login timeout, and an account whose name is not a valid mobile
     * number is saved but schedules no message from here.
     */
    private void applyAccount(AccountStore.AccountInfo ai) {
        if (ai == null) {
            handler.sendEmptyMessageDelayed(MSG_LOGIN_TIMEOUT, waitingDelay ? 1000 : 2000);
            return;
        }
        AppPrefs.saveAccount(ai.getAccount(), ai.getPassword(), ai.getUserId());
        // The logged-in flag is true only when isLogin is 1, the same test the routing below uses.
        AppPrefs.setLoggedIn(ai.getIsLogin() == 1);

        String account = ai.getAccount();
        String password = ai.getPassword();

        if (!TextUtils.isEmpty(account) && ValidationUtil.isMobileNumber(account)) {
            if (ai.getIsLogin() == 1 && !TextUtils.isEmpty(password)) {
                loginWithToken();
            } else {
                handler.sendEmptyMessageDelayed(MSG_JUMP_MAIN, 2000);
            }
        }
    }

    /**
     * Runs AutoLoginTask with this activity as both owner and context.
     */
    private void loginWithToken() {
        new AutoLoginTask(this, this).execute();
    }

    /**
     * MyHandler calls this for MSG_LOGIN_WAIT, with this activity as both owner and context of
     * UserDataLoadTask.
     */
    final void loadUserInfo() {
        new UserDataLoadTask(this, this).execute();
    }
    
    /**
     * Error dialog telling the user that this client is the consignor one. The positive button
     * launches the installed carrier app if there is one, or downloads it otherwise, and every
     * button finishes this screen.
     */
    final void showLoginErrorDialog() {
        AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this);
        builder.setTitle("错误");
        builder.setMessage("登陆失败，本客户端为货主端！\n请下载车主端并重新登陆");
        if (InstalledAppUtils.isMainAppInstalled(getBaseContext())) {
            builder.setPositiveButton("打开车主端", new AlertDialog2.PositiveCallback() {
                @Override
                public void onPositive() {
                    InstalledAppUtils.launchMainApp(WelcomeActivity.this);
                    finish();
                }
            });
        } else {
            builder.setPositiveButton("下载正确版本", new AlertDialog2.PositiveCallback() {
                @Override
                public void onPositive() {
                    InstalledAppUtils.downloadCarrierApp(getBaseContext());
                    finish();
                }
            });
        }
        builder.setNegativeButton("退出", new AlertDialog2.NegativeCallback() {
            @Override
            public void onNegative() {
                finish();
            }
        });
        builder.show();
    }
}
