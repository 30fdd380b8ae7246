package com.fentadex.logisitcs.lib.websdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读出页面请求里给统计用的 category 和 extra（不是 JSON 或没有时为空串）。
 */
public class Checks {

    public final String category;
    public final String extra;

    private Checks(String category, String extra) {
        this.category = category;
        this.extra = extra;
    }

    public static Checks parse(String info) {
        try {
            JSONObject json = new JSONObject(info);
            return new Checks(json.optString("category"), json.optString("extra"));
        } catch (JSONException | NullPointerException e) {
            return new Checks("", "");
        }
    }
}
