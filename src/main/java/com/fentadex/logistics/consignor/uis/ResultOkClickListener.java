/*
 * OK-button handler for a dialog owned by AddBankInfoSaveTask: it returns the account number,
 * account name and alipay fields as extras with RESULT_OK and finishes the hosting activity.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ResultOkClickListener implements android.content.DialogInterface.OnClickListener
{
    final AddBankInfoSaveTask outer;

    ResultOkClickListener(AddBankInfoSaveTask o)
    {
        outer = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent();
        intent.putExtra("number", outer.owner.accountNumberEdit.getText().toString());
        intent.putExtra("name", outer.owner.accountNameEdit.getText().toString());
        intent.putExtra("alipay", outer.owner.alipayEdit.getText()
                .toString());
        // setResult comes before finish, so the calling screen receives these extras with the
        // result.
        outer.owner.getActivity().setResult(Activity.RESULT_OK, intent);
        outer.owner.getActivity().finish();
    }
}
