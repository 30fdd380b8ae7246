/*
 * Logs the driver removal and then opens the delete-focus confirmation; a JSONException from
 * logging is only printed, so the dialog still appears.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

import org.json.JSONException;

class DeleteFocusClickListener implements View.OnClickListener {
  final FriendInfoActivity activity;

  DeleteFocusClickListener(FriendInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    try {
      this.activity.logDeleteDriver();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    this.activity.showDeleteFocusDialog();
  }
}
