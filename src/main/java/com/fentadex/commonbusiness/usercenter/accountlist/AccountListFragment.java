/*
 * Shows a paged list of account records under a header holding the balance, a type filter and a
 * withdraw button. The pull-to-refresh base class gets its adapter from onCreateDataAdapter, which
 * also builds the header and an empty-state footer, and it gets each page from onRequest.
 * requestPage fetches synchronously and keeps the last response in pageResult, so a load-more
 * request can continue from that response's cursors. Picking a type in the popup changes
 * selectedType and reloads the first page. Balance, withdraw visibility and reload requests arrive
 * as bus events, while clicks, pull refreshes and item taps are posted as bus events. The fragment
 * is registered on the bus only between onStart and onStop.
 */
package com.fentadex.commonbusiness.usercenter.accountlist;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fentadex.logistics.consignor.usercenter.account.AccountApi;
import com.fentadex.logistics.widgets.PtrPagerFragment;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.SpinnerPopup;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.XwEmptyLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ErrorLogger;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventSubscribe;
import com.lorvonix.lib.util.ClickThrottle;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import network.ServiceFactory;
import com.fentadex.logistics.consignor.R;

/**
 * 我的余额
 */

public class AccountListFragment extends PtrPagerFragment implements View.OnClickListener
        , AdapterView.OnItemClickListener {

    /**
     * type == 1 查询提现记录
     * type == 2 查询定金记录
     * type == 3 查询货运险记录
     */
    public static final int TYPE_ALL = 0;
    /**
     * These codes go unchanged into the request's type field and into the filter options, and
     * TYPE_ALL is the default filter.
     */
    public static final int TYPE_WITHDRAW = 1;
    public static final int TYPE_DEPOSIT = 2;
    public static final int TYPE_INSURANCE = 3;

    private TextView typeView;
    private TextView balanceView;
    /**
     * Holds the most recent non-empty response. It is replaced on every such response, first pages
     * included, and its three cursor fields seed the next load-more request.
     */
    private AccountPageResult pageResult;
    private SpinnerPopup typeFilter;
    /**
     * Read by requestPage each time a request is built, and changed only by the filter popup.
     */
    private int selectedType = TYPE_ALL;
    private View withdrawView;
    private View emptyFooter;
    private View headerView;

    @Override
    protected com.fentadex.logistics.common.uis.widgets.BaseListAdapter onCreateDataAdapter() {
        return createAdapter();
    }

    @Override
    protected PageResult onRequest(int reqType, @Nullable Object firstItem, @Nullable Object lastItem) {
        return requestPage(reqType, (AccountListItem) firstItem, (AccountListItem) lastItem);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The record type is stored under the key "withdraw". createAdapter and withdrawBtn show the
     * withdraw button only when that value is 0 (TYPE_ALL).
     */
    public static AccountListFragment newInstance(int type, boolean showSpinner) {
        Bundle args = new Bundle();
        args.putInt("withdraw", type);
        args.putBoolean("showSpinner", showSpinner);
        AccountListFragment fragment = new AccountListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs the call synchronously with execute, so the caller must run it off the main thread. Any
     * request other than load-more starts at cursor "0", offset 0 and sub-cursor "0", while
     * load-more copies all three from pageResult. It returns null on an empty response or an
     * IOException, and in both cases pageResult keeps its previous value.
     */
    protected AccountPageResult requestPage(int reqType, @Nullable AccountListItem firstItem, @Nullable AccountListItem lastItem) {
        AccountApi accountApi = ServiceFactory.create(AccountApi.class);
        AccountListRequest request = new AccountListRequest();
        request.cursor = "0";
        request.cursorOffset = 0;
        request.subCursor = "0";
        request.type = selectedType;
        request.pageSize = 10;
        // continue from the cursor of the previously loaded page
        if (reqType == RequestTypes.LOAD_MORE && pageResult != null) {
            request.cursor = pageResult.cursor;
            request.cursorOffset = pageResult.cursorOffset;
            request.subCursor = pageResult.subCursor;
        }
        Call<AccountPageResult> call = accountApi.getAccountList(request);
        try {
            Response<AccountPageResult> response = call.execute();
            if (response != null && response.body() != null) {
                this.pageResult = response.body();
            } else {
                return null;
            }

            // A result code other than 1 is sent to the error logger, but the page is still
            // returned to the list.
            if (this.pageResult.getResult() != 1) {
                ErrorLogger.error().module("account").scenario("list").data(pageResult).report();
            }
            return pageResult;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the header, wires the filter popup and adds the footer before returning the adapter.
     * Every view field used by the click, event and empty-state methods is assigned here.
     */
    protected AccountListAdapter createAdapter() {
        headerView = View.inflate(getActivity(), R.layout.layout_account_balance, null);
        typeFilter = new SpinnerPopup(getActivity(), getActivity().getWindow());
        typeView = (TextView) headerView.findViewById(R.id.tv_type);
        headerView.findViewById(R.id.type_holder).setOnClickListener(this);
        balanceView = (TextView) headerView.findViewById(R.id.tv_balance);
        int type = getArguments().getInt("withdraw");
        boolean showSpinner = getArguments().getBoolean("showSpinner");
        withdrawView = headerView.findViewById(R.id.tv_with_draw);
        ClickThrottle.of(headerView.findViewById(R.id.tv_with_draw)).interval(1500).setOnClickListener(this);
        // The withdraw button shows only for the all-types list while showWithdraw is true. For
        // example, newInstance(2, true) never shows it.
        if (type == 0 && showWithdraw) {
            withdrawView.setVisibility(View.VISIBLE);
        }else{
            withdrawView.setVisibility(View.GONE);
        }
        if (showSpinner) {
            typeView.setVisibility(View.VISIBLE);
        }else{
            typeView.setVisibility(View.GONE);
        }
        // The option order fixes the popup positions. Position 0 is TYPE_ALL, which matches the
        // initial selectedType and the selection and label set just below.
        ArrayAdapter adapter = new ArrayAdapter<AccountTypeOption>(getActivity(), R.layout.item_normal_text, R.id.tv_content, new AccountTypeOption[] {
                new AccountTypeOption(TYPE_ALL, "全部"),
                new AccountTypeOption(TYPE_WITHDRAW, "提现"),
                new AccountTypeOption(TYPE_DEPOSIT, "定金"),
                new AccountTypeOption(TYPE_INSURANCE, "货运险"),
        });
        typeFilter.setAdapter(adapter);
        typeFilter.setOnItemSelectedListener(typeSelectListener);
        typeFilter.setSelection(0);
        typeView.setText("全部");
        getRefreshView().addHeader(headerView);
        // inflated against the list, so it has the list's layout params before the first layout
        // (showEmpty sets their height, also when an empty first page arrives before that)
        emptyFooter = android.view.LayoutInflater.from(getActivity()).inflate(R.layout.account_list_empty_footer, getRefreshView().getXListView(), false);
        emptyFooter.setVisibility(View.GONE);
        getRefreshView().addFooter(emptyFooter);
        return new AccountListAdapter(getActivity());
    }

    /**
     * Handles a pick from the popup. The option's code becomes selectedType, which the next
     * requestPage sends, and the list reloads from its first page.
     */
    private SpinnerPopup.OnItemSelectedListener typeSelectListener = new SpinnerPopup.OnItemSelectedListener() {
        @Override
        public void onItemSelected(View parent, int position) {
            AccountTypeOption option = (AccountTypeOption) typeFilter.getAdapter().getItem(position);
            selectedType = option.typeCode;
            typeView.setText(option.toString());
            loadFirstPage();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header rows, so the header count is subtracted to get the adapter
        // index; with one header, position 1 is adapter item 0.
        AccountListItem item = ((AccountListAdapter) getDataAdapter()).getItem(position - getRefreshView().getHeaderCount());
        if (item != null) {
            EventBus.getDefault().post(new AccountItemClickEvent(item.getAccountItemType(), item.getAccountItemId()));
        }
    }

    @Override
    public void beforeViewCreated(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.beforeViewCreated(inflater, container, savedInstanceState);
        setLazyLoad(false);
    }

    @Override
    public void afterViewCreated(View rootView, LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.afterViewCreated(rootView, inflater, container, savedInstanceState);
        // setDividerHeight(1) keeps the color divider to one pixel, since a color drawable brings
        // no height of its own.
        getRefreshView().setDivider(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.color.colorDivider));
        getRefreshView().setDividerHeight(1);
        getRefreshView().setOnItemClickListener(this);
    }

    @Override
    protected void onFindEmptyLayout(XwEmptyLayout emptyLayout) {
        super.onFindEmptyLayout(emptyLayout);
        emptyLayout.setText1("暂无账户流水信息");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Ties every @EventSubscribe method of this fragment to the started state.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showEmpty() {
        emptyFooter.setVisibility(View.VISIBLE);
        int height = getRefreshView().getMeasuredHeight() - headerView.getMeasuredHeight();
        emptyFooter.getLayoutParams().height = height;
        if(emptyFooter.getPaddingTop() != 0){
            emptyFooter.setPadding(0,0,0,0);
        }
        emptyFooter.requestLayout();
    }

    @Override
    public void hideEmpty() {
        // The height is set to 0 before getHeight is read. getHeight still returns the last
        // laid-out height until the requested layout runs, so the negative top padding equals the
        // old height. The padding checks here and in showEmpty make each switch apply only once.
        emptyFooter.getLayoutParams().height = 0;
        emptyFooter.requestLayout();
        emptyFooter.setVisibility(View.GONE);
        if(emptyFooter.getPaddingTop() == 0){
            emptyFooter.setPadding(0,-emptyFooter.getHeight(),0,0);
        }
    }

    @EventSubscribe
    @Keep
    public void onSetBalance(AccountBalanceEvent event) {
        // The null check skips balance events that arrive before createAdapter has set
        // balanceView.
        if (balanceView != null) {
            balanceView.setText(event.balance);
        }
    }

    /**
     * 提现控制，默认为展示
     */
    private boolean showWithdraw = true;

    @EventSubscribe
    @Keep
    public void withdrawBtn(WithdrawSwitchEvent event) {
        // Stored so a later createAdapter honours it. The visibility set here also honours the
        // type argument.
        showWithdraw = event.visible;
        if (event.visible && getArguments().getInt("withdraw") == 0) {
            withdrawView.setVisibility(View.VISIBLE);
        } else {
            withdrawView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both click sources are header views set up in createAdapter. The throttled withdraw
        // button posts WithdrawClickEvent, and the type row opens the filter popup anchored to the
        // type label.
        int id = v.getId();
        if (id == R.id.tv_with_draw) {
            EventBus.getDefault().post(new WithdrawClickEvent());

        } else if (id == R.id.type_holder) {
            typeFilter.show(typeView);

        }
    }

    @Override
    public void onRefresh(View v) {
        // Besides the base refresh, posts PullRefreshEvent on the bus.
        super.onRefresh(v);
        EventBus.getDefault().post(new PullRefreshEvent());
    }

    @EventSubscribe
    @Keep
    public void onRefreshList(RefreshListEvent event) {
        // Reloads through the same path as a filter change, but keeps the current selectedType.
        loadFirstPage();
    }

    /**
     * toString returns the label, which the ArrayAdapter shows in each popup row and which
     * typeSelectListener copies into typeView.
     */
    static class AccountTypeOption{
        public int typeCode;
        public String label;

        public AccountTypeOption(int typeCode, String label){
            this.typeCode = typeCode;
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public static class WithdrawClickEvent {
    }

    public static class PullRefreshEvent {
    }

    /**
     * Shows or hides the withdraw button when received by withdrawBtn.
     */
    public static class WithdrawSwitchEvent {
        public WithdrawSwitchEvent(boolean visible) {
            this.visible = visible;
        }

        public boolean visible;
    }

    /**
     * Carries the tapped record's type and id from onItemClick.
     */
    public static class AccountItemClickEvent {
        public AccountItemClickEvent(int accountItemType, String accountItemId) {
            this.accountItemType = accountItemType;
            this.accountItemId = accountItemId;
        }

        public int accountItemType;
        public String accountItemId;
    }

    public static class RefreshListEvent {
    }

}
