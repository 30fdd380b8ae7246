/*
 * Filters the contact list as the search text changes. Each change asks the activity for matching
 * contacts, marks those already picked, swaps them into the adapter, and switches between the
 * empty view and the sticky header.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

class ContactsSearchWatcher implements TextWatcher {
    final ContactsActivity activity;
    ContactsSearchWatcher(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ArrayList<ContactItem> filteredList = activity
                .filterContacts(s.toString());
        for (int i = 0; i < filteredList.size(); i++) {
            String number = filteredList.get(i).getNumber();
            // Selection is matched by number against selectedNumbers, so picks survive a new
            // filter; this loop only ever sets items selected and never clears them.
            if (activity.selectedNumbers.contains(number))
                filteredList.get(i).setSelected(true);
        }
        activity.contactAdapter.setContacts(filteredList);
        activity.contactAdapter.notifyDataSetChanged();
        if (filteredList.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.stickyHeader.setVisibility(View.INVISIBLE);
        } else {
            activity.emptyView.setVisibility(View.INVISIBLE);
            activity.stickyHeader.setVisibility(View.VISIBLE);
            // Setting stackFromBottom to true before false guarantees that the false call changes
            // the value, so the list lays out again from the top.
            if (!activity.contactList.isStackFromBottom()) {
                activity.contactList.setStackFromBottom(true);
            }
            activity.contactList.setStackFromBottom(false);
            String headerItem = activity.contactAdapter
                    .getItem(0) != null ? ((ContactItem) activity.contactAdapter
                    .getItem(0)).getName() : null;
            activity.headerText.setText(headerItem); // 设置吸顶headerView的内容
        }

    }

}
