package com.fentadex.commonbusiness.usercenter;

/**
 * One entry of the user center menu: its action id, label and icon.
 */
public class MenuEntry {

    private final int id;
    private final String name;
    private final int iconId;

    public MenuEntry(int id, String name, int iconId) {
        this.id = id;
        this.name = name;
        this.iconId = iconId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIconId() {
        return iconId;
    }
}
