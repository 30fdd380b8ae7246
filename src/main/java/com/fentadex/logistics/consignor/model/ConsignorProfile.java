package com.fentadex.logistics.consignor.model;

import android.database.Cursor;

import app.model.UserProfile;

/**
 * The shipper's own profile, as stored in the UserProfile table.
 */
public class ConsignorProfile extends UserProfile {

    public ConsignorProfile(Cursor cursor) {
        super(cursor);
    }
}
