/*
 * Home screen with tabs for consignor users. On first creation it adds the full MainTabsFragment
 * when AuthSettings reports an auth status above zero, and LowLevelMainTabsFragment otherwise.
 * Every creation starts BackgroundService and sends a local upload broadcast and a global
 * update-check broadcast. Each resume re-reads the ID and avatar auth flags and may show one
 * prompt dialog. Back asks to confirm exit, and a RESULT_OK for request code 0 closes the screen.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.consignor.common.ui.widget.AuthAlertDialog;
import com.fentadex.logistics.consignor.service.BackgroundService;
import com.fentadex.logistics.consignor.uis.fragment.LowLevelMainTabsFragment;
import com.fentadex.logistics.consignor.uis.fragment.MainTabsFragment;

import app.auth.AuthSettings;
import app.model.AppPrefs;
import app.model.UserProfile;
import app.provider.AccountStore;

public class ConsignorMainTabsActivity extends CommonFragmentActivity {

	/**
	 * Tab positions, counted from 0.
	 */
	public static final int TAB_INDEX_FIRST = 0;
	public static final int TAB_INDEX_SECOND = 1;
	public static final int TAB_INDEX_THIRD = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_tabs_for_consignor);

		// When state is restored, neither branch runs and the restored fragment stays in place.
		if (savedInstanceState == null && AuthSettings.getInstance().getAuthStatus() > 0) {
			MainTabsFragment fragment = new MainTabsFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.root_view, fragment).commit();
			// Showing is a separate transaction committed after the add.
			getSupportFragmentManager().beginTransaction().show(fragment).commit();
		} else if (savedInstanceState == null) {
			LowLevelMainTabsFragment fragment = new LowLevelMainTabsFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.root_view, fragment).commit();
			getSupportFragmentManager().beginTransaction().show(fragment).commit();
		}
		// Runs on every onCreate, recreation included, so the service start and both broadcasts
		// repeat.
		Intent intent = new Intent();
		intent.setClass(this.getBaseContext(), BackgroundService.class);
		this.startService(intent);

		// A local broadcast reaches only receivers registered in this process, unlike the global
		// sendBroadcast in checkForUpdate.
		Intent uploadIntent = new Intent("com.fentadex.logistics.upload_c");
		LocalBroadcastManager.getInstance(this).sendBroadcast(uploadIntent);
		checkForUpdate();
	}

	protected void checkForUpdate() {
		Intent intent = new Intent("com.fentadex.logistics.consignor.check_update");
		this.sendBroadcast(intent);
	}

	/**
	 * Shows at most one dialog. If authFlag is 0 or -1, an avatarAuthFlag of 0 gives the
	 * not-submitted dialog; otherwise 0 gives not-authenticated and -1 gives auth-failed. Any
	 * other authFlag moves on to the avatar checks: 0 gives not-submitted, -1 gives failed,
	 * anything else gives the profile prompt when the company name or address is empty. For
	 * example, authFlag 1 with avatar -1 shows the avatar-failed dialog.
	 */
	private void refreshAuthPrompts() {
		boolean notSubmitted = false;

		int authFlag = AppPrefs.getAuthenticateFlag(AppPrefs.getUserId());
		int avatarAuthFlag = AppPrefs.getAvatarAuthenticateFlag(AppPrefs
				.getUserId());
		if (authFlag == 0) {
			if (avatarAuthFlag == 0) {
				this.showIdNotSubmittedDialog();
			} else {
				this.showIdNotAuthenticatedDialog();
			}
			notSubmitted = true;
		} else if (authFlag == -1) {

			if (avatarAuthFlag == 0) {
				this.showIdNotSubmittedDialog();
			} else {
				this.showIdAuthFailedDialog();
			}
			notSubmitted = true;
		}

		if (!notSubmitted) {
			if (avatarAuthFlag == 0) {
				this.showAvatarNotSubmittedDialog();
			} else if (avatarAuthFlag == -1) {
				this.showAvatarAuthFailedDialog();
			} else {
				// 提示完善企业 信息
				UserProfile user = AccountStore.getInstance().queryById(this,
						AppPrefs.getUserId());
				if (user != null
						&& (TextUtils.isEmpty(user.getCompanyAddress()) || TextUtils
								.isEmpty(user.getCompanyName()))) {
					showFillProfileDialog();
				}
			}
		}
	}

	private void showIdAuthFailedDialog() {
		AuthAlertDialog dialog = new AuthAlertDialog(this,
				1,
				this.getString(R.string.check_fail),
				this.getString(R.string.alert_authenticated_fail),
				R.drawable.ic_id_auth_white, false,
				this.getString(R.string.submit_for_check_again));
		// The failed dialog uses a different listener class than the not-submitted and
		// not-authenticated dialogs, so each routes its OK button separately.
		dialog.setOkListener(new ConsignorAuthenticateDialogListener(this,
				dialog));
		dialog.show();
	}

	private void showIdNotSubmittedDialog() {
		AuthAlertDialog dialog = new AuthAlertDialog(this,
				0,
				this.getString(R.string.not_submit_for_check),
				this.getString(R.string.alert_not_authenticated),
				R.drawable.ic_id_auth_white, false,
				this.getString(R.string.submit_for_check));
		dialog.setOkListener(new ConsignorRegisterDialogListener(this, dialog));
		dialog.show();
	}

	private void showAvatarNotSubmittedDialog() {
		AuthAlertDialog dialog = new AuthAlertDialog(this,
				0,
				this.getString(R.string.not_submit_for_check),
				this.getString(R.string.alert_avatar_not_authenticated),
				R.drawable.ic_id_auth_white, false,
				this.getString(R.string.submit_for_check));
		dialog.setOkListener(new ConsignorAvatarAuthDialogListener(this, dialog));
		dialog.show();
	}

	private void showAvatarAuthFailedDialog() {
		AuthAlertDialog dialog = new AuthAlertDialog(this,
				1,
				this.getString(R.string.check_fail),
				this.getString(R.string.alert_avatar_authenticate_fail),
				R.drawable.ic_id_auth_white, false,
				this.getString(R.string.submit_for_check_again));
		dialog.setOkListener(new ConsignorAvatarAuthDialogClickListener(this,
				dialog));
		dialog.show();
	}

	private void showIdNotAuthenticatedDialog() {
		AuthAlertDialog dialog = new AuthAlertDialog(this,
				0,
				this.getString(R.string.not_submit_for_check),
				this.getString(R.string.alert_not_authenticated),
				R.drawable.ic_id_auth_white, false,
				this.getString(R.string.submit_for_check));

		dialog.setOkListener(new ConsignorAuthenticateDialogClickListener(this,
				dialog));

		dialog.show();
	}

	/**
	 * 提示完善基本信息
	 */
	protected void showFillProfileDialog() {
		AlertDialog.Builder dialog_builder = new AlertDialog.Builder(this);
		dialog_builder.setMessage(this.getString(R.string.alert_fullfill_profile));
		dialog_builder.setPositiveButton(R.string.to_fullfill,
				new ConsignorRegisterForthDialogListener(this));
		// Not cancelable, so the user can only leave it through the fill-profile button.
		dialog_builder.setCancelable(false);
		// This avoids attaching a dialog to a window that is already being torn down.
		if (!this.isFinishing()) {
			dialog_builder.show();
		}
	}

	@Override
	public void onBackPressed() {
		// The back key never closes the screen directly; it always asks for confirmation first.
		confirmExit();
	}

	/**
	 * 确认退出应用
	 */
	public void confirmExit() {
		ConsignorMainTabsExitListener listener = new ConsignorMainTabsExitListener(
				this, this);
		// No title; the listener created above handles the OK and Cancel choices.
		listener.showOkCancelDialog(null, getString(R.string.confirm_exit),
				getString(R.string.ok), getString(R.string.cancel));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every resume, so the same prompt comes back each time the user returns until the
		// flags or profile change.
		refreshAuthPrompts();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK for request code 0 closes this home screen as well.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
