package com.fentadex.commonbusiness.citychooser;

import java.io.Serializable;

/**
 * A place of the city table: its code, names and depth ("0" the whole country, "1" province,
 * "2" city, "3" county). Codes "-1" and "-2" stand for the "any" entries of a picker.
 */
public class CityInfo implements Serializable {

    private String code;
    private String name;
    private String shortName;
    private String deep;
    private String parentCode;

    public CityInfo(String code, String name, String shortName, String deep, String parentCode) {
        this.code = code;
        this.name = name;
        this.shortName = shortName;
        this.deep = deep;
        this.parentCode = parentCode;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getDeep() {
        return deep;
    }

    public String getParentCode() {
        return parentCode;
    }

    /**
     * True for a real place: its code is a positive number.
     */
    public boolean isValid() {
        try {
            return code != null && Integer.parseInt(code) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
