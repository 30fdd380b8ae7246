package com.fentadex.logistics.consignor.uis;

import android.content.DialogInterface;

class DeleteFocusConfirmListener implements  DialogInterface.OnClickListener {
  FriendInfoActivity activity;

  DeleteFocusConfirmListener(FriendInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Every dialog button deletes the shown friend, because which is ignored.
    activity.deleteFriend(activity.friend.getUserId());
  }
}
