/*
 * Turns touches on the index bar into list jumps. The touch height picks one of 27 sections, whose
 * letter appears in a popup while the list selects that section's position. Any action other than
 * down or move restores the bar's background and hides the popup.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.MotionEvent;
import android.view.View;

import com.fentadex.logistics.consignor.R;

class ContactsIndexTouchListener implements View.OnTouchListener {
    final ContactsActivity activity;
    ContactsIndexTouchListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // the index bar holds 27 equally tall sections
        final float height = activity.indexBar.getHeight();
        // Dividing by 1/27 multiplies the touch fraction by 27. On a 540 px bar, a touch at y =
        // 110 gives 110 / 540 × 27 = 5.5, which truncates to section 5.
        int index = (int) (event.getY() / height / 0.037037037F);
        // Touches dragged above or below the bar give negative values or values past 26, so the
        // index is clamped to 0..26 before charAt.
        if (index < 0) {
            index = 0;
        } else if (index > 26) {
            index = 26;
        }
        final String section = String.valueOf(activity.sectionLetters.charAt(index));
        int position = activity.sectionIndexer.getPositionForSection(index);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            activity.indexBar.setBackgroundResource(R.drawable.img_a_z_click);
            activity.indexPopupLayout.setVisibility(View.VISIBLE);
            activity.indexPopupText.setText(section);
            activity.contactList.setSelection(position);
            break;
        case MotionEvent.ACTION_MOVE:
            activity.indexPopupText.setText(section);
            activity.contactList.setSelection(position);
            break;
        default:
            activity.indexBar.setBackgroundResource(R.drawable.img_a_z);
            activity.indexPopupLayout.setVisibility(View.GONE);
            break;
        }
        // Always consumes the event, so move and up events keep arriving at this listener.
        return true;
    }
}
