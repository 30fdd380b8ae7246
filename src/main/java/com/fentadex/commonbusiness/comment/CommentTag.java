package com.fentadex.commonbusiness.comment;

import com.google.gson.annotations.SerializedName;

/**
 * A tag that commenters gave a user, and how often. type 1 marks a negative tag.
 */
public class CommentTag {

    @SerializedName("name")
    public String name;

    @SerializedName("count")
    public int count;

    @SerializedName("type")
    public int type;
}
