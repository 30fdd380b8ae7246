package com.fentadex.logistics.consignor.cargo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.network.response.CargoDetailResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

/**
 * Detail of a cargo that another user posted; its contact can be called.
 */
public class OthersCargoFragment extends BaseCargoFragment {

    public static OthersCargoFragment newInstance(long cargoId, CargoDetailResponse data) {
        OthersCargoFragment fragment = new OthersCargoFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CARGO_ID, cargoId);
        fragment.setArguments(args);
        fragment.detail = data;
        return fragment;
    }

    @Override
    protected void initActions(View rootView) {
        rootView.findViewById(R.id.btn_refresh_cargo).setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_delete_cargo).setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_republish).setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null && !TextUtils.isEmpty(detail.getTelephone())) {
                    ToastUtil.callPhone(getActivity(), detail.getTelephone());
                }
            }
        });
    }
}
