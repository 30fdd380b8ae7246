package com.fentadex.web.ui;

import com.lorvonix.lib.web.framework.JsHandler;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.JsRequestMethod;

import org.json.JSONArray;

import jsbridge.JsParams;

/**
 * 页面驱动标题栏：模块 "titlebar"，各方法把页面的参数交给 Handler。
 */
@JsRequestHandler(name = "titlebar", description = "标题栏")
public class TitleBarModule extends JsHandler {

    public interface Handler {
        boolean setTitle(String title);

        boolean setSegments(String[] names, String[] actions, int selectedIndex);

        boolean setRightText(String title, String action);

        boolean setLeftText(String title, String action);

        boolean setRightImage(String url, String action);

        boolean setLeftImage(String url, String action);

        boolean setTitleBarColor(String color);

        void close();

        void setTitleBarVisible(boolean visible);
    }

    private final Handler handler;

    private TitleBarModule(Handler handler) {
        this.handler = handler;
    }

    public static TitleBarModule create(Handler handler) {
        return new TitleBarModule(handler);
    }

    @JsRequestMethod(name = "setTitle")
    public boolean setTitle(JsParams params) {
        return handler.setTitle(params.getData().optString("title"));
    }

    @JsRequestMethod(name = "setSegments")
    public boolean setSegments(JsParams params) {
        String[] names = strings(params.getData().optJSONArray("names"));
        String[] actions = strings(params.getData().optJSONArray("actions"));
        return handler.setSegments(names, actions, params.getData().optInt("selectedIndex"));
    }

    @JsRequestMethod(name = "setRightText")
    public boolean setRightText(JsParams params) {
        return handler.setRightText(params.getData().optString("text"), params.getData().optString("action"));
    }

    @JsRequestMethod(name = "setLeftText")
    public boolean setLeftText(JsParams params) {
        return handler.setLeftText(params.getData().optString("text"), params.getData().optString("action"));
    }

    @JsRequestMethod(name = "setRightImage")
    public boolean setRightImage(JsParams params) {
        return handler.setRightImage(params.getData().optString("url"), params.getData().optString("action"));
    }

    @JsRequestMethod(name = "setLeftImage")
    public boolean setLeftImage(JsParams params) {
        return handler.setLeftImage(params.getData().optString("url"), params.getData().optString("action"));
    }

    @JsRequestMethod(name = "setTitleBarColor")
    public boolean setTitleBarColor(JsParams params) {
        return handler.setTitleBarColor(params.getData().optString("color"));
    }

    @JsRequestMethod(name = "close")
    public void close(JsParams params) {
        handler.close();
    }

    @JsRequestMethod(name = "setTitleBarVisible")
    public void setTitleBarVisible(JsParams params) {
        handler.setTitleBarVisible(params.getData().optBoolean("visible", true));
    }

    private static String[] strings(JSONArray array) {
        String[] result = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.optString(i);
        }
        return result;
    }
}
