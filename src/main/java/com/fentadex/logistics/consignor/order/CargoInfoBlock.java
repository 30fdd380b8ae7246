/*
 * Custom vertical layout that renders a cargo order's route, update time, cargo summary, load
 * time, extra details and remark from an OrderDetailModel, then fetches the route distance
 * asynchronously. fillData fills every view synchronously, hides rows and divider lines whose data
 * is empty, and ends by calling queryMileage. The callback of queryMileage later shows or hides
 * the distance text. City codes become names through the shared CityManager instance, and
 * composeLoadInfo builds the slash-separated detail line with its separators greyed.
 */
package com.fentadex.logistics.consignor.order;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.network.BizCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.StartEndView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DateUtil;

import format.CargoFormatter;

import mileage.MileageModel;
import mileage.MileageRequest;
import mileage.MileageResponse;

import retrofit2.Call;

/**
 * 货源详情基础信息
 */

public class CargoInfoBlock extends LinearLayout {
    /**
     * Separator between detail parts; its length is also used to strip a trailing separator in
     * composeLoadInfo.
     */
    private static final String SEPERATE = " / ";
    private TextView tvTime;
    private TextView tvRemark;
    private TextView tvCargoInfo;
    private StartEndView sev;
    CityManager pdm;
    private TextView tvLoadTime;
    private TextView tvOtherInfo;
    private TextView tvDistance;

    public CargoInfoBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view itself, so the findViewById calls below search its
        // own children.
        View.inflate(context, R.layout.block_cargo_info, this);
        setOrientation(VERTICAL);
        pdm = CityManager.getInstance(context);
        sev = findViewById(R.id.sev);
        tvTime = findViewById(R.id.tv_time);
        tvCargoInfo = findViewById(R.id.tv_cargo_info);
        tvLoadTime = findViewById(R.id.tv_load_time);
        tvOtherInfo = findViewById(R.id.tv_other_info);
        tvRemark = findViewById(R.id.tv_remark);
        tvDistance = findViewById(R.id.tv_distance);
    }

    /**
     * Safe to call again with another model as far as the rows go: each optional row's visibility
     * is set in both branches, so rows left over from a previous fill are hidden or shown anew.
     */
    public void fillData(final OrderDetailModel m) {
        sev.setStartText(pdm.getCityName(m.getStart()))
                .setEndText(pdm.getCityName(m.getEnd()));
        tvTime.setText(DateUtil.formatTime(m.updateTime));
        String remark = CargoFormatter.formatRemark(m.getRemark());

        if (TextUtils.isEmpty(remark)) {
            tvRemark.setVisibility(GONE);
            findViewById(R.id.v_line_remark).setVisibility(GONE);
        } else {
            tvRemark.setVisibility(VISIBLE);
            findViewById(R.id.v_line_remark).setVisibility(VISIBLE);
            tvRemark.setText(remark);
        }

        if (TextUtils.isEmpty(m.getLoadTime())) {
            tvLoadTime.setVisibility(View.GONE);
        } else {
            tvLoadTime.setVisibility(VISIBLE);
            tvLoadTime.setText(String.format("装货: %s", m.getLoadTime()));
        }

        tvCargoInfo.setText(CargoFormatter.formatCargoInfo(m.getTruckLengths(), m.getTruckType(),
                m.getWeight(), m.getCapacity(), m.getFreight()));

        // The detail row is hidden only when the cargo type is -1 and the name, load type and pay
        // method are all empty; any one of them being present shows it.
        if (m.getCargoType() == -1 && TextUtils.isEmpty(m.getCargoName()) && TextUtils.isEmpty(m.getLoadType()) && TextUtils.isEmpty(m.getPayMethod())) {
            tvOtherInfo.setVisibility(GONE);
        } else {
            tvOtherInfo.setVisibility(VISIBLE);
            tvOtherInfo.setText(composeLoadInfo(m.getCargoType(), m.getCargoName(), m.getLoadType(), m.getPayMethod()));
        }

        // Depends on the two visibilities decided just above, so it must stay after them; the
        // divider hides only when both rows are hidden.
        if (tvLoadTime.getVisibility() == GONE && tvOtherInfo.getVisibility() == GONE) {
            findViewById(R.id.v_line_other).setVisibility(GONE);
        } else {
            findViewById(R.id.v_line_other).setVisibility(VISIBLE);
        }
        // Started last, after all synchronous rows are filled; the distance text changes only when
        // the response arrives.
        queryMileage(m.start, m.end);
    }


    /**
     * 查询两地之间的里程
     */
    public void queryMileage(int start, int end) {
        // The callback updates tvDistance whenever its response arrives, independent of any later
        // fillData call.
        mileageModel.queryMileage(new MileageRequest(start, end)).enqueue(new BizCallback<MileageResponse>() {
            @Override
            protected void onSuccessResponse(MileageResponse mileageResp) {
                super.onSuccessResponse(mileageResp);
                String mileageDes = mileageResp.mileage;
                // A mileage of "120" is shown as "120km"; an empty or null value hides the
                // distance, and so does a failed request.
                if (!TextUtils.isEmpty(mileageDes)) {
                    mileageDes = mileageDes + "km";
                    tvDistance.setVisibility(View.VISIBLE);
                    tvDistance.setText(mileageDes);
                } else {
                    tvDistance.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<MileageResponse> call, Throwable t) {
                super.onFailure(call, t);
                tvDistance.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Joins the non-empty parts with SEPERATE and greys each '/' after the cargo-type text. For
     * type text "A", load method "B" and an empty pay method, the builder holds "A / B / ". The
     * trailing separator is cut to give "A / B", and only the slash at index 2 is coloured.
     */
    private SpannableString composeLoadInfo(int cargoType, String cargoName, String loadMethod, String payMethod) {
        StringBuilder sb = new StringBuilder();
        String cargoTypeDes = CargoFormatter.formatCargoType(cargoType, cargoName);
        if (!TextUtils.isEmpty(cargoTypeDes)) {
            sb.append(cargoTypeDes).append(SEPERATE);
        }
        if (!TextUtils.isEmpty(loadMethod)) {
            sb.append(loadMethod).append(SEPERATE);
        }
        if (!TextUtils.isEmpty(payMethod)) {
            sb.append(payMethod);
        }

        String cargoStr = sb.toString();
        if (cargoStr.endsWith(SEPERATE)) {
            cargoStr = cargoStr.substring(0, cargoStr.length() - SEPERATE.length());
        }
        SpannableString span = new SpannableString(cargoStr);

        char[] chars = cargoStr.toCharArray();

        // Scanning starts at the end of the cargo-type text, so a '/' inside that text keeps its
        // normal colour; when the type text is empty, the whole string is scanned.
        final int length = cargoTypeDes.length();

        for (int index = length; index < chars.length; index++) {
            if (chars[index] == '/') {
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#cecece")), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /**
     * Initialised with the instance, before the constructor body runs, so it is ready when
     * fillData calls queryMileage.
     */
    private MileageModel mileageModel = new MileageModel();
}
