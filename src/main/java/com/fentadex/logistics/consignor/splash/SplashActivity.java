/*
 * Runs the launch screen: it starts city location, fetches remote configuration, shows a guide
 * fragment, and then chooses between the login screen, an error screen and the home flow. Two
 * flags gate progress: guideDone is set when the guide fragment finishes and configLoaded when
 * configRefreshTask has applied the server config, and whichever is set second calls
 * proceedToNext. The config task runs either on a refresh broadcast or one second after onCreate,
 * and configLoaded keeps it from applying twice. Static flags record what was shown for timing
 * statistics and whether later launches skip straight to navigation.
 */
package com.fentadex.logistics.consignor.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.LoginVerifyActivity;
import com.fentadex.logistics.consignor.common.ui.widget.CityResolver;
import com.fentadex.logistics.consignor.config.AppConfig;
import com.fentadex.logistics.consignor.model.ConsignorProfile;
import com.fentadex.logistics.consignor.model.UserSession;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.fentadex.logistics.consignor.usercenter.UpdateProfileService;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.lbs.LocationListener;
import com.fentadex.logistics.lbs.LocationManager;
import com.fentadex.ymm.widget.LoadingView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.util.NumberUtil;
import com.lorvonix.lib_config_center.ConfigManager;
import com.lorvonix.lib_config_center.GetConfigService;

import navigation.Navigator;
import profile.ProfileManager;
import repository.StartupRepository;
import background.BackgroundInitializer;
import startup.StartupInitializer;
import verify.PermissionHelper;
import verify.VerifyApi;

import cleanup.CacheCleaner;
import cleanup.DataCleaner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import patch.HotfixManager;

import retrofit2.Call;
import net.NetworkConfig;
import retrofit2.Response;
import retrofit2.Callback;

import hotfix.HotfixInfo;

import configmodel.ServerConfig;

public class SplashActivity extends FragmentActivity {
    // for stat
    public static long startTime = -1;
    /**
     * Static, so these survive across instances within the process; onCreate resets all of them
     * except skipSplash.
     */
    private static boolean guideShown = false;
    private static boolean buttonShown = false;
    private static boolean errorShown = false;
    private static boolean adShown = false;
    /**
     * Once set by onAdFragmentDone, later launches skip the splash UI entirely until
     * setSkipSplash(false) is called.
     */
    private static boolean skipSplash = false;

    private class SplashCallbacks implements GuideFragment.Listener, AdFragment.Listener {
        @Override
        public void onGuideFragmentDone(GuideFragment guideFragment, boolean isShown) {
            guideShown = isShown;
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(guideFragment);
            // commitAllowingStateLoss lets the removal go through even if the callback arrives
            // after the activity saved its state.
            transaction.commitAllowingStateLoss();
            onGuideFinished();
        }

        @Override
        public void onAdFragmentDone(AdFragment adFragment, boolean isShown, boolean usePlugin, boolean needAsyncDownload) {
            // A launch Intent carrying a data URI is forwarded to that URI; otherwise home opens.
            // adFragment is null when this is reached from onCreate's skip path, and it is not
            // used here.
            if (getIntent() != null && getIntent().getData() != null) {
                Navigator.openUri(SplashActivity.this, getIntent().getData(), true);
            } else {
                Navigator.openHome(SplashActivity.this);
            }
            finish();
            adShown = isShown;
            skipSplash = true;
        }
    }

    private SplashCallbacks callbacks = new SplashCallbacks();

    private LoadingView loadingView;
    private TextView versionView;
    private View debugLabel;
    private boolean guideDone = false;
    private boolean configLoaded = false;

    public static Map<String, String> buildTimingParams(long time) {
        Map<String, String> params = new HashMap<>();
        // Elapsed time since the last onCreate; for example, startTime 1000 and time 3500 give
        // "2500". startTime stays -1 until the first onCreate in the process.
        long take_time = time - startTime;
        params.put("take_time", String.valueOf(take_time));
        params.put("guide_shown", String.valueOf(guideShown));
        params.put("button_shown", String.valueOf(buttonShown));
        params.put("error_shown", String.valueOf(errorShown));
        params.put("ad_shown",String.valueOf(adShown));
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        guideShown = false;
        buttonShown = false;
        errorShown = false;
        adShown = false;

        // Location is requested before the skip check, so it runs on every launch, including
        // skipped ones.
        locateCity();// 定位

        super.onCreate(savedInstanceState);

        if (skipSplash) {
            // Jumps straight to navigation and finishes without inflating the splash layout or
            // loading config.
            callbacks.onAdFragmentDone(null, false, false, false);
        } else {
            sendBroadcast(new Intent("com.fentadex.logistics.consignor.action.welcome"));

            // Fallback: if no refresh broadcast has applied the config within 1000 ms, it is read
            // from ConfigManager anyway.
            new Handler().postDelayed(configRefreshTask, 1000);

            setContentView(R.layout.activity_splash);
            loadingView = (LoadingView) findViewById(R.id.loading);
            versionView = (TextView) findViewById(R.id.version);
            debugLabel = findViewById(R.id.label_debug);

            versionView.setText(String.format("版本：%s", "3.3.0"));
            debugLabel.setVisibility(View.GONE);

            // Registered before fetchServerConfig, so any refresh broadcast from then on reaches
            // configRefreshTask; onDestroy unregisters it.
            configReceiver.register(this);
            loadingView.startLoading();

            fetchServerConfig();
            showGuideFragment();
            reportHotfixInfo();
            initHotfixSdk();

        }
    }

    private void initHotfixSdk() {
        if (HotfixManager.shouldInit()) {
            HotfixManager.init();
        }
    }

    private void fetchServerConfig() {
        String telephone = "";
        String fromCode = "";
        // Only a logged-in user with a nonzero id sends their id and stored telephone; otherwise
        // both stay empty strings.
        if (UserSession.isLoggedIn() && UserSession.getUserId() != 0) {
            ProfileManager profileRepository = ProfileManager.getInstance();
            ConsignorProfile consignorProfile = profileRepository.getProfile(LogisticsConsignorApplication.getInstance(), UserSession.getUserId());
            fromCode = String.valueOf(UserSession.getUserId());
            if (consignorProfile != null) {
                telephone = consignorProfile.getTelephone();
            }
        }
        GetConfigService.start(LogisticsConsignorApplication.getInstance(), String.valueOf(fromCode), telephone, 6);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A skipped launch never registered the receiver, and unregister does nothing unless given
        // the registered Context, so this is a no-op there.
        configReceiver.unregister(this);
    }

    private void reportHotfixInfo() {
        HashMap<String, String> reportGroup = new HashMap<>();
        reportGroup.put("hotfix_test_value", getHotfixTestValue());
        reportGroup.put("hotfix_version", HotfixInfo.getVersion());
        LogHelper.getInstance().reportInfo("update", "hotfix_test", reportGroup);
    }

    private String getHotfixTestValue() {
        return String.format("%s", 0);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading indicator runs; proceedToNext stops the indicator only
        // on the login path.
        if (!loadingView.isLoading()) {
            super.onBackPressed();
        }
    }

    private void onGuideFinished() {
        guideDone = true;
        // Proceeds only when config has also loaded; otherwise configRefreshTask calls
        // proceedToNext once it finishes.
        if (configLoaded) {
            proceedToNext();
        }
    }

    private void proceedToNext() {
        // Either gate can be set late, from the delayed task or a broadcast, so this stops work
        // after the activity has finished.
        if (isFinishing()) {
            return;
        }
        DataCleaner.clean();
        CacheCleaner.clean();
        String phone = UserSession.getPhone();
        String token = UserSession.getToken();
        // A stored session counts only with a valid phone and a non-empty token; anything else
        // sends the user to login.
        if (UserSession.isLoggedIn()
                && StringUtil.isValidPhone(phone)
                && !TextUtils.isEmpty(token)) {
            loginWithAccount(phone);
        } else {
            buttonShown = true;
            loadingView.stopLoading();
            goToLogin();
        }
    }

    private void loginWithAccount(final String phone) {
        List<String> permissions = PermissionHelper.collect(this);
        // With no permissions collected, verification is skipped and home opens at once; the
        // permission report is sent in both cases.
        if (permissions == null || permissions.size() == 0) {
            enterHome();
        } else {
            VerifyApi.getInstance()
                    .verify(new VerifyApi.Request(phone))
                    .enqueue(loginCallback);
        }
        PermissionHelper.report(permissions, phone);
    }

    private Callback<VerifyApi.Response> loginCallback = new Callback<VerifyApi.Response>() {
        @Override
        public void onResponse(Call<VerifyApi.Response> call, Response<VerifyApi.Response> response) {
            // The network callback may arrive after the user has left, so nothing is started on a
            // finished or destroyed activity.
            if (!isActivityAlive()) {
                return;
            }
            // Only a successful response whose body reports both success and limited blocks entry;
            // any missing or failed piece falls through to home, as does a network failure below.
            if (response == null || !response.isSuccessful() || response.body() == null ||
                    !response.body().isSuccess() || !response.body().isLimited()) {
                enterHome();
            } else {
                errorShown = true;
                ErrorActivity.start(getString(R.string.hint_error_interrupt));
            }
        }

        @Override
        public void onFailure(Call<VerifyApi.Response> call, Throwable t) {
            if (isActivityAlive()) {
                enterHome();
            }
        }
    };

    private void enterHome() {
        // Home is reached through the ad fragment, whose done callback opens the destination and
        // finishes this activity.
        showAdFragment();
        initUserProfileSync();
    }

    private void showGuideFragment() {
        if (isFinishing()) {
            return;
        }
        GuideFragment guideFragment = new GuideFragment();
        guideFragment.setListener(callbacks);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, guideFragment);
        transaction.commitAllowingStateLoss();
    }

    private void showAdFragment() {
        if (isFinishing()) {
            return;
        }
        AdFragment adFragment = new AdFragment();
        adFragment.setListener(callbacks);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, adFragment);
        transaction.commitAllowingStateLoss();
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginVerifyActivity.class);
        startActivity(intent);
        finish();
    }

    private void locateCity() {
        LocationManager.requestLocation(getApplicationContext(), new LocationListener() {
            @Override
            public void onLocationResult(LocationInfo locationInfo) {
                // Location, city name and city code are stored only on success; initCityData runs
                // either way.
                if (locationInfo.isSuccess()) {
                    UserSession.setLocation(new double[]{
                            locationInfo.getLatitude(),
                            locationInfo.getLongitude()
                    });
                    UserSession.setCityName(locationInfo.getCity());  // cityname

                    CityInfo cityInfo = CityResolver.resolve(locationInfo);
                    if (cityInfo != null && cityInfo.isValid()) {
                        UserSession.setCityCode(NumberUtil.toInt(cityInfo.getCode()));
                    }
                }
                initCityData();
            }
        });
    }

    private void initCityData() {
        StartupRepository repository = StartupRepository.getInstance();
        StartupInitializer.initialize(repository.load(this));
    }

    private void initUserProfileSync() {
        UpdateProfileService.startUpdate();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the main thread; any exception is caught here and goes no further.
                    BackgroundInitializer.initialize();
                } catch (Exception e) {
                }
            }
        }).start();
    }

    private Runnable configRefreshTask = new Runnable() {
        @Override
        public void run() {
            // The one-second post and each refresh broadcast may both run this task, but
            // configLoaded lets only the first apply the config.
            if (!configLoaded) {
                ServerConfig serverConfig = (ServerConfig) ConfigManager.getInstance().getConfig("config.server");
                AppConfig.getInstance().setServerConfig(serverConfig);
                // Network settings are updated from the server config stored in AppConfig, so they
                // take effect before proceedToNext can start a login request.
                NetworkConfig.getInstance().update(AppConfig.getInstance().getServerConfig());
                configLoaded = true;
                if (guideDone) {
                    proceedToNext();
                }
            }
        }
    };

    private boolean isActivityAlive() {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return !(isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()));
    }

    public static void setSkipSplash(boolean skipSplash) {
        SplashActivity.skipSplash = skipSplash;
    }

    private ConfigEventReceiver configReceiver = new ConfigEventReceiver() {
        @Override
        public void onConfigRefresh() {
            // Refresh broadcasts run the same task as the one-second fallback, on the main thread
            // where onReceive is called.
            configRefreshTask.run();
        }
    };
}
