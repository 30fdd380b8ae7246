package com.fentadex.logistics.consignor.model;

/**
 * One driver's number on the called-driver list (calllist): the row it stands on, the driver's
 * name and the telephone that the call dialog dials.
 */
public class ContactPhone {
    private final int position;
    private final String name;
    private final String telephone;

    public ContactPhone(int position, String name, String telephone) {
        this.position = position;
        this.name = name;
        this.telephone = telephone;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }
}
