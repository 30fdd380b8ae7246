package com.fentadex.commonbusiness.comment;

import com.google.gson.annotations.SerializedName;

/**
 * A tag that the user picked for the comment.
 */
public class CommentEntry {

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public int type;

    public CommentEntry(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
