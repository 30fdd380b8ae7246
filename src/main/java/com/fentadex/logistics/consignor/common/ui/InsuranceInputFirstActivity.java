/*
 * Runs the first step of the cargo insurance form: choosing an insurance type, entering the
 * insured amount, and giving the insured person's name and phone. Tapping the type label lists the
 * types from a content provider, newest first. bindInsuranceType reads the chosen type's rate,
 * minimum and maximum into fields and fills an InsurancePolicyItem. updatePremium recalculates the
 * premium from the amount field, which has a MoneyTextWatcher. Next checks every input, saves the
 * amounts in fen, and passes the item to InsuranceInputSecondActivity. An OK result from that step
 * closes this one.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import app.model.AppPrefs;
import app.model.InsurancePolicyItem;
import app.model.InsuranceType;
import app.model.UserProfile;
import app.provider.AccountStore;
import app.provider.InsuranceDao;
import app.util4.ChineseCurrencyFormatter;
import app.util4.UiUtils;
import app.util4.ValidationUtil;

public class InsuranceInputFirstActivity extends CommonActivity implements
        View.OnClickListener {
    /** 填保险2 页面 请求代码 */
    public static final int REQUEST_INSURANCE_SECOND = 1001;
    private TextView typeView;
    private ListView typeList;
    private TextView damagesView;
    private TextView premiumView;
    private TextView franchiseView;
    private EditText moneyEdit;
    private EditText personNameEdit;
    private EditText telephoneEdit;
    /**
     * Upper limit in fen; the amount typed in ten-thousand yuan is multiplied by 1E06 before being
     * compared to it.
     */
    private long maxInsuredAmount;
    /**
     * Raw rate fraction from the selected type; it is multiplied by the amount in yuan to give the
     * premium.
     */
    private double premiumRate;
    /**
     * Lower limit in fen, taken from the type's deductible value.
     */
    private long minInsuredAmount;
    private InsurancePolicyItem insuranceItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_input_first);
        findViews();
        initViews();
    }

    private void findViews() {
        typeView = (TextView) findViewById(R.id.tv_type);
        franchiseView = (TextView) findViewById(R.id.tv_franchise);
        damagesView = (TextView) findViewById(R.id.tv_damages);
        moneyEdit = (EditText) findViewById(R.id.et_insurance_money);
        premiumView = (TextView) findViewById(R.id.et_premium);
        personNameEdit = (EditText) findViewById(R.id.et_person_name);
        telephoneEdit = (EditText) findViewById(R.id.et_telephone);
        typeList = (ListView) findViewById(R.id.list);
        moneyEdit.addTextChangedListener(new MoneyTextWatcher(this));
    }

    /**
     * 根据给出的保险金额更新保费
     *
     */
    final void updatePremium() {
        // An empty field counts as 0. Amounts above 300 (ten-thousand yuan) clear both fields and
        // show the allowed range instead of a premium.
        double moneyNumber = 0;
        if (!TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
            moneyNumber = Double.valueOf(moneyEdit.getText().toString().trim());
        }
        if (moneyNumber > 300d) {
            premiumView.setText(null);
            moneyEdit.setText(null);
            String message = "保险金额范围为"
                    + ChineseCurrencyFormatter.formatNumber(minInsuredAmount
                    / 1E06) + "~300万元";
            UiUtils.showAlertDialog(message, this);
            return;
        }
        // The amount is in ten-thousand yuan, so with 50 entered and a rate of 0.0003, the premium
        // is 50 × 10000 × 0.0003 = 150 yuan.
        double value = moneyNumber * 10000 * premiumRate;
        premiumView.setText(ChineseCurrencyFormatter
                .formatNumber(value));
    }

    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("货运险-填写保单1");
        View backButton = findViewById(R.id.btn_title_left_img);
        backButton.setOnClickListener(this);

        View btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        typeView.setOnClickListener(this);

        // Starts with no type chosen; onClick reads its id to check that a type has been picked.
        insuranceItem = new InsurancePolicyItem();

        // 准备默认值
        long userId = AppPrefs
                .getUserId();
        UserProfile account = AccountStore.getInstance()
                .queryById(this, userId);
        if (account != null) {
            personNameEdit.setText(account.getUserName());
            telephoneEdit.setText(account.getTelephone());
        }
    }

    /**
     * Does nothing for a null or empty cursor. Otherwise it reads the current row, fills the
     * labels and limits, hides the list, and recalculates the premium with the new rate.
     */
    void bindInsuranceType(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            InsuranceType item = InsuranceDao.getInstance().toInsurance(cursor);
            typeView.setText(item.getName());
            franchiseView.setText(item.getFranchise());
            // The label shows the rate in per-mille: a rate of 0.0003 becomes "0.3000" here, and
            // then has its trailing zeros trimmed.
            String temp = String.format("%.4f",
                    Double.valueOf(item.getInsuranceRates()) * 1000);
            String rate = ChineseCurrencyFormatter.trimTrailingZeros(temp);
            damagesView.setText(rate);
            maxInsuredAmount = item.getAmountLimit();
            premiumRate = Double.valueOf(item.getInsuranceRates());
            minInsuredAmount = item.getDeductible();

            // The hint shows the minimum in ten-thousand yuan, e.g. a minimum of 10000000 fen is
            // shown as 10.
            moneyEdit.setHint("不得小于"
                    + ChineseCurrencyFormatter.formatNumber(minInsuredAmount
                    / 1E06));
            typeList.setVisibility(View.GONE);

            // 构造一个条目
            insuranceItem.setId(item.getId());
            insuranceItem.setInsuranceType(item.getName());
            insuranceItem.setFranchise(item.getFranchise());
            // The policy item keeps the trimmed per-mille value, not the raw fraction kept in
            // premiumRate.
            float f = Float.parseFloat(ChineseCurrencyFormatter
                    .trimTrailingZeros(temp));
            insuranceItem.setInsuranceRate(f);
            // 保费估算
            updatePremium();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left_img:
                finish();
                break;
            case R.id.tv_type:
                showTypeList();
                // The list is filled before it is made visible.
                typeList.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_next:
                String money = moneyEdit.getText().toString().trim();
                long insuranceType = insuranceItem.getId();
                String personName = personNameEdit.getText().toString().trim();
                String telephone = telephoneEdit.getText().toString().trim();
                // Checks run in order and only the first failure is shown. An item id below 1 is
                // treated as no type chosen.
                if (insuranceType < 1) {
                    UiUtils.showAlertDialog("请选择险种", this);
                } else if (TextUtils.isEmpty(money)) {
                    UiUtils.showAlertDialog("请输入保险金额", this);
                } else if (Float.valueOf(money) * 1E06F < minInsuredAmount) {
                    String message = "保险金额不得小于"
                            + ChineseCurrencyFormatter.formatNumber(minInsuredAmount
                            / 100.0) + "元";
                    UiUtils.showAlertDialog(message, this);
                } else if (Float.valueOf(money)
                        * 1E06F > maxInsuredAmount) {
                    UiUtils.showAlertDialog("保险金额不得大于"
                            + ChineseCurrencyFormatter.formatNumber(maxInsuredAmount
                            / 100.0) + "元", this);
                } else if (TextUtils.isEmpty(personName)) {
                    UiUtils.showAlertDialog("请输入被保险人姓名", this);
                } else if (TextUtils.isEmpty(telephone)) {
                    UiUtils.showAlertDialog("请输入联系电话", this);
                } else if (!ValidationUtil.isMobileNumber(telephone)
                        && !ValidationUtil.isLandlineNumber(telephone)) {
                    UiUtils.showAlertDialog("请正确输入您的联系电话", this);
                } else {
                    // 保存数据
                    insuranceItem
                            .setAmountInsured((long) (Float.valueOf(money) * 1E06F));

                    // Parses the shown premium in yuan back from the label and stores it in fen:
                    // 150 becomes 15000.
                    insuranceItem.setPremium((long) (Float.valueOf(premiumView
                            .getText().toString().trim()) * 100));

                    insuranceItem.setAssured(personName);
                    insuranceItem.setContactNumber(telephone);

                    // 进入下一个页面
                    Intent intent = new Intent(this,
                            InsuranceInputSecondActivity.class);
                    intent.putExtra("item", insuranceItem);
                    // The result arrives in onActivityResult, which closes this screen on OK.
                    startActivityForResult(intent, REQUEST_INSURANCE_SECOND);

                }
                break;
        }
    }

    /**
     * Queries the insurance types newest first by _updateTime. The item listener is set again on
     * each call.
     */
    private void showTypeList() {
        Cursor cursor = getContentResolver().query(InsuranceType.CONTENT_URI,
                null, null, null, "_updateTime desc");

        // changeCursor swaps in the new cursor and closes the previous one, so each tap replaces
        // the old query.
        if (typeList.getAdapter() instanceof InsuranceTypeAdapter) {
            ((InsuranceTypeAdapter) typeList.getAdapter()).changeCursor(cursor);
        } else {
            typeList.setAdapter(new InsuranceTypeAdapter(this, cursor));
        }
        typeList.setOnItemClickListener(new InsuranceItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 需要从填保险2页面传来回传的结果
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null closes the adapter's current cursor before the activity is destroyed.
        if (typeList.getAdapter() instanceof InsuranceTypeAdapter) {
            ((InsuranceTypeAdapter) typeList.getAdapter()).changeCursor(null);
        }
        super.onDestroy();
    }

    /**
     * Builds each row itself from layout_simple_text, which is why the superclass gets no layout
     * id and no column mappings.
     */
    class InsuranceTypeAdapter extends SimpleCursorAdapter {

        private TextView typeNameView;

        public InsuranceTypeAdapter(Context context, Cursor cursor) {
            super(context, -1, cursor, new String[0], new int[0]);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows without a tag are inflated again; reused rows get their TextView back from the
            // tag.
            if (convertView == null || convertView.getTag() == null) {
                View view = LayoutInflater.from(InsuranceInputFirstActivity.this).inflate(R.layout.layout_simple_text, null);

                typeNameView = (TextView) view.findViewById(R.id.tv_item);
                convertView = view;
                convertView.setTag(typeNameView);

            } else {
                typeNameView = (TextView) convertView.getTag();
            }

            Cursor c = (Cursor) getItem(position);
            // Shows the _name column of the row's cursor position.
            String item = c.getString(c
                    .getColumnIndex("_name"));
            typeNameView.setText(item);
            return convertView;

        }
    }

}
