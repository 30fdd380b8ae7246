/*
 * Handles a tap on a contact row. It hides the soft keyboard, moves focus to the search field,
 * flips the row's selected flag and updates the activity's picked lists. In pick mode 1 the tap
 * also adds the contact, and once exactly one number is picked, the activity finishes with
 * RESULT_OK and one-element numbers and names arrays.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class ContactsItemClickListener implements AdapterView.OnItemClickListener {
    final ContactsActivity activity;
    ContactsItemClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int pos, long id) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.contactList.getWindowToken(), 0);
        activity.searchEdit.setFocusable(true);
        activity.searchEdit.setFocusableInTouchMode(true);
        activity.searchEdit.requestFocus(); // 请求焦点

        // pos indexes the adapter's current list, which the search watcher replaces with filtered
        // results, not the full contact set.
        ContactItem item = activity.contactAdapter.getContacts().get(pos);
        item.setSelected(!item.isSelected());

        if (activity.pickMode == 1) {
            activity.toggleSelectedContact(activity
                    .contactAdapter.getContacts().get(pos));
            if (activity.selectedNumbers.size() == 1) {
                Intent data = new Intent();
                data.putExtra("numbers",
                        new String[] { activity.selectedNumbers.get(0) });
                data.putExtra("names", new String[] { activity.selectedNames.get(0) });
                activity.setResult(Activity.RESULT_OK,
                        data);
                activity.finish();
            }
        }

        // The flag flipped above decides whether the contact is added to or removed from the
        // picked lists.
        if (item.isSelected()) {
            activity.toggleSelectedContact(item);
        } else {
            activity.toggleUnselectedContact(item);
        }

        activity.contactAdapter.notifyDataSetChanged();

    }

}
