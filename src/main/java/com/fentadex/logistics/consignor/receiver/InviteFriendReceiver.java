package com.fentadex.logistics.consignor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.fentadex.logistics.consignor.R;

import app.model.AppPrefs;

/**
 * Sends the invite SMS to the phone numbers in the "contacts" extra of
 * com.fentadex.logistics.consignor.invite.put, and counts the invites.
 */
public class InviteFriendReceiver extends BroadcastReceiver {

    public static final String ACTION_INVITE_PUT = "com.fentadex.logistics.consignor.invite.put";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_INVITE_PUT.equals(intent.getAction())) {
            return;
        }
        String[] contacts = intent.getStringArrayExtra("contacts");
        if (contacts == null || contacts.length == 0) {
            return;
        }
        // the stored invite text of the user's type, else the default one
        String text;
        if (AppPrefs.isDriverUser()) {
            text = AppPrefs.getInviteMsgDriver();
            if (TextUtils.isEmpty(text)) {
                text = context.getString(R.string.share_sms_for_driver);
            }
        } else {
            text = AppPrefs.getInviteMsgSeller();
            if (TextUtils.isEmpty(text)) {
                text = context.getString(R.string.share_sms_for_seller);
            }
        }
        SmsManager smsManager = SmsManager.getDefault();
        int sent = 0;
        for (String number : contacts) {
            if (TextUtils.isEmpty(number)) {
                continue;
            }
            for (String part : smsManager.divideMessage(text)) {
                smsManager.sendTextMessage(number, null, part, null, null);
            }
            sent++;
        }
        AppPrefs.setInviteCount(AppPrefs.getInviteCount() + sent);
        AppPrefs.setLatestInviteTime(System.currentTimeMillis());
    }
}
