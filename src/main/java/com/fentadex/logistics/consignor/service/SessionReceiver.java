package com.fentadex.logistics.consignor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the session events of SecurityManager. An expired session or a failed auth is checked
 * at once; a policy change only when it concerns the policy in use.
 */
class SessionReceiver extends BroadcastReceiver {
	final SecurityManager manager;

	SessionReceiver(SecurityManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (SecurityManager.POLICY_NEED_CHANGE_ACTION.equals(action)) {
			// NetworkClient sends the number of the policy that the server refused.
			manager.checkSession(intent.getIntExtra("policy_number", -1));
		} else if (SecurityManager.SESSION_INVALIDATE_ACTION.equals(action)
				|| SecurityManager.AUTH_FAIL_ACTION.equals(action)) {
			manager.checkSession(-1);
		}
	}
}
