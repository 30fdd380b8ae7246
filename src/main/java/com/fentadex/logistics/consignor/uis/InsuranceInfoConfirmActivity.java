/*
 * Shows the details of one insurance policy, passed in as a serialized item under the "item"
 * extra, and offers to pay its premium. onCreate injects the annotated views, fills them from the
 * item in bindInsuranceInfo and wires the pay and back buttons. Paying hands the same item to
 * PayActivity for a result. When PayActivity reports RESULT_OK, this screen passes RESULT_OK on to
 * its own caller and closes, so its caller can tell that the policy was paid.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonFragmentActivity;

import java.math.BigDecimal;

import app.model.InsurancePolicyItem;
import app.util4.ChineseCurrencyFormatter;
import app.util4.DateTimeHelper;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class InsuranceInfoConfirmActivity extends CommonFragmentActivity implements View.OnClickListener {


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

    @ViewInject(id = R.id.btn_pay)
    private Button payButton;

    @ViewInject(id = R.id.ll_instruction)
    private ViewGroup instructionLayout;


    /**
     * The policy read from the intent; bindInsuranceInfo reads it once, and the pay button
     * forwards it unchanged to PayActivity.
     */
    InsurancePolicyItem insuranceItem;
    @ViewInject(id = R.id.tv_title)
    private TextView titleText;
    @ViewInject(id = R.id.btn_title_left_img)
    private TextView leftButtonText;
    @ViewInject(id = R.id.tv_insurance_type)
    private TextView insuranceTypeText;
    @ViewInject(id = R.id.tv_franchise)
    private TextView franchiseText;
    @ViewInject(id = R.id.tv_insurance_rate)
    private TextView insuranceRateText;
    @ViewInject(id = R.id.tv_amount_insured)
    private TextView amountInsuredText;
    @ViewInject(id = R.id.tv_insurance_amount_in_number)
    private TextView amountInsuredNumberText;
    @ViewInject(id = R.id.tv_premium)
    private TextView premiumText;
    @ViewInject(id = R.id.tv_assured)
    private TextView assuredText;
    @ViewInject(id = R.id.tv_contact_number)
    private TextView contactNumberText;
    @ViewInject(id = R.id.tv_truck_number)
    private TextView truckNumberText;
    @ViewInject(id = R.id.tv_cargo_name)
    private TextView cargoNameText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_infomation_confirm);
        // Must run after setContentView, because injection looks up each annotated id in the
        // inflated layout; any field used before this would still be null.
        FinalActivity.initInjectedView(this);
        titleText.setText("保单详情");
        findViewById(R.id.btn_title_left_img).setOnClickListener(this);
        payButton.setOnClickListener(this);
        // A missing or absent "item" extra leaves this null, and bindInsuranceInfo then leaves
        // every field empty instead of failing.
        insuranceItem = (InsurancePolicyItem) getIntent().getSerializableExtra("item");
        bindInsuranceInfo(insuranceItem);
    }

    /**
     * Copies each policy field into its TextView. Money values arrive in the smallest currency
     * unit, and the premium and insured amount are divided by 100 for display. The rate is shown
     * per mille.
     */
    private void bindInsuranceInfo(InsurancePolicyItem item) {
        if (item != null) {
            insuranceTypeText.setText(item.getInsuranceType());
            franchiseText.setText(item.getFranchise());
            // The rate is first formatted to exactly four decimals, then passed through
            // trimTrailingZeros, and the per-mille sign is appended.
            insuranceRateText.setText(ChineseCurrencyFormatter.trimTrailingZeros(String.format("%.4f", item.getInsuranceRate())) + "‰");
            // Multiplying by 1.0 forces floating-point division, so an amount of 150050 becomes
            // 1500.5 rather than 1500. That value then goes through BigDecimal into the
            // Chinese-amount formatter.
            amountInsuredText.setText(ChineseCurrencyFormatter.toChineseAmount(new BigDecimal(item.getAmountInsured() * 1.0 / 100)));
            // The numeric form uses plain double-to-string conversion, so 150000 is shown as "￥
            // 1500.0".
            amountInsuredNumberText.setText("￥ " + item.getAmountInsured() * 1.0 / 100);
            premiumText.setText("￥ " + item.getPremium() * 1.0 / 100);
            assuredText.setText(item.getAssured());
            contactNumberText.setText(item.getContactNumber());
            truckNumberText.setText(item.getPlateNumber());
            cargoNameText.setText(item.getCargoName());
            packageQuantityText.setText(item.getPackageAndQuantity());
            startTimeText.setText(DateTimeHelper.getInstance(this).formatDate(item.getStartTime()));
            // The second date row is filled from the policy's end time.
            assignedTimeText.setText(DateTimeHelper.getInstance(this).formatDate(item.getEndTime()));
            startPlaceText.setText(item.getOrigin());
            endPlaceText.setText(item.getDestination());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay: {
                Intent intent = new Intent(InsuranceInfoConfirmActivity.this, PayActivity.class);
                intent.putExtra("item", insuranceItem);
                // Request code 1001 is sent, but onActivityResult does not check it, so any result
                // returned to this screen is treated the same way.
                startActivityForResult(intent, 1001);
                break;
            }
            case R.id.btn_title_left_img: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK closes this screen. A cancelled or failed payment keeps it open so the
        // user can try again.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
