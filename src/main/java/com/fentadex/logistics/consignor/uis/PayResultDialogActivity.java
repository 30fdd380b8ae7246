/*
 * Shows a payment outcome as a dialog over an activity that has no content of its own. A "result"
 * extra of true shows the success message with buttons to view the policy or close. Otherwise the
 * dialog shows the "reason" extra with a single OK button.
 */
package com.fentadex.logistics.consignor.uis;

import android.os.Bundle;
import android.view.Window;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonActivity;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

public class PayResultDialogActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title-less window feature has to be requested before the window content is created,
        // so this call comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        String reason = getIntent().getStringExtra("reason");
        // A missing "result" extra counts as failure. The dialog then shows the reason text, which
        // is null when that extra is absent too.
        boolean result = getIntent().getBooleanExtra("result", false);

        if (result) {
            AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this);
            builder.setMessage("支付成功，保单已生效");
            builder.setPositiveButton("查看保单", new PayResultInsuranceListener(PayResultDialogActivity.this))
                    .setNegativeButton("好的", new PayResultCloseListener(PayResultDialogActivity.this));
            builder.show();
        } else {
            AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this);
            builder.setMessage(reason);
            builder.setPositiveButton(getString(R.string.ok), new PayResultDismissListener(PayResultDialogActivity.this));
            builder.show();
        }

    }


}
