/*
 * Handles the confirm button of the rename dialog. It closes the dialog and compares the entered
 * comment with the original. If they match it shows a not-changed toast; otherwise it passes the
 * new text to the activity's saveComment.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.fentadex.logistics.consignor.R;

import app.util4.UiUtils;

class RenameClickListener implements View.OnClickListener {
    final FriendInfoActivity activity;
    final Dialog dialog;
    final EditText commentInput;
    final String originalComment;

    RenameClickListener(FriendInfoActivity activity, Dialog dialog, EditText commentInput, String originalComment) {
        this.activity = activity;
        this.dialog = dialog;
        this.commentInput = commentInput;
        this.originalComment = originalComment;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the comparison, so it closes whether or not anything is
        // saved.
        dialog.dismiss();
        String newComment = commentInput.getText().toString();
        // The comparison is exact and untrimmed, so added spaces count as a change and trigger a
        // save.
        if (newComment.equals(originalComment)) {
            UiUtils.showToast(activity.getBaseContext(), activity.getString(R.string.comment_not_changed));
        } else {
            activity.saveComment(newComment);
        }
    }
}
