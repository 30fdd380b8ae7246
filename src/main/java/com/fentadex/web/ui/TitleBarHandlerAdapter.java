package com.fentadex.web.ui;

/**
 * 标题栏 Handler 的默认实现：标题交给 TitleCallback，其余不处理（答复失败）。
 */
public abstract class TitleBarHandlerAdapter implements TitleBarModule.Handler {

    private final TitleBridge.TitleCallback callback;

    public TitleBarHandlerAdapter(TitleBridge.TitleCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean setTitle(String title) {
        callback.updateTitle(title);
        return true;
    }

    @Override
    public boolean setSegments(String[] names, String[] actions, int selectedIndex) {
        return false;
    }

    @Override
    public boolean setRightText(String title, String action) {
        return false;
    }

    @Override
    public boolean setLeftText(String title, String action) {
        return false;
    }

    @Override
    public boolean setRightImage(String url, String action) {
        return false;
    }

    @Override
    public boolean setLeftImage(String url, String action) {
        return false;
    }

    @Override
    public boolean setTitleBarColor(String color) {
        return false;
    }

    @Override
    public void close() {
    }

    @Override
    public void setTitleBarVisible(boolean visible) {
    }
}
