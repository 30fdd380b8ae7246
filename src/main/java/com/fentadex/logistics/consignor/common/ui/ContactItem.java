/*
 * Plain holder for one contact row, with an id, a number, a display name and a selection flag. The
 * contact list listeners toggle and read this flag when they build the picked set.
 */
package com.fentadex.logistics.consignor.common.ui;

public class ContactItem {


    private String contactId;

    private String number;

    private String name;
    /**
     * Starts unselected; the search watcher sets it again for items whose number has already been
     * picked.
     */
    private boolean selected = false;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
