/*
 * Hosts one fragment where the user views and edits payout details: a bank account number, the
 * account holder's name and an Alipay account. The activity passes its intent extras (number,
 * name, alipay) to the fragment as arguments. The fragment keeps those values as the baseline for
 * deciding whether saving needs a task. A BankInfoLookup instance is held in a static field while
 * the activity lives and is released in onDestroy.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonFragmentActivity;

import app.model.AppPrefs;
import app.model.UserProfile;
import app.provider.AccountStore;
import app.region.BankInfoLookup;
import app.util4.UiUtils;

public class ViewBankInfoActivity extends CommonFragmentActivity {

    /**
     * Static, so code in the package can reach it without a reference to this activity; it is set
     * in onCreate.
     */
    static BankInfoLookup bankInfoHelper;

    public static class BankInfoFragment extends Fragment implements View.OnClickListener {

        EditText accountNumberEdit;
        TextView bankNameText;
        EditText alipayEdit;
        EditText accountNameEdit;
        private Button saveButton;

        /**
         * Argument values as received; submitIfChanged compares the current field text against
         * these.
         */
        private String originalNumber;
        private String originalName;
        private String originalAlipay;

        /**
         * Bank details count only when both the name and the number are non-empty.
         */
        private boolean isBankAccountFilled(){
            return !TextUtils.isEmpty(accountNameEdit.getText().toString())&&!TextUtils.isEmpty(accountNumberEdit.getText().toString());
        }

        private boolean isAlipayFilled(){
            return !TextUtils.isEmpty(alipayEdit.getText().toString());
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View content = inflater.inflate(R.layout.fragment_view_bank_info, container, false);
            TextView title = (TextView) content.findViewById(R.id.tv_title);
            title.setText("收款账户信息");
            content.findViewById(R.id.btn_title_left_img).setOnClickListener(new ViewBankInfoCloseListener(this));
            saveButton = (Button) content.findViewById(R.id.btn_title_right_text);
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setOnClickListener(this);
            accountNumberEdit = (EditText) content.findViewById(R.id.et_account_number);
            bankNameText = (TextView) content.findViewById(R.id.tv_bank_name);
            alipayEdit = (EditText) content.findViewById(R.id.et_alipay_number);
            accountNameEdit = (EditText)content.findViewById(R.id.et_account_name);
            // The watcher is attached before the initial text is set, so it also sees that text.
            accountNumberEdit.addTextChangedListener(new BankCardNumberWatcher(this));
            originalNumber = getArguments().getString("number");
            if(!TextUtils.isEmpty(originalNumber)){
                accountNumberEdit.setText(originalNumber);
            }else{
                accountNumberEdit.setText("");
            }
            
            originalName = getArguments().getString("name");
            if(!TextUtils.isEmpty(originalName)){
                accountNameEdit.setText(originalName);
            }else{
                accountNameEdit.setText("");
            }

            originalAlipay = getArguments().getString("alipay");
            if(!TextUtils.isEmpty(originalAlipay)){
                alipayEdit.setText(originalAlipay);
            }else{
                alipayEdit.setText(originalAlipay);
            }



            // When no name was passed in, the field is filled from the stored profile, but
            // originalName stays empty, so a save always counts as a change and goes to the task.
            // Example: originalName is null and the profile has a name, so TextUtils.equals(null,
            // name) is false.
            if(TextUtils.isEmpty(originalName)) {
                UserProfile profile = AccountStore.getInstance().queryById(getActivity(), AppPrefs.getUserId());
                accountNameEdit.setText(profile.getUserName());
            }
            setupEditableFields();

            return content;
        }

        private void setupEditableFields() {
            saveButton.setText("保存");
            accountNameEdit.setFocusable(true);
            accountNameEdit.setFocusableInTouchMode(true);
            accountNumberEdit.setFocusableInTouchMode(true);
            accountNumberEdit.setFocusable(true);
            alipayEdit.setFocusable(true);
            alipayEdit.setFocusableInTouchMode(true);
        }



        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_title_right_text:
                    UiUtils.hideKeyboard(getActivity(),accountNameEdit);
                    UiUtils.hideKeyboard(getActivity(),accountNumberEdit);
                    UiUtils.hideKeyboard(getActivity(),alipayEdit);
                    // Keyboards are hidden first so the alert is not covered. Saving needs either
                    // the full bank pair or an Alipay account; for example, a name with no number
                    // and no Alipay is rejected.
                    if(!isBankAccountFilled()&&!isAlipayFilled()){
                        UiUtils.showAlertDialog("请填写完整银行账户信息或者支付宝帐号，以便我们给你正确打款！",getActivity());
                   }else {
                        submitIfChanged();
                    }
                    break;
            }
        }

        private void submitIfChanged() {
            // Unchanged input skips the task and reports success directly. TextUtils.equals treats
            // null and an empty string as different, so a missing argument compared with an empty
            // field counts as a change.
            if(TextUtils.equals(originalName, accountNameEdit.getText().toString())&&TextUtils.equals(originalNumber, accountNumberEdit.getText().toString())&&TextUtils.equals(originalAlipay, alipayEdit.getText().toString())){
                showSaveSuccess();
            }else{
                new SaveBankInfoTask(this,getActivity()).execute();
            }

        }

        /**
         * The dialog's OK button is handled by BankInfoPickListener.
         */
        final void showSaveSuccess(){
            new AlertDialog.Builder(getActivity())
                    .setMessage("保存银行账户信息成功！")
                    .setPositiveButton(R.string.ok, new BankInfoPickListener(this))
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_bank_info);
        bankInfoHelper = BankInfoLookup.getInstance(getBaseContext());
        // On recreation the fragment manager restores the existing fragment, so the fragment is
        // added only on a fresh start to avoid a second copy.
        if (savedInstanceState == null) {
            BankInfoFragment infoDisplay = new BankInfoFragment();
            // The whole extras bundle becomes the fragment's arguments, and onCreateView reads
            // number, name and alipay from it.
            Bundle args = getIntent().getExtras();
            infoDisplay.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, infoDisplay).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bankInfoHelper != null) {
            bankInfoHelper.release();
        }
    }
}
