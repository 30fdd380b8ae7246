/*
 * Shows the user's cargo list as a pull-to-refresh page and wires each row's buttons to delete,
 * refresh, assign-a-driver and share actions. The base pager calls onRequest, which fetches the
 * list in one blocking call, stores counters in pageExtras for the share screens and posts an
 * EmptyStateEvent. Each mutating action enqueues an asynchronous call that shows a loading
 * indicator, hides it in onComplete and, except for the telephone assignment, reloads the first
 * page on success. Driver assignment spans two steps: the assign button saves the row in
 * selectedGoods and opens the driver chooser, and onActivityResult later assigns either by driver
 * id or by telephone. Refreshes are rate limited by an interval read from config, and the fragment
 * listens on the event bus between onResume and onPause for refresh and share requests.
 */
package com.fentadex.logistics.consignor.cargo.blackboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.fentadex.logistics.common.uis.widgets.BaseListAdapter;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.auth.AuthChecker;
import com.fentadex.logistics.consignor.cargo.ui.CargoDetailActivity;
import com.fentadex.logistics.consignor.driverchoose.DriverChooseActivity;
import com.fentadex.logistics.consignor.model.MyGoods;
import com.fentadex.logistics.consignor.order.OrderDetailActivity;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.fentadex.logistics.consignor.uis.GuideStatus;
import com.fentadex.logistics.consignor.uis.frequentgoods.FrequentGoodsActivityChecker;
import com.fentadex.logistics.widgets.PtrPagerFragment;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ActivityCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.network.BaseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.XwEmptyLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.ConfirmDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ErrorLogger;
import com.lorvonix.lib.commonbusiness.ymmbase.util.GlobalConsts;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventSubscribe;
import com.lorvonix.lib_config_center.ConfigManager;

import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.Response;
import guide.GuideHelper;
import request.NearbyCompanyRequest;
import request.PageRequest;
import request.RefreshRequest;
import response.DeleteResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyCargoListFragment extends PtrPagerFragment implements
        AdapterView.OnItemClickListener, BaseListAdapter.OnItemBtnClickListener {

    /**
     * Page name attached to every analytics event sent by the log helpers at the end of the class.
     */
    public static final String PAGE_NAME = "blackboard";

    /**
     * Serves two roles: the only page code requestPage answers, and the request code used when
     * opening cargo detail, whose result is matched in onActivityResult.
     */
    private static final int REQUEST_REFRESH = 1;
    /**
     * Request code for the driver chooser; it must differ from REQUEST_REFRESH (1) because
     * onActivityResult tells the two results apart by this value alone.
     */
    private final int REQUEST_DRIVER_CHOOSE = 100;
    /**
     * Default of 300000 ms (5 * 60 * 1000); beforeViewCreated overwrites it with the configured
     * value.
     */
    private long minIntervalMillis = 5 * 60 * 1000;

    /**
     * Row whose assign button was tapped last; onActivityResult reads it when the driver chooser
     * returns, and a null value makes that result be ignored.
     */
    private MyGoods selectedGoods;
    /**
     * Reused list handed to the share screens; it is cleared and refilled before each launch
     * rather than allocated anew.
     */
    private ArrayList<MyGoods> shareGoods = new ArrayList<MyGoods>();
    /**
     * Holds bailTip, messageCount and orderCount from the latest refresh page and is passed to
     * both share activities.
     */
    private Bundle pageExtras = new Bundle();
    /**
     * Nearby count from the server as text; while it is empty, showEmpty falls back to its default
     * message.
     */
    private String nearbyCompany = "";

    @Override
    protected BaseListAdapter onCreateDataAdapter() {
        return newDataAdapter();
    }

    @Override
    public void onItemBtnClick(long id, int position, Object item) {
        // Rows are expected to be MyGoods; any other type fails here with a ClassCastException.
        handleItemButton(id, position, (MyGoods) item);
    }

    @Override
    protected PtrPagerFragment.PageResult onRequest(int code, @Nullable Object firstItem, @Nullable Object lastItem) {
        return requestPage(code, (MyGoods) firstItem, (MyGoods) lastItem);
    }

    /**
     * Only REQUEST_REFRESH is served, through Retrofit's blocking execute(), so the calling thread
     * waits for the network. Any other code, an IOException, or a null response or body yields
     * null.
     */
    protected BlackboardPage requestPage(int code, @Nullable MyGoods firstGoods, @Nullable MyGoods lastGoods) {
        if (code == REQUEST_REFRESH) {
            final Call<BlackboardPage> call = ServiceFactory.create(BlackboardApi.class).getMyCargoList(new PageRequest
                    (0, Long.MAX_VALUE, 500));
            try {
                Response<BlackboardPage> response = call.execute();
                if (response != null && response.body() != null) {
                    final BlackboardPage result = response.body();
                    if (result != null) {
                        // Listeners learn whether the list is empty: an items list that is null or
                        // has zero entries posts EmptyStateEvent(true).
                        EventBus.getDefault().post(new EmptyStateEvent(result.items == null || result.items.size() == 0));
                        // These counters are kept for the share screens, which receive pageExtras.
                        pageExtras.putBoolean("bailTip", result.isBailTip());
                        pageExtras.putInt("messageCount", result.getMessageCount());
                        pageExtras.putInt("orderCount", result.getOrderCount());
                    }
                    // The guide check is handed off before returning; it posts its work to the UI
                    // thread, so the page result is returned without waiting for it.
                    showGuideIfNeeded(result);
                    return result;
                }
            } catch (IOException e) {
                // A network failure is only printed and then falls through to the null return
                // below.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The guide is shown only when the fragment is active, the result code equals 1, the list has
     * at least one item and GuideStatus reports it was not shown yet.
     */
    private void showGuideIfNeeded(final BlackboardPage result) {
        if (isActive()) {
            // Posted to the UI thread because requestPage reaches here from the thread that ran
            // its blocking call.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result != null &&
                            result.getResult() == 1 &&
                            result.getItems() != null
                            && result.getItems().size() > 0) {
                        if (!GuideStatus.isGuideShown()) {
                            GuideHelper.showGuide(getContext());
                        }
                    }
                }
            });
        }
    }

    protected GoodsAdapter newDataAdapter() {
        GoodsAdapter adapter = new GoodsAdapter(getActivity());
        // Registers this fragment as the row-button listener, so button taps arrive in
        // onItemBtnClick.
        adapter.setItemBtnClickListener(this);
        return adapter;
    }

    @Override
    public void beforeViewCreated(LayoutInflater inflater, ViewGroup parent, Bundle savedBundle) {
        super.beforeViewCreated(inflater, parent, savedBundle);
        setLazyLoad(false);
        // the configured interval is in seconds
        minIntervalMillis = ConfigManager.getInstance().getOtherConfig().getRefreshIntervalSeconds() * 1000L;
        // Passes the same interval to the checker, which also keeps the per-cargo refresh times
        // that refreshGoods reads.
        FrequentGoodsActivityChecker.setRefreshInterval(getActivity(), minIntervalMillis);
    }

    @Override
    public void afterViewCreated(View rootView, LayoutInflater inflater, ViewGroup parent,
                                 Bundle savedBundle) {
        super.afterViewCreated(rootView, inflater, parent, savedBundle);
        // Row taps open the cargo detail screen through onItemClick.
        getRefreshView().setOnItemClickListener(this);
        // Load-more is turned off, which matches requestPage answering only the refresh code.
        getRefreshView().setPullLoadEnable(false);

        // transparent spacer at the end of the list
        Space emptyIcon = new Space(getActivity());
        emptyIcon.setBackgroundColor(Color.parseColor("#00000000"));
        // AbsListView params are in pixels, so this adds a 1 x 260 px blank area after the last
        // row.
        emptyIcon.setLayoutParams(new AbsListView.LayoutParams(1, 260));
        getRefreshView().addFooter(emptyIcon);

        // Fetched once per view creation; onRequestRefresh fetches it again.
        loadNearbyCompany();
    }

    @Override
    public void onPresent() {
        super.onPresent();
        // A page-view event is logged each time the page is presented.
        logPageView();
    }


    /**
     * Asynchronous; on success the count text is stored and, if the list is already empty, the
     * empty view is redrawn so it can show the count.
     */
    private void loadNearbyCompany() {
        ServiceFactory.create(BlackboardApi.class).getNearbyCompany(new NearbyCompanyRequest())
                .enqueue(new BaseCallback() {
                    @Override
                    protected void onSuccessResponse(Object result) {
                        // Bridges the untyped callback to the typed overload below, which is a
                        // separate method, not an override.
                        onSuccessResponse((NearbyCompanyResult) result);
                    }

                    protected void onSuccessResponse(NearbyCompanyResult result) {
                        super.onSuccessResponse(result);
                        // An empty nearbyCount string leaves showEmpty on its default text.
                        MyCargoListFragment.this.nearbyCompany = result.nearbyCount;

                        if (MyCargoListFragment.this.isAdapterEmpty()) {
                            MyCargoListFragment.this.showEmpty();
                        }
                    }
                });
    }

    private boolean isAdapterEmpty() {
        BaseAdapter adapter = getDataAdapter();
        // A missing adapter counts as not empty, so no empty view is drawn before the adapter
        // exists.
        return adapter != null ? adapter.isEmpty() : false;
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        XwEmptyLayout emptyLayout = getEmptyLayout();
        emptyLayout.setImageResource(R.drawable.icon_empty_line);

        // Two layouts: with a nearby count only the second line is set, showing the count in
        // orange (#fa871e); without one, three lines of default text are shown.
        if (!TextUtils.isEmpty(nearbyCompany)) {
            emptyLayout.setText1("");
            emptyLayout.setText2(Html.fromHtml("您周围有<font color=#fa871e>" + nearbyCompany +
                    "</font>司机等着您发货"));
            emptyLayout.setText3("");
        } else {
            emptyLayout.setText1("暂无发货");
            emptyLayout.setText2(Html.fromHtml("百万司机一秒响应,发货即<font color=#fa871e>送积分</font>"));
            emptyLayout.setText3("积分换豪礼,赶快发货吧");
        }
    }

    /**
     * Auth is checked first and a null row is ignored only after a passing check. Each button id
     * maps to one action, and every action logs its tap before acting.
     */
    public void handleItemButton(long btnId, int position, MyGoods goods) {
        if (AuthChecker.checkAuth(getActivity(), true)) {
            if (goods == null) {
                return;
            }
            if (btnId == R.id.btn_delete) {
                logCancel(goods.getId());
                confirmDelete(goods);
            } else if (btnId == R.id.btn_refresh) {
                onRefreshClick(goods);
            } else if (btnId == R.id.btn_assign) {
                logLocation(goods.getId());
                // Goods with flag 4 get a toast instead of the chooser; otherwise the row is
                // remembered in selectedGoods for onActivityResult.
                if (goods.getFlag() == 4 && getActivity() != null && !getActivity()
                        .isFinishing()) {
                    ToastUtil.show("该货物已经被指定！", getActivity());
                } else {
                    selectedGoods = goods;
                    // REQUEST_DRIVER_CHOOSE is passed so the returning result can be matched in
                    // onActivityResult; the convey fee is divided by 100 before being passed.
                    DriverChooseActivity.startForFeeFromFragment(this,
                            selectedGoods.getId(), REQUEST_DRIVER_CHOOSE, goods.getConveyFee() /
                                    100);
                }
            } else if (btnId == R.id.btn_share) {
                logSendDriverRadio(goods.getId());
                // Shares just this one row, replacing whatever the list held before.
                shareGoods.clear();
                shareGoods.add(goods);
                ShareCargoActivity.startFromRadio(getActivity(), shareGoods, pageExtras);
            }
        }
    }

    private void onRefreshClick(MyGoods goods) {
        logRefresh(goods.getId());
        refreshGoods(goods);
    }

    /**
     * Example: with a 300000 ms interval and a last refresh 120000 ms ago, 120000 < 300000, so the
     * operate_too_frequently toast is shown and no request is sent. The time is saved only after a
     * successful refresh, so failed attempts do not start the wait.
     */
    private void refreshGoods(MyGoods goods) {
        long lastRefreshingTime = FrequentGoodsActivityChecker.getLastRefreshTime(getActivity(), goods.getId
                ());
        if (System.currentTimeMillis() - lastRefreshingTime >= minIntervalMillis) {
            doRefresh(goods);
        } else {
            if (getActivity() != null && !getActivity().isFinishing()) {
                ToastUtil.show(getString(R.string.operate_too_frequently), getActivity());
            }
        }
    }

    private void doRefresh(final MyGoods goods) {
        Call<RefreshResult> call = ServiceFactory.create(BlackboardApi.class).refreshCargo(new RefreshRequest
                (goods.getId()));
        // The loading indicator is shown before enqueueing and hidden in onComplete, whatever the
        // outcome.
        showLoading(true);
        call.enqueue(new ActivityCallback(getActivity()) {
            @Override
            protected void onSuccessResponse(Object result) {
                onSuccessResponse((RefreshResult) result);
            }

            protected void onSuccessResponse(RefreshResult result) {
                // If the activity is gone or finishing, nothing is done: the refresh time is not
                // saved and the list is not reloaded.
                if (MyCargoListFragment.this.getActivity() != null
                        && !MyCargoListFragment.this.getActivity().isFinishing()) {
                    FrequentGoodsActivityChecker.saveRefreshTime(MyCargoListFragment.this.getActivity(),
                            goods.getId());
                    // Reloads the list so it reflects the refresh.
                    MyCargoListFragment.this.loadFirstPage();
                    String toastMsg = result.message;
                    // The server message is preferred; an empty one is replaced with a fixed
                    // success text.
                    if (TextUtils.isEmpty(toastMsg)) {
                        toastMsg = "刷新重发成功";
                    }
                    if (MyCargoListFragment.this.getActivity() != null
                            && !MyCargoListFragment.this.getActivity().isFinishing()) {
                        ToastUtil.showMessage(MyCargoListFragment.this.getActivity(), toastMsg);
                    }
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                MyCargoListFragment.this.hideLoading();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position goes straight to the adapter; a null item or a failed auth check opens
        // nothing.
        MyGoods goods = ((GoodsAdapter) getDataAdapter()).getItem(position);
        if (goods != null && AuthChecker.checkAuth(getActivity(), true)) {
            Intent intent = new Intent(getActivity(), CargoDetailActivity.class);
            intent.putExtra(GlobalConsts.EXTRA_CARGO_ID, goods.getId());
            // REQUEST_REFRESH lets onActivityResult reload the list when the detail screen returns
            // is_need_refresh set to true.
            startActivityForResult(intent, REQUEST_REFRESH);
            logClickCell(goods.getId(), position);
        }
    }

    /**
     * Only the positive button deletes; the negative one has no listener.
     */
    private void confirmDelete(final MyGoods goods) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
        builder.setMessage("您确定要删除该货源吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteGoods(goods);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    private void deleteGoods(final MyGoods goods) {
        // The request carries the cargo id, a fixed 2 and the row's update time as read from the
        // loaded list.
        Call<DeleteResponse> call = ServiceFactory.create(BlackboardApi.class).deleteCargo(new BlackboardRequests.DeleteGoodsRequest
                (goods.getId(), 2, goods.getUpdateTime()));
        showLoading(true);
        call.enqueue(new ActivityCallback(getActivity()) {
            @Override
            protected void onSuccessResponse(Object result) {
                onSuccessResponse((DeleteResponse) result);
            }

            protected void onSuccessResponse(DeleteResponse result) {
                // On success a toast is shown and the first page reloaded; failures are tracked
                // with the cargo id under model send_goods, scenario delete.
                ToastUtil.showMessage(MyCargoListFragment.this.getActivity(), getString(R.string.delete_my_goods_success));
                MyCargoListFragment.this.loadFirstPage();
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                super.onFailure(call, throwable);
                ErrorLogger.error().model("send_goods").scenario("delete").param("cargoId", goods.getId
                        ()).exception(throwable).track();
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                MyCargoListFragment.this.hideLoading();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A driverId above 0 assigns that driver at the returned price; otherwise a non-empty
        // telephone assigns by phone, and an empty one shows a toast. Example: driverId missing
        // (defaults to 0) with a telephone set goes to assignByTelephone. Both paths need
        // selectedGoods from the assign tap.
        if (requestCode == REQUEST_DRIVER_CHOOSE) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    long driverId = intent.getLongExtra("driverId", 0);
                    if (driverId > 0) {
                        double driverBidPrice = intent.getDoubleExtra("price", 0d);
                        if (selectedGoods != null) {
                            assignDriver(driverId, selectedGoods.getId(), driverBidPrice);
                        }
                    } else {
                        String telephone = intent.getStringExtra("telephone");
                        if (!TextUtils.isEmpty(telephone)) {
                            if (selectedGoods != null) {
                                assignByTelephone(telephone, selectedGoods);
                            }
                        } else {
                            ToastUtil.showToast(getActivity(), "号码为空，无法定位司机！");
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_REFRESH) {
            if (intent != null) {
                // A missing extra defaults to false, so only an explicit true reloads the list.
                final boolean canRefresh = intent.getBooleanExtra("is_need_refresh", false);
                if (canRefresh) {
                    loadFirstPage();
                }
            }
        }
    }

    /**
     * Unlike assignDriver, success here does not reload the list; the success dialog is shown only
     * while the fragment is active.
     */
    private void assignByTelephone(String telephone, MyGoods goods) {
        Call<AssignResult> call = ServiceFactory.create(BlackboardApi.class).assignByTelephone(new BlackboardRequests.AssignByTelephoneRequest
                (telephone, goods.getId()));
        showLoading(true);
        call.enqueue(new ActivityCallback(getActivity()) {
            @Override
            protected void onSuccessResponse(Object result) {
                onSuccessResponse((AssignResult) result);
            }

            protected void onSuccessResponse(AssignResult result) {
                if (MyCargoListFragment.this.isActive()) {
                    MyCargoListFragment.this.showAssignSuccess(result.orderId);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                MyCargoListFragment.this.hideLoading();
            }

            @Override
            protected boolean handleErrorResultResponse(Call call, Response response) {
                if (response != null && response.body() != null) {
                    AssignResult assignResult = (AssignResult) response.body();
                    if (assignResult.getResult() == -9 && MyCargoListFragment.this.getActivity() != null
                            && !MyCargoListFragment.this.getActivity().isFinishing()) {
                        ToastUtil.show("该货物已经指定车主，请勿重复指定！",
                                MyCargoListFragment.this.getActivity());
                        return true;
                    } else if (assignResult.getResult() == -12 && MyCargoListFragment.this.getActivity() != null
                            && !MyCargoListFragment.this.getActivity().isFinishing()) {
                        ToastUtil.show("对方今日订单已经满额。",
                                MyCargoListFragment.this.getActivity());
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * On success the list is reloaded and a dialog offers to open the new order; failures are
     * tracked with both the driver and cargo ids.
     */
    private void assignDriver(final long driverId, final long cargoId, double price) {
        Call<AssignResult> call = ServiceFactory.create(BlackboardApi.class).assignDriver(new BlackboardRequests.AssignDriverRequest
                (driverId, cargoId, price));
        showLoading(true);
        call.enqueue(new ActivityCallback(getActivity()) {
            @Override
            protected void onSuccessResponse(Object result) {
                onSuccessResponse((AssignResult) result);
            }

            protected void onSuccessResponse(AssignResult result) {
                MyCargoListFragment.this.loadFirstPage();
                MyCargoListFragment.this.showAssignSuccess(result.orderId);
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                super.onFailure(call, throwable);
                ErrorLogger.error().model("send_goods").scenario("assign").param("driverId", driverId).param
                        ("cargoId", cargoId).exception(throwable).track();
            }

            @Override
            protected boolean handleErrorResultResponse(Call call, Response response) {
                if (response != null && response.body() != null) {
                    AssignResult assignResult = (AssignResult) response.body();
                    // isHandle starts true and is cleared only by the final else, so codes -9, -13
                    // and -12 are handled here while the activity is alive; for example -13 while
                    // the activity is finishing falls to the else and returns false.
                    boolean isHandle = true;
                    if (assignResult.getResult() == -9 && MyCargoListFragment.this.getActivity() != null
                            && !MyCargoListFragment.this.getActivity().isFinishing()) {
                        ToastUtil.show("该货物已经指定车主，请勿重复指定！",
                                MyCargoListFragment.this.getActivity());
                    } else if (assignResult.getResult() == -13 && MyCargoListFragment.this.getActivity() != null
                            && !MyCargoListFragment.this.getActivity().isFinishing()) {
                        ToastUtil.show("对方车主尚未认证，不能被指定!",
                                MyCargoListFragment.this.getActivity());
                    } else if (assignResult.getResult() == -12 && MyCargoListFragment.this.getActivity() != null
                            && !MyCargoListFragment.this.getActivity().isFinishing()) {
                        ToastUtil.show("对方今日订单已经满额.",
                                MyCargoListFragment.this.getActivity());
                    } else {
                        isHandle = false;
                    }
                    return isHandle;
                }
                return false;
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                MyCargoListFragment.this.hideLoading();
            }
        });
    }

    protected void showAssignSuccess(final long orderId) {
        // The OK button dismisses the dialog and opens the order detail for orderId.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage("指定车主成功！").setPositiveButton
                (R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        OrderDetailActivity.start(getContext(), orderId);
                    }
                });
        builder.create();
        builder.show();
    }

    public List<MyGoods> getGoodsList() {
        GoodsAdapter goodsAdapter = (GoodsAdapter) getDataAdapter();
        // Null when there is no adapter, otherwise whatever the adapter's getDatas returns.
        return goodsAdapter != null ? goodsAdapter.getDatas() : null;
    }

    private void logRefresh(long id) {
        // Records a refresh tap with the cargo id as text under message_id, the same shape used by
        // the cancel, location and share helpers below.
        LogHelper.commonLog().page(PAGE_NAME).elementId("refresh").tap().param("message_id",
                String.valueOf(id)).enqueue();
    }

    private void logPageView() {
        // Records a view event rather than a tap, with no parameters.
        LogHelper.commonLog().page(PAGE_NAME).elementId("pageview").view().enqueue();
    }

    private void logCancel(long id) {
        LogHelper.commonLog().page(PAGE_NAME).elementId("cancel").tap().param("message_id",
                String.valueOf
                        (id)).enqueue();
    }

    private void logClickCell(long id, int index) {
        // Also sends the row position as index next to the cargo id.
        LogHelper.commonLog().page(PAGE_NAME).elementId("click_cell").tap().param("index", index)
                .param("message_id", String.valueOf(id)).enqueue();
    }

    private void logLocation(long id) {
        LogHelper.commonLog().page(PAGE_NAME).elementId("location").tap().param("message_id",
                String.valueOf(id)).enqueue();
    }

    private void logSendDriverRadio(long id) {
        LogHelper.commonLog().page(PAGE_NAME).elementId("send_driver_radio").tap().param
                ("message_id", String
                        .valueOf(id)).enqueue();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribed only between onResume and onPause, so the event handlers below are registered
        // only while the fragment is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @EventSubscribe
    @Keep
    public void onRequestRefresh(RequestRefreshEvent event) {
        // Reloads both the list and the nearby count.
        loadFirstPage();
        loadNearbyCompany();
    }

    @EventSubscribe
    @Keep
    public void onClickShareCargo(ShareCargoEvent event) {
        // Shares every row currently in the adapter; with no adapter, shareGoods keeps its
        // previous contents.
        if (getGoodsList() != null) {
            shareGoods.clear();
            shareGoods.addAll(getGoodsList());
        }
        SelectShareActivity.start(getActivity(), shareGoods, pageExtras);
    }

    /**
     * Marker event with no data; receiving one reloads the list and the nearby count.
     */
    public static class RequestRefreshEvent {

    }

    /**
     * Marker event with no data; receiving one opens the share selection with all rows.
     */
    public static class ShareCargoEvent {

    }

    /**
     * Posted from requestPage with empty set to true when the refreshed list has no items.
     */
    public static class EmptyStateEvent {
        public boolean empty;

        public EmptyStateEvent(boolean empty) {
            this.empty = empty;
        }
    }
}
