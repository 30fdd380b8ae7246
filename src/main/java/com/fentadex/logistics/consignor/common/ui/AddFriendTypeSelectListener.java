/*
 * Maps the chosen row of the truck-type list to the add-friend type code stored on the add-friend
 * screen, then shows that row's label on the truck-type button.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.common.ui.widget.ListPickerDialog;

class AddFriendTypeSelectListener implements ListPickerDialog.OnSelectListener {

    final AddFriendConfirm confirm;

    AddFriendTypeSelectListener(AddFriendConfirm confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onSelect(int index) {
        // Rows 0 to 5 map to the codes 1, 2, 3, 12, 9 and 7; for example, picking row 3 stores 12.
        switch (index) {
        case 0:
            confirm.addFriendType = 1;
            break;
        case 1:
            confirm.addFriendType = 2;
            break;
        case 2:
            confirm.addFriendType = 3;
            break;
        case 3:
            confirm.addFriendType = 12;
            break;
        case 4:
            confirm.addFriendType = 9;
            break;
        case 5:
            confirm.addFriendType = 7;
            break;
        default:
            break;
        }
        // This runs for every index, so truckTypes must have more than index entries. An index
        // above 5 updates the label but keeps the previous type code.
        confirm.truckTypeButton.setText(confirm.truckTypes[index]);
    }
}
