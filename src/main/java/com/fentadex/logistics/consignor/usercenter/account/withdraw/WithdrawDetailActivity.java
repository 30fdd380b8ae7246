/*
 * Shows the details of one withdrawal, identified by an item id passed in the Intent. onCreate
 * reads the id and closes at once if it is missing; otherwise loadDetail requests the detail from
 * AccountApi, shows a loading indicator and hands the reply to requestCallback. On success
 * bindDetail fills three text views and a process list, where an optional edit button opens
 * AddBankCardActivity for the card. When that or any other started activity returns RESULT_OK,
 * this screen passes the result on and finishes.
 */
package com.fentadex.logistics.consignor.usercenter.account.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.BaseListAdapter;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.usercenter.account.AccountApi;
import com.fentadex.logistics.consignor.usercenter.account.bank.AddBankCardActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;

import network.ServiceFactory;
import retrofit2.Call;

public class WithdrawDetailActivity extends CommonActivity {
    /**
     * Intent extra key for the withdrawal item id. createIntent sets it and onCreate reads it.
     */
    public final static String ITEM_ID = "withdrawDetail.itemId";

    public static Intent createIntent(Activity activity, String itemId) {
        Intent intent = new Intent(activity, WithdrawDetailActivity.class);
        intent.putExtra(ITEM_ID, itemId);
        return intent;
    }

    String itemId = null;
    TextView withdrawTitleView;
    TextView withdrawInfoView;
    TextView withdrawHintView;
    ListView processListView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_detail);

        XwTitlebar titleBar = (XwTitlebar) findViewById(R.id.xwtitle);
        titleBar.setTitle("提现详情");
        titleBar.setLeftBack(this);

        withdrawTitleView = (TextView) findViewById(R.id.tv_withdraw_title);
        withdrawInfoView = (TextView) findViewById(R.id.tv_withdraw_info);
        withdrawHintView = (TextView) findViewById(R.id.tv_withdraw_hint);
        processListView = (ListView) findViewById(R.id.list_withdraw_process);

        Intent intent = getIntent();
        itemId = intent.getStringExtra(ITEM_ID);

        // TextUtils.isEmpty is true for both null and "", so without an id the activity closes
        // before any request is made.
        if (TextUtils.isEmpty(itemId)) {
            finish();
            return;
        }

        loadDetail();
    }

    private void loadDetail() {
        Call<WithdrawDetail> call = ServiceFactory
                .create(AccountApi.class)
                .getWithdrawDetail(new WithdrawDetailRequest(itemId));

        showLoading();
        // requestCallback is a field set when the activity object is constructed, so it already
        // exists by the time onCreate reaches this call.
        call.enqueue(requestCallback);
    }

    private ResponseCallback<WithdrawDetail> requestCallback = new ResponseCallback<WithdrawDetail>(this) {
        @Override
        protected void onSuccessResponse(WithdrawDetail result) {
            bindDetail(result);
        }

        @Override
        protected void onComplete() {
            super.onComplete();
            // Hides the indicator that loadDetail showed, after the base class's own completion
            // handling has run.
            WithdrawDetailActivity.this.hideLoading();
        }

        protected void bindDetail(final WithdrawDetail detail) {
            withdrawTitleView.setText(detail.withdrawTitle);
            withdrawInfoView.setText(detail.withdrawMessage);
            withdrawHintView.setText(detail.showMessage);

            // A new adapter is built on each bind, so the list shows only the latest detail.
            WithdrawProcessAdapter adapter = new WithdrawProcessAdapter(WithdrawDetailActivity.this.getActivity());
            // showEditBtn is a number: any positive value turns the edit buttons on, and zero or a
            // negative value leaves them off.
            adapter.setShowEditBtn(detail.showEditBtn > 0);
            adapter.setDatas(detail.list);

            adapter.setItemBtnClickListener(new BaseListAdapter.OnItemBtnClickListener<WithdrawDetail.WithdrawItem>() {

                @Override
                public void onItemBtnClick(long rowId, int position, WithdrawDetail.WithdrawItem item) {
                    editCard(rowId, position, item);
                }

                public void editCard(long rowId, int position, WithdrawDetail.WithdrawItem item) {
                    // The edit intent uses the detail's card number and account name, not the
                    // clicked row, so every row's button opens the same card. The request code 19
                    // comes back in onActivityResult.
                    WithdrawDetailActivity.this.startActivityForResult(AddBankCardActivity.createEditIntent
                            (WithdrawDetailActivity.this.getActivity(),detail.cardNumber,detail.accountName),19);
                }
            });
            processListView.setAdapter(adapter);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked here, so any child activity that ends with RESULT_OK,
        // such as the card edit, hands its data to this screen's caller and closes this screen.
        if (resultCode==RESULT_OK){
            setResult(RESULT_OK,data);
            finish();
        }
    }
}
