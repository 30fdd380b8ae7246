/*
 * Displays one insurance policy read from the local content provider. onCreate reads the policy id
 * and update time from the launching intent, and onStart registers a cursor loader that queries
 * the policy row by that id. onResume starts two background tasks every time the screen returns.
 * When the loader delivers a cursor, its first row becomes an InsurancePolicyItem whose fields are
 * formatted into the injected text views, including amounts stored in hundredths and a rate shown
 * per mille.
 */
package com.fentadex.logistics.consignor.uis;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonFragmentActivity;

import app.model.InsurancePolicyItem;
import app.util4.ChineseCurrencyFormatter;
import app.util4.DateTimeHelper;
import app.util4.LoaderIds;

import java.math.BigDecimal;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ViewInsurancePolicyInfoActivity extends CommonFragmentActivity implements
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    /**
     * Fields marked with ViewInject stay null until FinalActivity.initInjectedView runs in
     * onCreate, so they must not be touched before that call.
     */
    @ViewInject(id = R.id.tv_package_quanity)
    private TextView packageQuantityText;

    @ViewInject(id = R.id.tv_start_time)
    private TextView startTimeText;

    @ViewInject(id = R.id.tv_assigned_time)
    private TextView assignedTimeText;

    @ViewInject(id = R.id.tv_start_place)
    private TextView startPlaceText;

    @ViewInject(id = R.id.tv_end_place)
    private TextView endPlaceText;

    @ViewInject(id = R.id.tv_create_time)
    private TextView createTimeText;

    @ViewInject(id = R.id.ll_instruction)
    ViewGroup instructionLayout;

    @ViewInject(id = R.id.tv_title)
    private TextView titleText;

    @ViewInject(id = R.id.btn_title_left_img)
    private ImageView leftImage;

    //保单类型
    @ViewInject(id = R.id.tv_insurance_type)
    private TextView insuranceTypeText;

    //保单号
    @ViewInject(id = R.id.tv_order_id)
    private TextView orderIdText;

    //免赔额
    @ViewInject(id = R.id.tv_franchise)
    private TextView franchiseText;

    //投保费率
    @ViewInject(id = R.id.tv_insurance_rate)
    private TextView insuranceRateText;

    //保额
    @ViewInject(id = R.id.tv_amount_insured)
    private TextView amountInsuredText;

    //保额数字
    @ViewInject(id = R.id.tv_insurance_amount_in_number)
    private TextView insuranceAmountText;

    //保费
    @ViewInject(id = R.id.tv_premium)
    private TextView premiumText;


    //被保人
    @ViewInject(id = R.id.tv_assured)
    private TextView assuredText;

    //联系方式
    @ViewInject(id = R.id.tv_contact_number)
    private TextView contactNumberText;

    //车牌号
    @ViewInject(id = R.id.tv_truck_number)
    private TextView truckNumberText;

    //货物名称
    @ViewInject(id = R.id.tv_cargo_name)
    private TextView cargoNameText;

    /**
     * Set from the "id" extra in onCreate; when the extra is absent it stays 0 and the loader
     * queries _id=0.
     */
    long policyId = 0;
    long updateTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_insurance_policy_info);
        // Must come after setContentView so the injected ids resolve against this layout.
        FinalActivity.initInjectedView(this);

        titleText.setText("保单详情");
        leftImage.setOnClickListener(this);

        policyId = getIntent().getLongExtra("id", 0);
        updateTime = getIntent().getLongExtra("updateTime", 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left_img:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each activity instance takes a fresh loader id from LoaderIds when it is constructed.
     */
    private final int loaderId = LoaderIds.nextId();

    @Override
    protected void onStart() {
        super.onStart();

        // initLoader reuses an existing loader with this id instead of creating a new one, so
        // repeated onStart calls keep a single query; policyId is already set because onCreate
        // runs first.
        getSupportLoaderManager().initLoader(loaderId, null,
                this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both tasks restart on every resume; the displayed fields change only through the loader
        // callback.
        loadPolicyDetail();
        loadPolicyUrl();

    }

    private void loadPolicyUrl() {
        new InsurancePolicyLoadTask(this, this).execute();
    }

    private void loadPolicyDetail() {
        new InsurancePolicyTask(this, this).execute();
    }

    @Override
    public Loader<Cursor> onCreateLoader(
            int arg0, Bundle arg1) {
        // Selects the row whose _id equals policyId, passed as a string selection argument.
        return new CursorLoader(getBaseContext(),
                InsurancePolicyItem.CONTENT_URI,
                null, "_id=?", new String[]{policyId + ""}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        bindCursor(cursor);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        bindCursor(null);
    }

    /**
     * Only the first row is bound; a null or empty cursor, including the reset case, leaves the
     * last shown values in place.
     */
    private void bindCursor(Cursor cursor) {
        InsurancePolicyItem policy;
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                policy = new InsurancePolicyItem(cursor);
                bindPolicy(policy);

            }
        }

    }

    private void bindPolicy(InsurancePolicyItem policy) {
        if (policy != null) {
            //保单号
            orderIdText.setText(policy.getPolicyNumber());
            insuranceTypeText.setText(policy.getInsuranceType());
            franchiseText.setText(policy.getFranchise());
            // The rate is multiplied by 1000 and formatted to four decimals before trimming, e.g.
            // 0.0015 becomes "1.5000" ahead of the per-mille sign.
            insuranceRateText.setText(ChineseCurrencyFormatter.trimTrailingZeros(String.format("%.4f", policy.getInsuranceRate() * 1000.0)) + "‰");
            // Stored amounts are divided by 100 as doubles; e.g. 150000 becomes 1500.0, written in
            // Chinese capital form here and as "￥ 1500.0" on the next line.
            amountInsuredText.setText(ChineseCurrencyFormatter.toChineseAmount(new BigDecimal(policy.getAmountInsured() * 1.0 / 100)));
            insuranceAmountText.setText("￥ " + policy.getAmountInsured() * 1.0 / 100);
            premiumText.setText("￥ " + policy.getPremium() * 1.0 / 100);
            assuredText.setText(policy.getAssured());
            contactNumberText.setText(policy.getContactNumber());
            truckNumberText.setText(policy.getPlateNumber());
            cargoNameText.setText(policy.getCargoName());
            packageQuantityText.setText(policy.getPackageAndQuantity());
            startTimeText.setText(DateTimeHelper.getInstance(this).formatDate(policy.getStartTime()));
            assignedTimeText.setText(DateTimeHelper.getInstance(this).formatDate(policy.getEndTime()));
            startPlaceText.setText(policy.getOrigin());
            endPlaceText.setText(policy.getDestination());
            createTimeText.setText(DateTimeHelper.getInstance(this).formatDate(policy.getCreateTime()));

        }
    }


}
