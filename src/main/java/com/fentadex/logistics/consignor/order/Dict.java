/*
 * Reason entry deserialized by Gson from dictKey and dictValue; the cancel dialog reports the key
 * as the reason code and shows the value as the label.
 */
package com.fentadex.logistics.consignor.order;

import com.google.gson.annotations.SerializedName;

public class Dict {
    /**
     * Key of the free-text reason; CancelOrderDialog appends a Dict with this key and then takes
     * the typed text instead of the label.
     */
    public static final int KEY_OTHER = 0;
    public static final int KEY_INVALIDATE = -1;

    @SerializedName("dictValue")
    private String dictValue;
    @SerializedName("dictKey")
    private int dictKey;

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public int getDictKey() {
        return dictKey;
    }

    public void setDictKey(int dictKey) {
        this.dictKey = dictKey;
    }


    @Override
    public String toString() {
        return "Dict{" +
                "dictKey=" + dictKey +
                ", dictValue='" + dictValue + '\'' +
                '}';
    }
}
