/*
 * Shows one driver's profile: onCreate reads the driver id and follow flag from the launching
 * intent, then starts four independent requests for driver detail, comments, routine lines and the
 * logged-in user's precise-locate count. Each request fills its own section only if the activity
 * is still active. The follow flag decides which controls appear: the title-bar unfollow action,
 * nickname editing, the call button and the price-record row. Once detail arrives, the server's
 * followState can override it. Nickname changes come in through the event bus, which the activity
 * listens to only between onStart and onStop, and unfollowing notifies DriverSearchFragment before
 * switching back to non-follow mode.
 */
package com.fentadex.logistics.consignor.driverprofile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.FriendPositionActivity;
import com.fentadex.logistics.consignor.driverchoose.DriverSearchFragment;
import com.fentadex.logistics.consignor.model.InnerAppInfo;
import com.fentadex.logistics.consignor.order.MapBlock;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.fentadex.logistics.consignor.truckdepot.PriceRecordListActivity;
import com.fentadex.logistics.ui.ViewUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.network.SimpleResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.GlobalConsts;
import com.lorvonix.lib.commonbusiness.ymmbase.util.NameUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventSubscribe;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.DialogHelper;
import com.fentadex.logistics.consignor.model.UserSession;
import com.lorvonix.lib_mock.MockProcessing;

import loader.InnerAppLoader;
import retrofit2.Call;
import innerapp.MyPointsAppLoader;
import smslocate.SmsHelper;
import smslocate.SmsLocateCount;
import smslocate.SmsLocation;
import smslocate.SmsService;
import model.TruckSpaceInfo;

/**
 * Acts as the click handler for the price-record row, points entry, locate text and call button,
 * as the retry target for the driver-info section, and as the callback for the points inner-app
 * loader.
 */
public class DriverProfileActivity extends CommonActivity implements
        View.OnClickListener, LoadingFrameLayout.RetryListener, InnerAppLoader.Callback {
    private static final String ARG_DRIVER_ID = "args.driverId";
    /**
     * List position set only by launch; only the logging methods read it, and they default to 0
     * when it is absent.
     */
    private static final String ARG_INDEX = "args.index";
    private static final String ARG_IS_FRIEND = "args.isFriend";

    XwTitlebar titleBar;
    private TextView locateAccurateText;
    private TextView callView;
    private TextView goPointsView;
    /**
     * Must be positive; onCreate finishes the activity otherwise, so every request below assumes a
     * valid id.
     */
    private long driverId;

    private DriverInfoDiv driverInfoDiv;
    private CommentInfoDiv commentInfoDiv;
    private RoutineLineDiv routineLineDiv;
    private LocateInfoDiv locateInfoDiv;
    /**
     * Stays null until driver detail loads, so call() does nothing before then.
     */
    private DriverDetail driverDetail;

    /**
     * Starts from the intent extra and is cleared only by a successful unfollow, not by
     * followState; it decides whether the truck number is formatted and is passed to
     * driverInfoDiv.bind.
     */
    private boolean isFriend;
    private View buttonHolder;
    /**
     * Loads the points inner app; onInnerAppLoaded is empty, so it is used only through open()
     * when the points entry is tapped.
     */
    private InnerAppLoader presenter;
    /**
     * Request code for starting FriendPositionActivity from the location block.
     */
    private final int requestCode = 0x00000023;

    /**
     * Non-friend intent with no index extra, so logs from a profile opened this way report index
     * 0.
     */
    public static Intent createIntent(Context context, long driverId) {
        return createIntentForFriend(context, driverId, false);
    }

    public static Intent createIntentForFriend(Context context, long driverId, boolean isFriend) {
        Intent intent = new Intent(context, DriverProfileActivity.class);
        intent.putExtra(ARG_DRIVER_ID, driverId);
        intent.putExtra(ARG_IS_FRIEND, isFriend);
        return intent;
    }

    public static void startProfile(Context context, long driverId, boolean isFriend) {
        // Same as launch with list position 0.
        launch(context, driverId, isFriend, 0);
    }

    /**
     * Starts the activity directly and records the list position, which the click logs report.
     */
    public static void launch(Context context, long driverId, boolean isFriend, int index) {
        context.startActivity(new Intent(context, DriverProfileActivity.class)
                .putExtra(ARG_DRIVER_ID, driverId)
                .putExtra(ARG_INDEX, index)
                .putExtra(ARG_IS_FRIEND, isFriend));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_profile);
        // A missing extra gives -1, so it fails the positivity check below just like a zero or
        // negative id.
        driverId = getIntent().getLongExtra(ARG_DRIVER_ID, -1);
        isFriend = getIntent().getBooleanExtra(ARG_IS_FRIEND, false);
        if (driverId <= 0) {
            ToastUtil.showToast(this, "用户不存在!");
            finish();
            // Returning here skips every view lookup and request, because the activity is already
            // finishing.
            return;
        }
        logPageView();
        titleBar = (XwTitlebar) findViewById(R.id.xwtitle);
        titleBar.setTitle("司机简介");
        titleBar.setLeftBack(this);
        locateAccurateText = (TextView) findViewById(R.id.tv_loc_accurate);
        callView = (TextView) findViewById(R.id.tv_call);
        driverInfoDiv = (DriverInfoDiv) findViewById(R.id.div_driver_info);
        driverInfoDiv.setRetryListener(this);
        commentInfoDiv = (CommentInfoDiv) findViewById(R.id.div_comment_info);
        routineLineDiv = (RoutineLineDiv) findViewById(R.id.div_routine_line);
        locateInfoDiv = (LocateInfoDiv) findViewById(R.id.div_locate_info);
        buttonHolder = findViewById(R.id.btn_holder);
        // The button row stays hidden until driver detail loads and showButtons runs.
        buttonHolder.setVisibility(View.GONE);
        goPointsView = (TextView) findViewById(R.id.tv_go_points);
        goPointsView.setOnClickListener(this);
        presenter = new MyPointsAppLoader(getActivity());
        // The loader is registered with the support loader manager under the presenter's own hash
        // code as its id, and must be attached before load() is called.
        presenter.attach(getSupportLoaderManager(), presenter.hashCode(), this);
        presenter.load();
        // Sets the initial state from the intent flag before any data arrives; the four loads that
        // follow run in parallel and may finish in any order.
        setFollowMode(isFriend);
        loadDriverInfo();
        loadCommentInfo();
        loadRoutineLines();
        loadSmsLocateCount();
    }

    @Override
    public void onInnerAppLoaded(@Nullable InnerAppInfo innerAppInfo, String clickPage) {

    }

    /**
     * Toggles every follow-only control together; the price-record row set here can later be
     * overridden by onGetDriverInfo based on the record count.
     */
    private void setFollowMode(boolean hasFollow) {
        if (hasFollow) {
            titleBar.setRightText("取消关注", deleteClickListener);
            driverInfoDiv.setChangeNickNameEnable(true);
            callView.setVisibility(View.VISIBLE);
            findViewById(R.id.div_price_record).setVisibility(View.VISIBLE);
        } else {
            titleBar.setRightText("", null);
            driverInfoDiv.setChangeNickNameEnable(false);
            callView.setVisibility(View.GONE);
            findViewById(R.id.div_price_record).setVisibility(View.GONE);
        }
    }

    @MockProcessing
    public void onGetDriverInfo(final DriverDetail driverInfo) {
        if (driverInfo != null && isActive()) {
            // The server state wins over the intent flag. For example, a profile opened with
            // isFriend false but followState 1 shows the unfollow action, while isFriend itself
            // stays false.
            setFollowMode(driverInfo.followState > 0);
            driverDetail = driverInfo;
            driverInfoDiv.bind(driverInfo, isFriend);
            // The call button gets its listener only here, so taps before detail arrives do
            // nothing.
            callView.setOnClickListener(this);
            showButtons();
            DivTitle divTitle = (DivTitle) findViewById(R.id.div_price_record);
            // With priceRecordCount 4 the row is shown, clickable and titled with "(4)". With 0 it
            // is hidden whatever setFollowMode chose.
            if (driverInfo.priceRecordCount > 0) {
                divTitle.setVisibility(View.VISIBLE);
                divTitle.setHasMore(true);
                divTitle.setTitle(String.format("价格记录(%s)", driverInfo.priceRecordCount));
                divTitle.setOnClickListener(this);
            } else {
                divTitle.setVisibility(View.GONE);
                divTitle.setHasMore(false);
                divTitle.setTitle("暂无价格记录");
            }
            // A zero in either coordinate is treated as having no location fix, and the block is
            // hidden.
            if (driverInfo.latitude == 0 || driverInfo.longitude == 0) {
                locateInfoDiv.setVisibility(View.GONE);

            } else {
                locateInfoDiv.setVisibility(View.VISIBLE);
                ViewUtils.showWithAnimation(locateInfoDiv);
                // cityId is passed so LocateInfoDiv can fall back to a city name when reverse
                // geocoding gives no address.
                locateInfoDiv.bindLocation(driverId, driverInfo.latitude, driverInfo.longitude,
                        driverInfo.locateTime, driverInfo.cityId);
                locateInfoDiv.setOnDivClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), FriendPositionActivity.class);
                        intent.putExtra(GlobalConsts.KEY_USER_ID, driverId);
                        // Uses the nickname when it is non-empty, otherwise the real name.
                        intent.putExtra(GlobalConsts.KEY_NAME,
                                TextUtils.isEmpty(driverInfo.getNickName()) ? driverInfo.getRealName()
                                        : driverInfo.getNickName());
                        intent.putExtra(GlobalConsts.KEY_LOCATE_TIME, driverInfo.locateTime);
                        LatLng latLng = new LatLng(driverInfo.latitude, driverInfo.longitude);
                        // Converted with the same helper LocateInfoDiv uses before reverse
                        // geocoding, so both screens work in the same coordinate system.
                        latLng = MapBlock.Helper.convertMapAxis(latLng);
                        intent.putExtra(GlobalConsts.KEY_LATITUDE, latLng.latitude);
                        intent.putExtra(GlobalConsts.KEY_LONGITUDE, latLng.longitude);
                        // Only friends get their truck number passed through NameUtil.formatName;
                        // others get the raw value.
                        String carNum = isFriend ? NameUtil.formatName(driverInfo.getTruckNumber())
                                : driverInfo.getTruckNumber();
                        intent.putExtra(GlobalConsts.KEY_CAR_NUMBER, carNum);
                        startActivityForResult(intent, requestCode);
                    }
                });

            }

        }
    }

    @MockProcessing
    @Keep
    public void onGetCommentInfo(CommentInfo commentInfo) {
        // Null input, which is how a failed request arrives, or an info with no comments leaves
        // the section at its layout-defined visibility.
        if (commentInfo != null && isActive()) {
            if (commentInfo.hasComments()) {
                commentInfoDiv.setCmtInfo(commentInfo);
                commentInfoDiv.setVisibility(View.VISIBLE);
            }
        }
    }

    @MockProcessing
    @Keep
    public void onGetSmsLocateCount(SmsLocateCount smsLocateCount) {
        if (smsLocateCount != null && isActive()) {
            // Strictly more than 3 remaining makes the text clickable and hides the points entry.
            // At 3 or fewer, for example 2, the count is still shown but tapping does nothing and
            // the points entry appears. Null input leaves both views untouched.
            if (smsLocateCount.count > 3) {
                locateAccurateText.setVisibility(View.VISIBLE);
                locateAccurateText.setOnClickListener(this);
                locateAccurateText.setText(String.format("精准定位(%s次)", smsLocateCount.count));
                goPointsView.setVisibility(View.GONE);
            } else {
                locateAccurateText.setVisibility(View.VISIBLE);
                locateAccurateText.setOnClickListener(null);
                locateAccurateText.setText(String.format("精准定位(%s次)", smsLocateCount.count));
                goPointsView.setVisibility(View.VISIBLE);
            }
        }
    }

    @MockProcessing
    @Keep
    public void onGetSmsLocation(SmsLocation smsLocation) {
        if (smsLocation != null && isActive()) {
            // Both the HTTP-level success and the SMS result code must pass. On success the
            // location block is rebound with cityId 0, and the count is reloaded so the displayed
            // remaining count updates.
            if (smsLocation.isSuccessful() && SmsHelper.isSuccess(smsLocation.resultCode)) {
                locateInfoDiv.bindLocation(driverId, smsLocation.latitude, smsLocation.longitude,
                        smsLocation.locateTime, 0);
                loadSmsLocateCount();
            } else {
                // The toast text is chosen by SmsHelper from the result code. A null location,
                // which comes from a network failure, shows nothing.
                String message = SmsHelper.errorMessage(smsLocation.resultCode);
                if (isActive()) {
                    DialogHelper.makeToast(this, message).show();
                }
            }
        }
    }

    private void showButtons() {
        ViewUtils.show(buttonHolder);
        buttonHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Installed as the title bar's right action only in follow mode; it logs the tap and then asks
     * for confirmation.
     */
    private final View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            logDeleteDriverClick();
            showUnfollowDialog();

        }
    };

    /**
     * Only the positive button unfollows; the negative button just closes the dialog.
     */
    private void showUnfollowDialog() {
        new DialogHelper.Builder(this)
                .setTitle("取消关注")
                .setMessage(getString(R.string.confirm_to_delete_focus))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unfollowDriver(driverId);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * hideLoading() is called both on success and in onComplete(). The activity stays open
     * afterwards without the follow controls, and DriverSearchFragment is notified.
     */
    private void unfollowDriver(long driverId) {
        showLoading();
        DriverService.unfollow(driverId).enqueue(new ResponseCallback<TruckSpaceInfo>(this) {
            @Override
            protected void onSuccessResponse(TruckSpaceInfo info) {
                hideLoading();
                // Posted before the isActive check and aimed only at DriverSearchFragment, so the
                // search list hears about the unfollow even if this screen is gone.
                EventBus.getInstance().post(new UnfollowEvent(), DriverSearchFragment.class);
                if (isActive()) {
                    // Clearing isFriend makes any later bind or truck-number formatting treat the
                    // driver as a non-friend.
                    isFriend = false;
                    setFollowMode(false);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                hideLoading();
            }
        });

    }

    /**
     * Called when the driver-info section's error message is tapped; that section switches to
     * loading before calling this.
     */
    @Override
    public void onRetry() {
        loadDriverInfo();
    }

    private void loadRoutineLines() {
        DriverService.routineLines(driverId).enqueue(new SimpleResponseCallback<RoutineLineResult>() {

            @Override
            protected void onSuccessResponse(RoutineLineResult result) {
                super.onSuccessResponse(result);
                // A null or empty list leaves the routine-line section hidden.
                if (isActive() && result.routineLines != null && result.routineLines.size() > 0) {
                    routineLineDiv.setVisibility(View.VISIBLE);
                    routineLineDiv.setRoutineLines(result.routineLines);
                }
            }

            @Override
            public void onFailure(Call<RoutineLineResult> call, Throwable t) {
                super.onFailure(call, t);
                if (isActive()) {
                    // On failure the section gets null and handles it itself.
                    routineLineDiv.setRoutineLines(null);
                }
            }
        });
    }

    private void loadDriverInfo() {
        DriverService.driverInfo(driverId).enqueue(new ResponseCallback<DriverDetail>(this) {

            @Override
            protected void onSuccessResponse(DriverDetail data) {
                if (isActive()) {
                    onGetDriverInfo(data);
                }
            }

            @Override
            public void onFailure(Call<DriverDetail> call, Throwable t) {
                super.onFailure(call, t);
                // Shows the tappable error message in the driver-info section, which leads to
                // onRetry.
                driverInfoDiv.showMessage();
            }


        });
    }

    private void loadSmsLocateCount() {
        // The count belongs to the logged-in user, not to the profiled driver.
        SmsService.locateCount(UserSession.getUserId()).enqueue(new SimpleResponseCallback<SmsLocateCount>() {
            @Override
            protected void onSuccessResponse(SmsLocateCount result) {
                super.onSuccessResponse(result);
                if (isActive()) {
                    onGetSmsLocateCount(result);
                }
            }

            @Override
            public void onFailure(Call<SmsLocateCount> call, Throwable t) {
                super.onFailure(call, t);
                if (isActive()) {
                    // Passing null on failure makes onGetSmsLocateCount a no-op, so the locate
                    // text keeps its previous state.
                    onGetSmsLocateCount(null);
                }
            }
        });
    }

    private void loadCommentInfo() {
        DriverService.commentInfo(driverId).enqueue(new SimpleResponseCallback<CommentInfo>() {
            @Override
            protected void onSuccessResponse(CommentInfo result) {
                super.onSuccessResponse(result);
                if (isActive()) {
                    onGetCommentInfo(result);
                }
            }

            @Override
            public void onFailure(Call<CommentInfo> call, Throwable t) {
                super.onFailure(call, t);
                if (isActive()) {
                    onGetCommentInfo(null);
                }
            }
        });
    }

    /**
     * Saves a new nickname for the driver. The name shown on screen changes only after the server
     * accepts it, and the loading indicator is hidden in onComplete whatever the result.
     */
    private void updateDriverName(final String newName) {
        showLoading();
        DriverService.updateName(driverId, newName).enqueue(new ResponseCallback<TruckSpaceInfo>(this) {
            @Override
            protected void onSuccessResponse(TruckSpaceInfo info) {
                if (isActive()) {
                    driverInfoDiv.setDriverName(newName);
                    DialogHelper.makeToast(getActivity(), "备注修改成功").show();
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                hideLoading();
            }
        });
    }

    @EventSubscribe
    @Keep
    public void onConfirmChangeNickName(NickNameDialog.ChangeEvent event) {
        updateDriverName(event.nickName);
    }

    @Override
    public void onClick(View v) {
        // View ids not listed here are ignored; the title bar and location block have their own
        // listeners.
        switch (v.getId()) {
            case R.id.div_price_record:
                seePriceList(v);
                break;
            case R.id.tv_go_points:
                presenter.open(getActivity());
                break;
            case R.id.tv_loc_accurate:
                locateAccurate(v);
                break;
            case R.id.tv_call:
                call(v);
                break;
        }
    }

    /**
     * Reached only when the remaining count is above 3, because otherwise the locate text has no
     * listener. A failure passes null to onGetSmsLocation, which does nothing, and loading is
     * hidden in onComplete.
     */
    public void locateAccurate(View v) {
        logPositionClick();
        showLoading();
        SmsService.locateAccurate(driverId).enqueue(new ResponseCallback<SmsLocation>(this) {

            @Override
            protected void onSuccessResponse(SmsLocation smsLocation) {
                if (isActive()) {
                    onGetSmsLocation(smsLocation);
                }
            }

            @Override
            public void onFailure(Call<SmsLocation> call, Throwable t) {
                super.onFailure(call, t);
                if (isActive()) {
                    onGetSmsLocation(null);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                hideLoading();
            }
        });
    }

    /**
     * Does nothing until driver detail has loaded and driverDetail is set.
     */
    public void call(View v) {

        logCallDriverClick();
        if (driverDetail != null) {
            ToastUtil.callPhone(this, driverDetail.telephone);
        }
    }

    public void seePriceList(View v) {
        logQuotedHistoryClick();
        PriceRecordListActivity.start(this, driverId);
    }

    /**
     * Page name used by the call and delete logs; the other logs use the driverdetail page.
     */
    public static final String caryardPage = "my_caryard";

    /**
     * Each click log sends the driver id and the list position from the intent, defaulting to 0.
     */
    public void logCallDriverClick() {
        LogHelper.commonLog()
                .page(caryardPage)
                .elementId("call_driver")
                .tap()
                .param("driver_id", driverId)
                .param("index", getIntent().getIntExtra(ARG_INDEX, 0))
                .enqueue();
    }

    public void logPositionClick() {
        LogHelper.commonLog()
                .page("driverdetail")
                .tap()
                .elementId("position")
                .param("driver_id", driverId)
                .param("index", getIntent().getIntExtra(ARG_INDEX, 0))
                .enqueue();
    }

    public void logDeleteDriverClick() {
        LogHelper.commonLog()
                .page(caryardPage)
                .tap()
                .elementId("delete_driver")
                .param("driver_id", driverId)
                .param("index", getIntent().getIntExtra(ARG_INDEX, 0))
                .enqueue();
    }

    public void logQuotedHistoryClick() {
        LogHelper.commonLog()
                .page("driverdetail")
                .tap()
                .elementId("quoted_history")
                .param("driver_id", driverId)
                .param("index", getIntent().getIntExtra(ARG_INDEX, 0))
                .enqueue();
    }

    /**
     * Unlike the click logs, the page view carries no index.
     */
    public void logPageView() {
        LogHelper.commonLog()
                .page("driverdetail")
                .view()
                .elementId("pageview")
                .param("driver_id", driverId)
                .enqueue();
    }


    /**
     * Marker event with no fields; receivers react only to its type.
     */
    public static class UnfollowEvent {

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so nickname events arrive only while the activity is
        // visible.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getInstance().unregister(this);
    }
}
