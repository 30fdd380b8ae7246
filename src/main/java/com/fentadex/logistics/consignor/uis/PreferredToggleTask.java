/*
 * Sends the favourite-driver request for the friend shown in FriendInfoActivity and reconciles its
 * favourite toggle with the reply, treating the toggle's current state as the one being requested.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.consignor.api.FriendRepository;
import task.ActivityAsyncTask;
import app.util4.UiUtils;

class PreferredToggleTask extends ActivityAsyncTask<Boolean> {
  FriendInfoActivity activity;

  PreferredToggleTask(FriendInfoActivity activity, Activity act) {
    super(act);
    this.activity = activity;
  }

  @Override
  protected Boolean doInBackground() throws Exception {
    return FriendRepository.getInstance().favouriteDriver(activity.friend.getUserId());
  }

  @Override
  protected void onResult(Exception error, Boolean response) throws Exception {
    // Only a non-null true counts as success; a null or false reply undoes the toggle.
    if (response != null && response.equals(true)) {
      if (activity.favoriteView.isSelected()) {
        UiUtils.showToast(activity.getBaseContext(), "设置优选成功！");
      } else {
        UiUtils.showToast(activity.getBaseContext(), "取消优选成功！");
      }
    } else {
      activity.favoriteView.setSelected(!activity.favoriteView.isSelected());
      // The flag is derived from the reverted view, e.g. a view that was selected reverts to
      // unselected and the flag becomes 0.
      activity.friend.setFallowFlag(activity.favoriteView.isSelected() ? 1 : 0);
    }

    // Rethrown only after the revert, so the view is restored before the error goes on.
    if (error != null) {
      throw error;
    }
  }

  @Override
  protected void onError(Exception e) {
    if (!activity.favoriteView.isSelected()) {
      UiUtils.showToast(activity.getBaseContext(), "设置优选失败！[" + e.getMessage() + "]");
    } else {
      UiUtils.showToast(activity.getBaseContext(), "取消优选失败！[" + e.getMessage() + "]");
    }
  }
}
