package com.fentadex.commonbusiness.comment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the comment tags from the server's JSON: {"list":[{"name":..,"count":..,"type":..}]}.
 */
public class CommentTagParser {

    public static List<CommentTag> parse(JSONObject jsonObject) {
        List<CommentTag> tags = new ArrayList<>();
        JSONArray list = jsonObject.optJSONArray("list");
        if (list == null) {
            return tags;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item == null) {
                continue;
            }
            CommentTag tag = new CommentTag();
            tag.name = item.optString("name");
            tag.count = item.optInt("count");
            tag.type = item.optInt("type");
            tags.add(tag);
        }
        return tags;
    }
}
