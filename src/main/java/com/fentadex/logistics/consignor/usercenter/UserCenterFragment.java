/*
 * Runs the personal-center tab: it builds a two-column menu grid and a profile header, then fills
 * them from separate async sources. The sources are the profile request, the deposit status, the
 * comment-count presenter, five inner-app loaders, EventBus profile events and auth results.
 * onCreateView builds the views and the first seven menu entries. onActivityCreated creates the
 * presenter and loaders, then runs the first loadProfile. Later loads come from onSelect, and from
 * onResume after the balance screen. EventBus and the AuthManager listener are registered only
 * between onResume and onPause. Auth results swap the header between the authed state and a child
 * ConsignorAuthFailFragment.
 */
package com.fentadex.logistics.consignor.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.commonbusiness.complain.ComplainUserActivity;
import com.fentadex.commonbusiness.usercenter.MenuEntry;
import com.fentadex.commonbusiness.usercenter.UserCenterMenuAdapter;
import com.fentadex.logisitcs.lib.websdk.WebLauncher;
import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.auth.GetAuthResultService;
import com.fentadex.logistics.consignor.common.ui.SettingsActivity;
import com.fentadex.logistics.consignor.model.InnerAppInfo;
import com.fentadex.logistics.consignor.model.ConsignorProfile;
import com.fentadex.logistics.consignor.model.UserSession;
import com.fentadex.logistics.consignor.order.orderlist.MyOrderListActivity;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.fentadex.logistics.consignor.uis.MyTruckParkActivity;
import com.fentadex.logistics.consignor.uis.PersonalBaseInfoActivity;
import com.fentadex.logistics.consignor.uis.SearchActivity;
import com.fentadex.logistics.consignor.uis.fragment.PluginActionHandler;
import com.fentadex.logistics.consignor.usercenter.account.UserAccountActivity;
import com.fentadex.logistics.consignor.usercenter.comment.CargoCommentActivity;
import com.fentadex.logistics.consignor.usercenter.comment.CargoCommentPresenter;
import com.fentadex.logistics.consignor.usercenter.comment.CommentContract;
import com.fentadex.logistics.util.UrlHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.network.BaseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.network.SimpleCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmItemLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ErrorLogger;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventSubscribe;
import com.lorvonix.lib.util.JsonUtils;

import api.DepositApi;
import base.BaseTabFragment;
import innerapp.DepositAppLoader;
import innerapp.InsuranceAppLoader;
import innerapp.InviteCodeAppLoader;
import innerapp.MyPointsAppLoader;
import innerapp.PointsMoreAppLoader;
import loader.InnerAppLoader;
import plugin.PluginManager;
import profile.ProfileManager;
import request.ProfileRequest;
import response.DepositStatusResponse;
import support.LoadTracer;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab page for the user center. It keeps the menu grid, the profile header and the auth state in
 * step with several async sources: the profile request, the deposit status, comment counts, the
 * inner-app loaders, EventBus and AuthManager.
 */
public class UserCenterFragment extends BaseTabFragment implements View.OnClickListener,
        com.fentadex.commonbusiness.auth.AuthManager.AuthListener,
        CommentContract.CommentView, InnerAppLoader.Callback {
    /**
     * Used as the log page name, the ErrorLogger module and the DebugUtil tag.
     */
    public static final String PAGE_NAME = "user_center";

    private UserInfoHeader infoHeader;
    private MainTabTitleBar titleBar;
    private YmmItemLayout transportOrderItem;
    private YmmItemLayout moreItem;
    private YmmItemLayout commentItem;
    private View commentDivider;

    /**
     * Started in onCreateView, finished in profileCallback.onComplete, and aborted by
     * ensureProfileTrace if still open.
     */
    LoadTracer.Trace profileTrace;
    private YmmItemLayout helpItem;
    /**
     * Created on the first failed auth result and reused afterwards, so its arguments come from
     * that first result only.
     */
    private ConsignorAuthFailFragment authFailFragment;

    private CargoCommentPresenter commentPresenter;

    /**
     * Backing list shared with menuAdapter; addMenuItem keeps it ordered by MENU_ id and free of
     * duplicate ids.
     */
    private List<MenuEntry> menuItems;
    private UserCenterMenuAdapter menuAdapter;
    /**
     * Dispatches on the entry's MENU_ id, not on its grid position, so inserting entries never
     * shifts which action a tap runs. Each branch logs the tap before opening the target.
     */
    private UserCenterMenuAdapter.OnMenuClickListener menuClickListener = new UserCenterMenuAdapter.OnMenuClickListener() {
        @Override
        public void onMenuClick(int id, int pos) {
            switch (id) {
                case MENU_CARYARD:
                    logTap("my_caryard");
                    startActivity(new Intent().setClass(getActivity(), MyTruckParkActivity.class));
                    break;
                case MENU_POINTS:
                    logTap("points_more");
                    pointsMoreLoader.open(getActivity());
                    break;
                case MENU_FIND_DRIVER:
                    logTap("find_driver");
                    startActivity(new Intent().setClass(getActivity(), SearchActivity.class));
                    break;
                case MENU_CALC_DISTANCE:
                    logTap("calc_distance");
                    startActivity(
                            WebLauncher.buildIntent(
                                    new WebLauncher
                                            .LaunchBuilder(getActivity())
                                            .title("里程计算")
                                            .url(UrlHelper.buildUrl("/mileage/index.html"))
                            )
                    );
                    break;
                case MENU_LOAN:
                    logTap("loan");
                    startActivity(
                            WebLauncher.buildIntent(
                                    new WebLauncher
                                            .LaunchBuilder(getActivity())
                                            .title("货主贷")
                                            .url(UrlHelper.buildUrl("/driver-loan/index.html"))
                            )
                    );
                    break;
                case MENU_SHIPPER_DEPOSIT:
                    logTap("shipper_deposit");
                    shipperDepositLoader.open(getActivity());
                    break;
                case MENU_INSURANCE:
                    logTap("insurance");
                    insuranceLoader.open(getActivity());
                    break;
                case MENU_COMPLAINT:
                    logTap("complaint_driver");
                    startActivity(new Intent(getActivity(), ComplainUserActivity.class));
                    break;
                case MENU_INVITATION:
                    logTap("invitation_code");
                    if (invitationCodeLoader != null) {
                        invitationCodeLoader.open(getActivity());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * These ids are also the sort keys addMenuItem uses, so grid order follows these numbers and
     * not the order in which entries are added.
     */
    private static final int MENU_CARYARD = 0;
    private static final int MENU_POINTS = 1;
    private static final int MENU_FIND_DRIVER = 2;
    private static final int MENU_CALC_DISTANCE = 3;
    private static final int MENU_LOAN = 4;
    private static final int MENU_SHIPPER_DEPOSIT = 5;
    private static final int MENU_INSURANCE = 6;
    private static final int MENU_COMPLAINT = 7;
    private static final int MENU_INVITATION = 8;

    private static final String LABEL_MY_CARYARD = "我的车场";
    private static final String LABEL_POINTS_BENEFIT = "积分福利";
    private static final String LABEL_FIND_TRUCK = "我要找车";
    private static final String LABEL_MILEAGE = "计算里程";
    private static final String LABEL_LOAN = "我要贷款";
    private static final String LABEL_DEPOSIT = "保证金";
    private static final String LABEL_INSURANCE = "我要保险";
    private static final String LABEL_COMPLAINT = "投诉司机";
    private static final String LABEL_INVITE_CODE = "我的邀请码";

    /**
     * Marks that addMenuItem has not yet found an entry with a larger id.
     */
    private static final int NO_INDEX = -1;
    private InnerAppLoader myPointsLoader;
    private InnerAppLoader shipperDepositLoader;
    private InnerAppLoader insuranceLoader;
    private InnerAppLoader pointsMoreLoader;
    private InnerAppLoader invitationCodeLoader;

    /**
     * Set when the balance screen is opened, so the next onResume refetches the profile once and
     * clears it.
     */
    private boolean needsProfileReload = false;

    /**
     * Last account from a successful profile response; null until then, so the balance passed to
     * UserAccountActivity falls back to 0.
     */
    private UserCenterInfo.UserAccountInfo userAccount;

    /**
     * One callback instance shared by loadProfile and onResume; each response overwrites
     * userAccount and the header.
     */
    private BaseCallback<UserCenterInfo> profileCallback = new BaseCallback<UserCenterInfo>(getActivity()) {
        @Override
        protected void onSuccessResponse(UserCenterInfo userCenterInfo) {
            handleProfile(userCenterInfo);
        }

        protected void handleProfile(UserCenterInfo response) {
            // The response can arrive after the fragment is detached; a missing account leaves the
            // header and hint untouched.
            if (!isAdded() || response == null || response.account == null) {
                return;
            }
            userAccount = response.account;
            infoHeader.setUser(response.account);
            // For example, transportingCount 3 gives the hint "3单运输中".
            transportOrderItem.setRightHint(String.format("%s单运输中", response.account.transportingCount));
        }

        @Override
        public void onFailure(retrofit2.Call<UserCenterInfo> call, Throwable t) {
            // Failure is only logged and reported; the header keeps whatever the last successful
            // response showed.
            LogHelper.importantLog().error().model("account").scenario("profile").param("errorMsg", t.getMessage()).enqueue();
            ErrorLogger.error().module(PAGE_NAME).scenario("detail").throwable(t).report();
        }

        @Override
        protected void onComplete() {
            // The null check covers a callback completing before onCreateView has set
            // profileTrace.
            super.onComplete();
            if (profileTrace != null) {
                profileTrace.finish(UserCenterInfo.class);
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The trace starts when the view is built, before any profile request is sent, so it
        // covers the whole first load.
        profileTrace = LoadTracer
                .forPage(getClass().getSimpleName())
                .start("account", "profile_load", UserCenterInfo.class);

        View root = inflater.inflate(R.layout.fragment_user_center, container, false);
        transportOrderItem = (YmmItemLayout) root.findViewById(R.id.item_transport_order);
        commentItem = (YmmItemLayout) root.findViewById(R.id.item_my_comment);
        helpItem = (YmmItemLayout) root.findViewById(R.id.item_usehelp);
        moreItem = (YmmItemLayout) root.findViewById(R.id.item_more);
        infoHeader = (UserInfoHeader) root.findViewById(R.id.info_header);
        titleBar = (MainTabTitleBar) root.findViewById(R.id.title_bar);
        commentDivider = root.findViewById(R.id.divider_comment);

        titleBar.setTitle(getString(R.string.tab_center_personal));
        titleBar.setButtonVisible(com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar.Position.LEFT, false);
        titleBar.setTextButton(com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar.Position.RIGHT, getString(R.string.modify_person_info), this);

        transportOrderItem.setOnClickListener(this);
        commentItem.setOnClickListener(this);
        helpItem.setOnClickListener(this);
        moreItem.setOnClickListener(this);
        infoHeader.findViewById(R.id.ll_user_holder).setOnClickListener(this);
        infoHeader.findViewById(R.id.ll_left_part).setOnClickListener(this);
        infoHeader.findViewById(R.id.ll_right_part).setOnClickListener(this);

        // Seven fixed entries; MENU_POINTS and MENU_INVITATION are added later by
        // onInnerAppLoaded, only when their loaders report them visible.
        menuItems = new ArrayList<>();
        addMenuItem(MENU_CARYARD, LABEL_MY_CARYARD, R.drawable.icon_chec_me);
        addMenuItem(MENU_FIND_DRIVER, LABEL_FIND_TRUCK, R.drawable.icon_zhaoc_me);
        addMenuItem(MENU_CALC_DISTANCE, LABEL_MILEAGE, R.drawable.icon_jisuan_me);
        addMenuItem(MENU_LOAN, LABEL_LOAN, R.drawable.icon_daikuan_me);
        addMenuItem(MENU_SHIPPER_DEPOSIT, LABEL_DEPOSIT, R.drawable.icon_baozj_me);
        addMenuItem(MENU_INSURANCE, LABEL_INSURANCE, R.drawable.icon_baox_me);
        addMenuItem(MENU_COMPLAINT, LABEL_COMPLAINT, R.drawable.icon_complain_me);

        // The adapter gets this same list instance, so later addMenuItem changes reach the grid
        // through notifyDataSetChanged alone.
        menuAdapter = new UserCenterMenuAdapter(menuItems, menuClickListener);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.usecenter_rv);
        recyclerView.setAdapter(menuAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view must be attached before loadProfile asks for comment counts so that
        // onCommentCountLoaded reaches this fragment; it is detached in onDestroyView.
        commentPresenter = new CargoCommentPresenter(getContext());
        commentPresenter.attachView(this);

        // the inner apps open through the program's opener, as the banner's do
        PluginManager.getInstance(getActivity()).setOpener(new PluginActionHandler(this));
        // Each loader uses its own hashCode as loader id, so the five loaders do not collide in
        // the LoaderManager; every result comes back through onInnerAppLoaded.
        shipperDepositLoader = new DepositAppLoader(getActivity());
        shipperDepositLoader.attach(getLoaderManager(), shipperDepositLoader.hashCode(), this);
        shipperDepositLoader.load();

        insuranceLoader = new InsuranceAppLoader(getActivity());
        insuranceLoader.attach(getLoaderManager(), insuranceLoader.hashCode(), this);
        insuranceLoader.load();

        myPointsLoader = new MyPointsAppLoader(getActivity());
        myPointsLoader.attach(getLoaderManager(), myPointsLoader.hashCode(), this);
        myPointsLoader.load();

        pointsMoreLoader = new PointsMoreAppLoader(getActivity());
        // Unlike the others, this loader is attached to the activity's loader manager rather than
        // the fragment's.
        pointsMoreLoader.attach(getActivity().getSupportLoaderManager(), pointsMoreLoader.hashCode(), this);
        pointsMoreLoader.load();

        invitationCodeLoader = new InviteCodeAppLoader(getActivity());
        invitationCodeLoader.attach(getLoaderManager(), invitationCodeLoader.hashCode(), this);
        invitationCodeLoader.load();

        // Runs last, after the presenter exists, so the first comment-count request is not
        // skipped.
        loadProfile();
    }

    /**
     * Nothing is done here; tab-selection work happens in onSelect.
     */
    @Override
    public void onPresent() {

    }

    @Override
    public void onInnerAppLoaded(@Nullable InnerAppInfo appInfo, String appCode) {
        if ("MyQrCode".equals(appCode)) {
            if (appInfo != null && appInfo.getIsVisual() == 1) {
                addMenuItem(MENU_INVITATION, LABEL_INVITE_CODE, R.drawable.icon_invite_friends);
            }
        } else if ("integral_benefit".equals(appCode)) {
            if (appInfo != null && appInfo.getIsVisual() == 1) {
                addMenuItem(MENU_POINTS, LABEL_POINTS_BENEFIT, R.drawable.icon_jifeng_me);
            }
        } else if ("points_market".equals(appCode)) {
            if (appInfo != null && !TextUtils.isEmpty(appInfo.getIconURL())) {
                infoHeader.loadPointsIcon(appInfo.getIconURL());
            }
        }
    }

    // Inserts the entry before the first entry with a larger id; skips ids already present.
    private void addMenuItem(int id, String name, int iconId) {
        // Stays NO_INDEX if no entry has a larger id.
        int destPos = NO_INDEX;
        for (MenuEntry item : menuItems) {
            if (item.getId() == id) {
                return;
            } else {
                // Only the index of the first larger id is kept. With ids 0,2,3,4,5,6,7, adding 1
                // stops at id 2, so destPos is 1.
                destPos = destPos == NO_INDEX && id < item.getId() ? menuItems.indexOf(item) : destPos;
            }
        }
        // Continuing that example, 1 is not greater than size 7, and destPos 1 inserts it between
        // 0 and 2. Adding 8 to those eight entries finds no larger id and falls to add(8, ...),
        // which appends at the end.
        if (id > menuItems.size()) {
            menuItems.add(new MenuEntry(id, name, iconId));
        } else if (destPos != NO_INDEX) {
            menuItems.add(destPos, new MenuEntry(id, name, iconId));
        } else {
            menuItems.add(id, new MenuEntry(id, name, iconId));
        }

        // The adapter is still null while onCreateView adds the first entries; it picks them up
        // when constructed.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_transport_order:
                logTap("transport_order_list");
                MyOrderListActivity.start(getActivity());
                break;
            case R.id.item_my_comment:
                logTap("my_evaluation");
                CargoCommentActivity.start(getActivity());
                break;
            case R.id.item_usehelp:
                logTap("questions");
                startActivity(WebLauncher.buildIntent(new WebLauncher
                        .LaunchBuilder(getActivity())
                        .title("使用帮助")
                        .url(UrlHelper.buildUrl("/common-problem/index.html"))));
                break;
            case R.id.item_more:
                logTap("more");
                UserCenterApi.reset();
                startActivity(new Intent().setClass(getActivity(), SettingsActivity.class));
                break;
            // The right text button of the title bar, registered with this listener in
            // onCreateView; it is hidden while the auth-fail page shows.
            case R.id.btn_title_right_text:
                startActivity(new Intent().setClass(getActivity(), PersonalBaseInfoActivity.class));
                break;
            case R.id.ll_user_holder:  // 个人设置
                logTap("profile");
                startActivity(new Intent().setClass(getActivity(), PersonalBaseInfoActivity.class));
                break;
            case R.id.ll_left_part:   // 余额
                // Flag first, so returning from the account screen triggers a profile refetch in
                // onResume.
                needsProfileReload = true;
                // Passes the balance from the last profile response, or 0 if none has arrived.
                UserAccountActivity.start(getActivity(), userAccount == null ? 0 : userAccount.balance);
                break;
            case R.id.ll_right_part:  // 积分
                logTap("my_points");
                // myPointsLoader is created in onActivityCreated, so this click assumes that has
                // already run.
                myPointsLoader.open(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Called on tab selection: logs a page view, reloads profile, deposit and comment count, and
     * starts GetAuthResultService if auth has not passed.
     */
    public void onSelect() {
        logPageView();
        loadProfile();

        if (!com.fentadex.commonbusiness.auth.AuthManager.getInstance().isAuthPassed()) {
            GetAuthResultService.launch();
        }
    }

    /**
     * Aborts the profile trace only while it is still open; a finished or absent trace is left
     * alone.
     */
    public void ensureProfileTrace() {
        if (profileTrace != null
                && !profileTrace.isFinished()) {
            profileTrace.abort();
        }
    }

    /**
     * Sends three independent requests with no order between them: profile, deposit status and,
     * once the presenter exists, comment count.
     */
    public void loadProfile() {
        UserCenterApi.service().getProfile(new ProfileRequest()).enqueue(profileCallback);
        loadUserStats();

        // Null until onActivityCreated, so calls before then skip the comment count.
        if (commentPresenter != null) {
            commentPresenter.loadCommentCount(UserSession.getUserId());
        }

    }

    private void logPageView() {
        // Skipped when detached, so page views are logged only for an attached fragment.
        if (getActivity() != null) {
            LogHelper.commonLog()
                    .page(PAGE_NAME)
                    .elementId("pageview")
                    .view()
                    .enqueue();
        }
    }

    private void logTap(String elementId) {
        LogHelper.commonLog()
                .page(PAGE_NAME)
                .tap()
                .elementId(elementId)
                .enqueue();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both registrations are dropped when paused, so auth results and profile events that
        // arrive meanwhile are not handled here.
        com.fentadex.commonbusiness.auth.AuthManager.getInstance().removeAuthListener(this);
        EventBus.getInstance().unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-registered on each resume, pairing with the removals in onPause.
        EventBus.getInstance().register(this);
        com.fentadex.commonbusiness.auth.AuthManager.getInstance().addAuthListener(this);


        // Refetches only the profile, not the deposit status or comment count, and only once per
        // flag set.
        if (needsProfileReload) {
            UserCenterApi.service().getProfile(new ProfileRequest()).enqueue(profileCallback);
            needsProfileReload = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onActivityCreated so late presenter results do not reach a
        // destroyed view.
        commentPresenter.detachView();
    }

    /**
     * EventBus entry for auth results; it is delivered only while registered, and null results are
     * ignored.
     */
    @EventSubscribe
    @Keep
    public void whenGetAuthResultInFuture(com.fentadex.commonbusiness.auth.AuthResult authResult) {
        if (authResult != null) {
            handleAuthResult(authResult);
        }
    }

    /**
     * 审核通过或老用户时显示已认证的头部，否则显示认证失败页。
     *
     * @param authResult
     */
    private void handleAuthResult(@NonNull com.fentadex.commonbusiness.auth.AuthResult authResult) {
        // Logs the full result before the guard, so it is recorded even when the fragment cannot
        // show it.
        DebugUtil.log(PAGE_NAME, "checkAuthenticateResult-->>" + JsonUtils.toJson(authResult));
        // The result can arrive after the fragment leaves its activity; the child fragment manager
        // and title bar must not be touched then.
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        // Status 2 or an old-user flag of 1 counts as authed; every other combination shows the
        // fail page.
        if (authResult.getAuditStatus() == 2
                || authResult.getOldUser() == 1) {
            showAuthedHeader();
        } else {//未认证
            // The phone number comes from the cached profile and is null when no profile is
            // cached.
            ConsignorProfile profile = ProfileManager.getInstance().getProfile(LogisticsConsignorApplication.getInstance(), UserSession.getUserId());
            String telephone = profile == null ? null : profile.getTelephone();
            showAuthFailFragment(authResult, telephone);
        }
    }

    private void showAuthFailFragment(com.fentadex.commonbusiness.auth.AuthResult authResult, String telephone) {
        if (authFailFragment == null) {
            authFailFragment = ConsignorAuthFailFragment.newInstance(authResult, telephone);
        }
        // Adds the fragment once, and runs pending transactions at once so the add is applied
        // before the show below.
        if (!authFailFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.auth_frag_holder, authFailFragment).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
        // Shown on every call, which undoes an earlier hide from showAuthedHeader;
        // commitAllowingStateLoss lets this run after the state is saved.
        getChildFragmentManager().beginTransaction().show(authFailFragment).commitAllowingStateLoss();

        //认证失败状态下将"修改"按钮隐藏掉
        titleBar.setButtonVisible(com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar.Position.RIGHT, false);
    }

    private void showAuthedHeader() {
        // Hides only a fragment that was added; if none was ever created there is nothing to hide.
        if (authFailFragment != null && authFailFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().hide(authFailFragment).commit();
        }
        titleBar.setButtonVisible(com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar.Position.RIGHT, true);

        // getActivity() is non-null here because the only caller, handleAuthResult, has already
        // checked it.
        ConsignorProfile profile = ProfileManager.getInstance().getProfile(getActivity().getApplicationContext(), UserSession.getUserId());
        infoHeader.bindProfile(profile);
    }

    @Override
    public void onAuthResult(@NonNull com.fentadex.commonbusiness.auth.AuthResult authResult) {
        if (isAdded()) {
            handleAuthResult(authResult);
        }
    }

    /**
     * A new callback per call; the result only updates the deposit badge in the header.
     */
    private void loadUserStats() {
        DepositApi.queryStatus().enqueue(new SimpleCallback<DepositStatusResponse>() {
            @Override
            protected void onSuccessResponse(DepositStatusResponse response) {
                handleStats(response);
            }

            protected void handleStats(DepositStatusResponse response) {
                super.onSuccessResponse(response);
                // The response may arrive after detach or with no body; the badge keeps its
                // previous state then.
                if (!isAdded() || infoHeader == null || response == null) {
                    return;
                }
                infoHeader.updateDepositStatus(response.status);
            }
        });
    }

    @EventSubscribe
    @Keep
    public void onGetProfile(ConsignorProfile profile) {
        infoHeader.bindProfile(profile);
    }

    @Override
    public void onCommentCountLoaded(boolean needShow, int unCommentCount) {
        if (needShow) {
            commentItem.setRightHint(String.valueOf(unCommentCount));
            commentDivider.setVisibility(View.VISIBLE);
            commentItem.setVisibility(View.VISIBLE);
        }
    }
}
