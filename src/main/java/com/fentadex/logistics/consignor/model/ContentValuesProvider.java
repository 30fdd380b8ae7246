package com.fentadex.logistics.consignor.model;

import android.content.ContentValues;

/**
 * A model that can be written to a database row.
 */
public interface ContentValuesProvider {

    ContentValues getContentValues();
}
