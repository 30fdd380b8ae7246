/*
 * Describes one row of the Versions table: a text id, two long values, a one-byte flag and a free
 * text field, along with the table schema, content provider URI and MIME types. toContentValues
 * turns an instance into a row for insert or update. No method here reads a row back, so callers
 * build a Version through the constructors and setters. equals and hashCode both compare all five
 * fields, which keeps them consistent.
 */
package app.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

public class Version implements BaseColumns {
    private String versionId;// 版本ID
    private long after;
    private long before;
    private byte full;
    private String data1;
    public static final String TABLE_NAME = "Versions";
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_AFTER = "after";
    public static final String COLUMN_BEFORE = "before";
    public static final String COLUMN_FULL = "full";
    public static final String COLUMN_DATA1 = "data1";

    /**
     * The _id key is TEXT here, so versionId values are matched as strings. IF NOT EXISTS leaves
     * an already existing table unchanged.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + COLUMN_ID + " TEXT primary key, "
            + COLUMN_AFTER
            + " INTEGER(8), "
            + COLUMN_BEFORE
            + " INTEGER(8), "
            + COLUMN_FULL
            + " INTEGER(1), "
            + COLUMN_DATA1
            + " TEXT);";

    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics.consignor/Versions");
    public static final String CONTENT_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + Version.class.getName();
    /**
     * For example, this gives "vnd.android.cursor.item/app.model.Version"; it changes if the class
     * is renamed or moved.
     */
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + Version.class.getName();

    public Version() {
    }

    public Version(String        versionId) {
        this.versionId = versionId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public long getAfter() {
        return after;
    }

    public void setAfter(long after) {
        this.after = after;
    }

    public long getBefore() {
        return before;
    }

    public void setBefore(long before) {
        this.before = before;
    }

    public byte getFull() {
        return full;
    }

    public void setFull(byte full) {
        this.full = full;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    /**
     * Mixes the fields in the order after, full, before, data1, versionId, starting from 1 and
     * multiplying by 31 each step. A null string contributes 0, and a negative full byte adds a
     * negative amount.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (after ^ (after >>> 32));
        result = prime * result + full;
        result = prime * result + (int) (before ^ (before >>> 32));
        result = prime * result + ((data1 == null) ? 0 : data1.hashCode());
        result = prime * result + ((versionId == null) ? 0 : versionId.hashCode());
        return result;
    }

    /**
     * A null data1 or versionId equals only another null in the same field.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof Version))
            return false;
        final Version other = (Version) obj;
        if (after != other.after)
            return false;
        if (full != other.full)
            return false;
        if (before != other.before)
            return false;
        if (data1 == null) {
            if (other.data1 != null)
                return false;
        } else if (!data1.equals(other.data1))
            return false;
        if (versionId == null) {
            if (other.versionId != null)
                return false;
        } else if (!versionId.equals(other.versionId))
            return false;
        return true;
    }

    /**
     * Static and writes all five fields. The byte flag goes into the INTEGER(1) column, and
     * versionId fills the _id primary key, so writing two versions with the same id targets the
     * same row.
     */
    public static ContentValues toContentValues(final Version version) {
        final ContentValues values = new ContentValues();
        values.put(COLUMN_ID, version.getVersionId());
        values.put(COLUMN_AFTER, version.getAfter());
        values.put(COLUMN_BEFORE, version.getBefore());
        values.put(COLUMN_FULL, version.getFull());
        values.put(COLUMN_DATA1, version.getData1());
        return values;
    }
}
