package com.fentadex.commonbusiness.usercenter;

/**
 * A picture to show with its caption, e.g. an uploaded certificate.
 */
public class PictureInfo {

    private final String url;
    private final String name;

    public PictureInfo(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
