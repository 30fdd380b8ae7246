package com.fentadex.web.ui;

/**
 * 页面标题交给承载页的标题栏。
 */
public class TitleBridge {

    public interface TitleCallback {
        void updateTitle(String title);
    }
}
