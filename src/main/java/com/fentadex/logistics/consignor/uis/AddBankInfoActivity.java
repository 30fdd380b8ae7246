/*
 * Hosts a form for the user's payout account. The activity takes a BankInfoLookup instance and
 * releases it in onDestroy. On first creation it adds BankInfoFragment, passing the launching
 * intent's extras as its arguments. The fragment prefills the account number and name from the
 * "number" and "name" arguments and falls back to the stored user's name. Saving needs either a
 * complete bank account or an Alipay account before AddBankInfoSaveTask starts.
 */
package com.fentadex.logistics.consignor.uis;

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

public class AddBankInfoActivity extends CommonFragmentActivity {

	/**
	 * Static, so it is shared by all instances; each onCreate reassigns it and each onDestroy
	 * releases whatever it currently holds.
	 */
	static BankInfoLookup bankInfoManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_info);
		bankInfoManager = BankInfoLookup.getInstance(this.getBaseContext());
		// After recreation the fragment manager restores the existing fragment, so adding one
		// again would stack a second copy in R.id.container.
		if (savedInstanceState == null) {
			BankInfoFragment fragment = new BankInfoFragment();
			Bundle args = this.getIntent().getExtras();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bankInfoManager!= null){
			bankInfoManager.release();
		}
	}

	public static class BankInfoFragment extends Fragment implements View.OnClickListener{

		private Button button;
		EditText accountNumberEdit;
		EditText accountNameEdit;
		EditText alipayEdit;
		TextView bankNameView;

		public BankInfoFragment() {
		}

		/**
		 * Both the holder name and the number must be non-empty; a number on its own does not
		 * count as bank details.
		 */
		private boolean hasBankAccountInfo(){
			if(!TextUtils.isEmpty(accountNameEdit.getText().toString()) && !TextUtils.isEmpty(accountNumberEdit.getText().toString())){
				return true;
			}
			return false;
		}
		
		private boolean hasAlipayInfo(){
			if(!TextUtils.isEmpty(alipayEdit.getText().toString())){
				return true;
			}
			return false;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_add_bank_info,
					container, false);
			TextView titleText = (TextView) rootView
					.findViewById(R.id.tv_title);
			titleText.setText("完善收款账户信息");
			View backBtn = rootView.findViewById(R.id.btn_title_left_img);
			backBtn.setOnClickListener(new FinishOnClickListener(this));
			accountNumberEdit = (EditText) rootView.findViewById(R.id.et_account_number);
			alipayEdit = (EditText) rootView.findViewById(R.id.et_alipay_number);
			accountNumberEdit.setText(this.getArguments().getString("number"));
			// The watcher is attached after the prefill, so the setText of the "number" argument
			// does not reach BankCardTextWatcher.
			accountNumberEdit.addTextChangedListener(new BankCardTextWatcher(this));
			accountNameEdit = (EditText) rootView.findViewById(R.id.et_account_name);
			accountNameEdit.setText(this.getArguments().getString("name"));
			bankNameView = (TextView) rootView.findViewById(R.id.tv_bank_name);
			// No name argument arrived, so use the user name of the logged-in user, looked up by
			// the id in AppPrefs.
			if(TextUtils.isEmpty(accountNameEdit.getText().toString())){
				UserProfile user = AccountStore.getInstance().queryById(getActivity(), AppPrefs.getUserId());
				accountNameEdit.setText(user.getUserName());
			}
			button = (Button) rootView.findViewById(R.id.btn_save);
			button.setOnClickListener(this);

			return rootView;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save: // 保存修改
				// All three fields give up the keyboard first, so it does not cover the alert
				// dialog that may follow.
				UiUtils.hideKeyboard(getActivity(), accountNameEdit);
				UiUtils.hideKeyboard(getActivity(), accountNumberEdit);
				UiUtils.hideKeyboard(getActivity(), alipayEdit);
				// One complete route is enough: an empty bank form with an Alipay account filled
				// in still saves, and only when both are incomplete does the alert appear.
				if(!hasBankAccountInfo() && !hasAlipayInfo()){
					UiUtils.showAlertDialog("请填写完整银行账户信息或者支付宝帐号，以便我们给你正确打款！", getActivity());
				}else
				{
					submitBankInfo();
				}

				break;
			}

		}

		private void submitBankInfo() {
			new AddBankInfoSaveTask(this, getActivity()).execute();
		}
		
	}

}
