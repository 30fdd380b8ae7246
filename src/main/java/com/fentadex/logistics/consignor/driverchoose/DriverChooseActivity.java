/*
 * Lets the user pick a driver for a message, either from drivers already contacted or by phone
 * search, and returns the pick to the caller. onCreate reads messageId, fee and from from the
 * intent and always adds a DriverSearchFragment to fl_holder. When from is 1, the fragment stays
 * shown and no contacts list is built. Otherwise the fragment is hidden, the adapter is built in
 * contacted mode, and loadContacts fetches the list. The activity is the adapter's SelectListener:
 * onPriceOffered sends a price and reloads, and onDriverSelected returns the choice as the
 * activity result.
 */
package com.fentadex.logistics.consignor.driverchoose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.XwEmptyLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import response.DataResponse;
import model.TruckSpaceInfo;
import retrofit2.Call;
import retrofit2.Response;

public class DriverChooseActivity extends CommonActivity implements View.OnClickListener, DriverListAdapter.SelectListener {
    private ListView driverListView;
    private DriverListAdapter adapter;
    private XwTitlebar titleBar;
    private XwEmptyLayout emptyLayout;
    /**
     * This is 0 when the launching intent carries no message id, as with startForResult.
     */
    private long messageId;

    private DriverSearchFragment searchFragment;

    private static final String MESSAGE_ID_KEY = "messageId";
    private static final String FROM_KEY = "from";
    private static final String FEE_KEY = "fee";
    private TextView contactCountView;
    private int fee;

    /**
     * Launch mode: 1 from startForResult, otherwise the default 2 read in onCreate; the value is
     * handed on to the search fragment.
     */
    private int from;

    public int getFee() {
        return fee;
    }

    public static void startWithMessage(Activity activity, long messageId) {
        Intent intent = new Intent(activity, DriverChooseActivity.class);
        intent.putExtra(MESSAGE_ID_KEY, messageId);
        activity.startActivity(intent);
    }

    /**
     * This puts no message id or fee, so both read as 0 in onCreate.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, DriverChooseActivity.class);
        intent.putExtra(FROM_KEY, 1);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForFee(Activity activity, long messageId, int requestCode, int fee) {
        Intent intent = new Intent(activity, DriverChooseActivity.class);
        intent.putExtra(FEE_KEY, fee);
        intent.putExtra(MESSAGE_ID_KEY, messageId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Works like startForFee, but because the fragment starts the activity, the result is
     * delivered to the fragment's onActivityResult.
     */
    public static void startForFeeFromFragment(Fragment fragment, long messageId, int requestCode, int fee) {
        Intent intent = new Intent(fragment.getActivity(), DriverChooseActivity.class);
        intent.putExtra(FEE_KEY, fee);
        intent.putExtra(MESSAGE_ID_KEY, messageId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driverchoose);
        messageId = getIntent().getLongExtra(MESSAGE_ID_KEY, 0);
        fee = getIntent().getIntExtra(FEE_KEY, 0);
        from = getIntent().getIntExtra(FROM_KEY, 2);
        titleBar = (XwTitlebar) findViewById(R.id.xwtitle);
        titleBar.setTitle(getString(R.string.choose_driver));
        titleBar.setLeftBack(this);

        contactCountView = (TextView) findViewById(R.id.tv_contact_count);
        emptyLayout = (XwEmptyLayout) findViewById(R.id.empty_driver_search);
        driverListView = (ListView) findViewById(R.id.list_driver);
        findViewById(R.id.rl_search).setOnClickListener(this);
        searchFragment = DriverSearchFragment.newInstance(messageId, from);
        //添加DriverSearch那个页面的
        getSupportFragmentManager().beginTransaction().add(
                R.id.fl_holder,
                searchFragment,
                "DriverSearch"
        ).commit();
        // With from 1 the fragment stays visible from the start and adapter stays null. For every
        // other value the fragment is hidden here and shown only by enterSearch.
        if (from != 1) {
            getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();

            // 联系过的司机
            adapter = new DriverListAdapter(this, messageId);
            adapter.setSelectListener(this);
            adapter.setContactedMode(true);
            driverListView.setAdapter(adapter);
            loadContacts();
        }
    }

    /**
     * Each call shows loading and replaces the list contents with the server response, so it also
     * serves as the refresh after a successful offer.
     */
    private void loadContacts() {
        showLoading();
        DriverApi.getService().getContactedDrivers(
                new DriverApi.DriverRequest(messageId)
        ).enqueue(new ResponseCallback<DataResponse<DriverEntity>>(this) {

            @Override
            protected void onSuccessResponse(DataResponse<DriverEntity> response) {
                showContacts(response);
            }

            @Override
            public void onResponse(Call<DataResponse<DriverEntity>> call, Response<DataResponse<DriverEntity>> response) {
                // Loading is hidden before the base callback handles the response.
                hideLoading();
                super.onResponse(call, response);
            }

            protected void showContacts(DataResponse<DriverEntity> response) {
                if (response.data != null && response.data.size() > 0) {
                    contactCountView.setVisibility(View.VISIBLE);
                    // For example, three contacted drivers give a label ending in the count 3 in
                    // parentheses.
                    contactCountView.setText("已联系的司机"
                            .concat("(")
                            .concat(response.data.size() + "")
                            .concat(")"));
                    adapter.updateData(response.data);
                } else {
                    contactCountView.setVisibility(View.GONE);
                    adapter.clear();
                }
            }

            @Override
            public void onFailure(Call<DataResponse<DriverEntity>> call, Throwable t) {
                // Only the count label is hidden on failure; the list keeps its previous rows.
                super.onFailure(call, t);
                contactCountView.setVisibility(View.GONE);
            }


        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_search) {
            searchFragment.enterSearch();
        }
    }

    @Override
    public void onBackPressed() {
        // While search is active, back only leaves the search; a second back then finishes the
        // activity.
        if (searchFragment.isSearchActive()) {
            searchFragment.exitSearch();
        } else {
            finish();
        }
    }

    @Override
    public void onPriceOffered(long messageId, final double price, final long driverId, boolean isCallPhone) {
        // 给司机报价
        showLoading();
        // Here loading is hidden after the base callback runs, the reverse of the order in
        // loadContacts.
        DriverApi.offerPrice(messageId, price, driverId, isCallPhone).enqueue(new ResponseCallback<TruckSpaceInfo>(getActivity()) {

            @Override
            protected void onSuccessResponse(TruckSpaceInfo response) {
                onPriceSuccess(response);
            }

            @Override
            public void onResponse(Call<TruckSpaceInfo> call, Response<TruckSpaceInfo> response) {
                super.onResponse(call, response);
                hideLoading();
            }

            protected void onPriceSuccess(TruckSpaceInfo response) {
                //报价成功
                ToastUtil.showToast(getApplicationContext(), "报价成功");
                loadContacts();
                // The search is re-run only when the fragment is attached and in search mode, so a
                // hidden search bar sends no request.
                if (searchFragment != null && searchFragment.isAdded() && searchFragment.isSearchActive()) {
                    searchFragment.refreshResults();
                }
            }
        });
    }

    @Override
    public void onDriverSelected(String truckTelephone, long messageId, long truckId, double price) {
        //司机选中，将司机信息带回
        Intent intent = new Intent();
        // The extras are telephone, driverId (taken from the truckId argument) and price. The
        // fragment's unregistered path returns only telephone, so callers must allow the other two
        // to be absent.
        intent.putExtra("telephone", truckTelephone);
        intent.putExtra("driverId", truckId);
        intent.putExtra("price", price);
        setResult(RESULT_OK, intent);
        finish();
    }

}
