package com.fentadex.web.ui;

/**
 * 网页当前打开的地址（由 WebHost.Delegate 在加载和跳转时记下）。
 */
public class UrlProvider {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
