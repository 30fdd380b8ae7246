/*
 * Hosts the cargo home page. It holds a two-page pager, with the user's cargo list first and the
 * off-shelf list second, plus a publish button, a share button, an inbox button with an unread
 * badge, a floating ad and an announcement banner. The top radio group is the only way to change
 * pages. Each switch moves the pager, shows or hides the publish and share buttons and the ads,
 * and posts a refresh event for the page it opens. The unread count reloads on refresh(), on a
 * new-order broadcast and on return from the inbox. Event-bus registration follows resume and
 * pause, and the broadcast receiver follows start and stop.
 */
package com.fentadex.logistics.consignor.cargo.blackboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.auth.AuthChecker;
import com.fentadex.logistics.consignor.cargo.offshelve.OffShelveFragment;
import com.fentadex.logistics.consignor.cargo.offshelve.OffShelveHelper;
import com.lorvonix.lib.inbox.InboxActivity;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.fentadex.ymm.widget.ControllableViewPager;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventSubscribe;
import com.lorvonix.lib.inbox.InboxManager;
import com.lorvonix.lib.inbox.UnreadFormatter;
import com.lorvonix.lib.util.UiUtils;

import request.EmptyRequest;
import io.SimpleFragmentPagerAdapter;
import inbox.InboxApi;
import inbox.InboxResponse;
import network.ServiceFactory;

/**
 * 货源列表首页
 */
public class BlackboardFragment extends Fragment
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Page name attached to every commonLog record sent from this fragment.
     */
    public static final String PAGE_NAME = "blackboard";

    /**
     * Identifies the inbox launch in onActivityResult.
     */
    private static final int REQUEST_CODE_INBOX = 35;

    private RadioGroup titleGroup;
    private TextView unreadBadge;
    private RadioButton myCargosRadio;
    private ControllableViewPager pager;
    private View distributionButton;

    private FloatAdController floatAdController;
    private AdvertBanner advertController;

    private TextView shareCargoButton;

    private TextView placeholderText;

    /**
     * Paused and resumed with the fragment, and used by the publish button to check before running
     * offShelveListener.
     */
    private OffShelveHelper offShelveManager = new OffShelveHelper();

    /**
     * Updated from empty-state events; while it is true, the share button shows a toast instead of
     * posting a share event.
     */
    private boolean hasNoValidCargo = false;

    // 是否选择了我的货源
    private boolean myCargosSelected = true;

    private OffShelveHelper.OffShelveListener offShelveListener = new OffShelveHelper.OffShelveListener() {
        @Override
        public void onStateChanged(int state) {
            // Only state 1 triggers a load; other states are ignored. The null check skips the
            // load when the fragment no longer has a Context.
            if (state == 1) {
                if (getContext() != null) {
                    offShelveManager.load(getContext());
                }
            }
        }
    };

    private BroadcastReceiver newOrderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the same action string that onStart registers, and reloads the unread
            // count.
            if ("com.fentadex.logistics.consignor.broadcast.new_order_info_comming".equals(intent.getAction())) {
                loadInboxCount();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blackboard, container, false);

        // The floating ad and the banner are attached to this fragment, and onCheckedChanged shows
        // or hides them.
        floatAdController = new FloatAdController(view.findViewById(R.id.float_ad_container));
        floatAdController.attach(this);

        // 公告
        advertController = new AdvertBanner((TextView) view.findViewById(R.id.advert_tv));
        advertController.attach(this);

        pager = (ControllableViewPager) view.findViewById(R.id.pager_blackboard);
        // With swiping disabled, pages change only through the radio group.
        pager.setSwipeEnabled(false);

        distributionButton = view.findViewById(R.id.img_goods_distribution);
        distributionButton.setOnClickListener(this);

        SimpleFragmentPagerAdapter pagerAdapter = new SimpleFragmentPagerAdapter<>(getChildFragmentManager());
        // The order sets the page indexes: 0 is the user's cargo list and 1 is the off-shelf list,
        // matching setCurrentItem in onCheckedChanged.
        pagerAdapter.add(
                new MyCargoListFragment(),
                OffShelveFragment.newInstance()
        );
        pager.setAdapter(pagerAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.btn_inbox)).setOnClickListener(this);
        unreadBadge = (TextView) view.findViewById(R.id.badge);
        // Hidden until a loaded count is greater than zero.
        unreadBadge.setVisibility(View.GONE);

        titleGroup = (RadioGroup) view.findViewById(R.id.rg_blackboard_title);

        myCargosRadio = (RadioButton) view.findViewById(R.id.rb_mycargos);

        // onCheckedChanged uses pager and distributionButton, which are assigned earlier in
        // onCreateView.
        titleGroup.setOnCheckedChangeListener(this);

        shareCargoButton = (TextView) view.findViewById(R.id.btn_share_cargo);
        // Share clicks pass through a throttle set to 1000 ms before reaching onClick.
        UiUtils.throttleClicks(shareCargoButton).throttle(1000L).listen(this);
        logPageView();
    }

    /**
     * 黑板空列表事件
     */
    @EventSubscribe(thread = "main")
    @Keep
    public void onBlackboardEmpty(MyCargoListFragment.EmptyStateEvent event) {
        // Delivered on the main thread, and only between onResume and onPause while this fragment
        // is registered.
        hasNoValidCargo = event.empty;

        if (hasNoValidCargo) {
            // A fixed text color marks the empty state, and white marks the normal one.
            shareCargoButton.setTextColor(Color.parseColor("#fcc39e"));
        } else {
            shareCargoButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }

        refreshTabState();
    }

    private void refreshTabState() {
    }

    private void logPublishClick() {
        LogHelper.commonLog()
                .page(PAGE_NAME)
                .elementId("publish")
                .tap().param("request_id", "")
                .param("refer_request_id", "")
                .param("refer_page_name", "")
                .enqueue();
    }

    /**
     * 刷新货源列表
     */
    public void refresh() {
        // The refresh event and the inbox reload are sent even when the fragment is not added.
        // Only the view work below is guarded.
        EventBus.getDefault().post(new MyCargoListFragment.RequestRefreshEvent());

        loadInboxCount();

        if (isAdded()) {
            // A page view is logged only if the cargo tab is already checked. From the off-shelf
            // tab, setChecked instead switches pages, and onCheckedChanged posts a second refresh
            // event.
            if (titleGroup != null && titleGroup.getCheckedRadioButtonId() == R.id.rb_mycargos) {
                logPageView();
            }

            if (myCargosRadio != null) {
                myCargosRadio.setChecked(true);
            }
        }
    }

    private void logPageView() {
        LogHelper.commonLog()
                .page(PAGE_NAME)
                .elementId("pageview")
                .view()
                .enqueue();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_goods_distribution:
                logPublishClick();
                // Publishing continues only when checkAuth returns true; the off-shelf helper then
                // decides whether to run offShelveListener.
                if (AuthChecker.checkAuth(getActivity(), true)) {
                    offShelveManager.checkAndRun(getContext(), true, offShelveListener);
                }
                break;
            case R.id.btn_share_cargo:
                // This break leaves the switch early, so an empty list logs nothing and posts no
                // share event.
                if (hasNoValidCargo) {
                    showToast("当前无有效货源");
                    break;
                }

                logGoSendDriver();
                EventBus.getDefault().post(new MyCargoListFragment.ShareCargoEvent());
                break;
            case R.id.btn_inbox:
                // The result comes back in onActivityResult, which reloads the unread count.
                startActivityForResult(InboxActivity.newIntent(v.getContext()), REQUEST_CODE_INBOX);
                LogHelper.getInstance().reportLog("blackboard", "tap", "inbox", null);
                break;
        }
    }

    private void logGoSendDriver() {
        LogHelper.commonLog()
                .page(PAGE_NAME)
                .elementId("go_send_driver")
                .tap().enqueue();
    }

    private void loadInboxCount() {
        InboxApi inboxApi = ServiceFactory.create(InboxApi.class);
        inboxApi.fetchInbox(new EmptyRequest()).enqueue(new ResponseCallback(getActivity()) {
            @Override
            protected void onSuccessResponse(Object response) {
                handleInboxResponse((InboxResponse) response);
            }

            protected void handleInboxResponse(InboxResponse response) {
                // The response may arrive after the fragment has left its activity. This check
                // keeps the saved count and unreadBadge untouched in that case.
                if (BlackboardFragment.this.isAdded() && !BlackboardFragment.this.isDetached()) {
                    // The count is stored in InboxManager and saved, and the badge is then read
                    // back from there.
                    InboxManager.setUnreadCount(response.unreadCount);
                    InboxManager.save();
                    showUnreadCount();
                }
            }
        });
    }

    private void showUnreadCount() {
        updateBadge(InboxManager.getUnreadCount());
    }

    private void updateBadge(int unreadCount) {
        // Zero or a negative count hides the badge; a positive count is shown in formatted text.
        if (unreadCount > 0) {
            unreadBadge.setVisibility(View.VISIBLE);
            unreadBadge.setText(new UnreadFormatter().format(unreadCount));
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop. The pair must stay matched, because Android
        // throws when unregistering a receiver that is not registered.
        getContext().registerReceiver(newOrderReceiver,
                new IntentFilter("com.fentadex.logistics.consignor.broadcast.new_order_info_comming"));
    }

    @Override
    public void onStop() {
        super.onStop();
        getContext().unregisterReceiver(newOrderReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        offShelveManager.pause();
        // Unregistering on pause means bus events such as onBlackboardEmpty are received only
        // while the fragment is resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        offShelveManager.resume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_mycargos) {
            myCargosSelected = true;
            refreshTabState();
            // Page 0 is the user's cargo list; false switches without animation.
            pager.setCurrentItem(0, false);
            distributionButton.setVisibility(View.VISIBLE);
            shareCargoButton.setVisibility(View.VISIBLE);
            floatAdController.show();
            advertController.show();
            EventBus.getDefault().post(new MyCargoListFragment.RequestRefreshEvent());
        } else if (checkedId == R.id.rb_offshelve) {
            myCargosSelected = false;
            refreshTabState();
            // Page 1 is the off-shelf list; the publish and share buttons and both ads are hidden
            // while it is shown.
            pager.setCurrentItem(1, false);
            distributionButton.setVisibility(View.GONE);
            shareCargoButton.setVisibility(View.GONE);
            floatAdController.hide();
            advertController.hide();
            EventBus.getDefault().post(new OffShelveFragment.RefreshEvent());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The inbox's result code is ignored; any return from the inbox reloads the count.
        if (requestCode == REQUEST_CODE_INBOX) {
            loadInboxCount();
        }
    }

    private void showToast(String message) {
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        // Places the toast a quarter of the display height below the top; for example, a height of
        // 1920 gives an offset of 480.
        toast.setGravity(Gravity.TOP, 0, height / 4);
        toast.show();
    }
}
