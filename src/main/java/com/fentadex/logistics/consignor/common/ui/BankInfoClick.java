/*
 * Opens ViewBankInfoActivity on click, passing the balance screen's bank card number, account name
 * and alipayAccount as string extras under the keys number, name and alipay. The fields are read
 * at click time, so the extras carry whatever the activity holds at that moment.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentadex.logistics.consignor.uis.ViewBankInfoActivity;

class BankInfoClick implements View.OnClickListener {
	final AccountBalanceActivity balanceActivity;

	BankInfoClick(AccountBalanceActivity activity) {
		this.balanceActivity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(balanceActivity.getBaseContext(),
				ViewBankInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("number", balanceActivity.bankCardNumber);
		bundle.putString("name", balanceActivity.accountName);
		bundle.putString("alipay", balanceActivity.alipayAccount);
		intent.putExtras(bundle);
		balanceActivity.startActivity(intent);
	}
}
