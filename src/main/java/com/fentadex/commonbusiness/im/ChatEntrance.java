package com.fentadex.commonbusiness.im;

/**
 * Where a chat was opened from; the key is what the entrance log reports.
 */
public enum ChatEntrance {
    ENTRANCE_OTHER(0),
    ENTRANCE_ORDER_LIST(1),
    ENTRANCE_ORDER_DETAIL(2),
    ENTRANCE_NOTIFYCATION(3);

    private final int key;

    ChatEntrance(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
