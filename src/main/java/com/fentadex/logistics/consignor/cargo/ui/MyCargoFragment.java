package com.fentadex.logistics.consignor.cargo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.cargo.blackboard.BlackboardApi;
import com.fentadex.logistics.consignor.cargo.blackboard.BlackboardRequests;
import com.fentadex.logistics.consignor.cargo.blackboard.RefreshResult;
import com.fentadex.logistics.consignor.network.LoadableCallback;
import com.fentadex.logistics.consignor.network.response.CargoDetailResponse;
import com.fentadex.logistics.consignor.uis.SendGoodsActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import network.ServiceFactory;
import request.RefreshRequest;
import response.DeleteResponse;

/**
 * Detail of the user's own cargo with its actions: refresh it (action 0, the list should reload
 * later), delete it (action 1, leave at once), or, for an off-shelf cargo, publish it again.
 */
public class MyCargoFragment extends BaseCargoFragment {

    private static final String ARG_IS_OFFSHELVE = "arg_is_offshelve";

    public interface ActionCallback {
        void onAction(int action);
    }

    private ActionCallback actionCallback;

    public static MyCargoFragment newInstance(long cargoId, CargoDetailResponse data, boolean isOffShelve) {
        MyCargoFragment fragment = new MyCargoFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CARGO_ID, cargoId);
        args.putBoolean(ARG_IS_OFFSHELVE, isOffShelve);
        fragment.setArguments(args);
        fragment.detail = data;
        return fragment;
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    protected void initActions(View rootView) {
        boolean isOffShelve = getArguments() != null && getArguments().getBoolean(ARG_IS_OFFSHELVE);
        rootView.findViewById(R.id.btn_call).setVisibility(View.GONE);
        View refreshButton = rootView.findViewById(R.id.btn_refresh_cargo);
        View republishButton = rootView.findViewById(R.id.btn_republish);
        refreshButton.setVisibility(isOffShelve ? View.GONE : View.VISIBLE);
        republishButton.setVisibility(isOffShelve ? View.VISIBLE : View.GONE);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCargo();
            }
        });
        republishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SendGoodsActivity.createIntentForCargo(getActivity(), cargoId));
            }
        });
        rootView.findViewById(R.id.btn_delete_cargo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setMessage("确定删除该货源吗？")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteCargo();
                            }
                        })
                        .show();
            }
        });
    }

    private void refreshCargo() {
        LoadableCallback<RefreshResult> callback = new LoadableCallback<RefreshResult>(getActivity()) {
            @Override
            public void onPostData(RefreshResult data) {
                super.onPostData(data);
                ToastUtil.showMessage(getActivity(), "刷新成功");
                notifyAction(0);
                reload();
            }
        };
        callback.showDialog();
        ServiceFactory.create(BlackboardApi.class).refreshCargo(new RefreshRequest(cargoId)).enqueue(callback);
    }

    private void deleteCargo() {
        long updateTime = detail == null ? 0 : detail.getUpdateTime();
        LoadableCallback<DeleteResponse> callback = new LoadableCallback<DeleteResponse>(getActivity()) {
            @Override
            public void onPostData(DeleteResponse data) {
                super.onPostData(data);
                ToastUtil.showMessage(getActivity(), getString(R.string.delete_my_goods_success));
                notifyAction(1);
            }
        };
        callback.showDialog();
        ServiceFactory.create(BlackboardApi.class)
                .deleteCargo(new BlackboardRequests.DeleteGoodsRequest(cargoId, 2, updateTime)).enqueue(callback);
    }

    private void notifyAction(int action) {
        if (actionCallback != null && isAdded()) {
            actionCallback.onAction(action);
        }
    }
}
