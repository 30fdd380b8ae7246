package com.fentadex.logistics.consignor.cargo.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.network.LoadableCallback;
import com.fentadex.logistics.consignor.network.response.CargoDetailResponse;
import com.fentadex.logistics.util.DateTimeUtil;
import com.lorvonix.lib.app.framework.BaseFragment;

import app.util4.ChineseCurrencyFormatter;
import dict.TruckTypeDict;

/**
 * Shows one cargo's detail (R.layout.fragment_cargo_detail). The detail is handed in when the
 * fragment is made; a fragment restored without it asks the DetailRequester again.
 */
abstract class BaseCargoFragment extends BaseFragment {

    protected static final String ARG_CARGO_ID = "arg_cargo_id";

    protected long cargoId;
    protected CargoDetailResponse detail;
    protected DetailRequester requester;
    protected View rootView;

    public void setRequester(DetailRequester requester) {
        this.requester = requester;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cargo_detail, container, false);
        cargoId = getArguments() == null ? 0 : getArguments().getLong(ARG_CARGO_ID);
        if (requester == null && getActivity() instanceof DetailRequester) {
            requester = (DetailRequester) getActivity();
        }
        initActions(rootView);
        if (detail != null) {
            showDetail(detail);
        } else {
            reload();
        }
        return rootView;
    }

    /**
     * Sets up the buttons of the fragment.
     */
    protected abstract void initActions(View rootView);

    protected void reload() {
        if (requester != null) {
            LoadableCallback<CargoDetailResponse> callback = new LoadableCallback<CargoDetailResponse>(getActivity()) {
                @Override
                public void onPostData(CargoDetailResponse data) {
                    super.onPostData(data);
                    if (data != null && isAdded()) {
                        detail = data;
                        showDetail(data);
                    }
                }
            };
            callback.showDialog();
            requester.requestDetail(cargoId, callback);
        }
    }

    protected void showDetail(CargoDetailResponse data) {
        CityManager cityManager = CityManager.getInstance(getActivity());
        text(R.id.tv_route).setText(cityManager.getCityName(data.getStart()) + " - " + cityManager.getCityName(data.getEnd()));

        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(data.getTruckLength())) {
            info.append(data.getTruckLength().replace(',', '/')).append("米 ");
        }
        Object truckTypeName = TruckTypeDict.getInstance().lookup(Integer.valueOf(data.getTruckType()));
        info.append(truckTypeName == null ? "不限" : truckTypeName);
        if (data.getWeight() > 0) {
            info.append(' ').append(ChineseCurrencyFormatter.formatNumber(data.getWeight())).append("吨");
        }
        if (data.getCapacity() > 0) {
            info.append(' ').append(ChineseCurrencyFormatter.formatNumber(data.getCapacity())).append("方");
        }
        if (!TextUtils.isEmpty(data.getCargoName())) {
            info.append(' ').append(data.getCargoName());
        }
        text(R.id.tv_cargo_info).setText(info.toString());
        text(R.id.tv_cargo_desc).setText(data.getDescription());
        text(R.id.tv_contact).setText((data.getContactName() == null ? "" : data.getContactName() + " ")
                + (data.getTelephone() == null ? "" : data.getTelephone()));
        text(R.id.tv_time).setText(DateTimeUtil.format(data.getUpdateTime()).format(false, ""));
    }

    private TextView text(int id) {
        return (TextView) rootView.findViewById(id);
    }
}
