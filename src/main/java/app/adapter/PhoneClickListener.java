/*
 * Click handler for a transaction row's call icon. It reads the phone number stored in the clicked
 * view's tag and does nothing when the number is null or empty. It opens a tel: URI with
 * ACTION_VIEW when the number passes the mobile or landline check, and otherwise shows a toast
 * saying the contact number is not valid.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.fentadex.logistics.consignor.R;

import app.util4.UiUtils;
import app.util4.ValidationUtil;

class PhoneClickListener implements View.OnClickListener {
    final DealLogAdapter owner;
    final Context context;

    PhoneClickListener(DealLogAdapter dealLogAdapter, Context context) {
        this.owner = dealLogAdapter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        String phoneNumber = (String) v.getTag();
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (ValidationUtil.isMobileNumber(phoneNumber) || ValidationUtil.isLandlineNumber(phoneNumber)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                this.context.startActivity(intent);
            } else {
                UiUtils.showToast(this.context, context.getString(R.string.alert_contact_number_invalidate));
            }
        }
    }
}
