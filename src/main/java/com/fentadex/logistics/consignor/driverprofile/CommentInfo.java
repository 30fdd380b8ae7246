package com.fentadex.logistics.consignor.driverprofile;

import com.fentadex.commonbusiness.comment.CommentTag;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import model.BaseResponse;

/**
 * The ratings a user has received: the counts per level, the favorable rate and the tags.
 */
public class CommentInfo extends BaseResponse implements CommentInfoDiv.CommentSummary {

    /** e.g. "95%" */
    @SerializedName("favorableRate")
    public String favorableRate;

    @SerializedName("commentCount")
    public int commentCount;

    @SerializedName("goodCount")
    public int goodCount;

    @SerializedName("normalCount")
    public int normalCount;

    @SerializedName("badCount")
    public int badCount;

    @SerializedName("tags")
    public List<CommentTag> tags;

    /**
     * A reply is valid when the server accepted the request.
     */
    public boolean isValid() {
        return isSuccess();
    }

    public boolean hasComments() {
        return commentCount > 0;
    }

    @Override
    public String getPositiveRate() {
        return favorableRate;
    }

    @Override
    public int getCommentCount() {
        return commentCount;
    }

    @Override
    public int getGoodCount() {
        return goodCount;
    }

    @Override
    public int getNormalCount() {
        return normalCount;
    }

    @Override
    public int getBadCount() {
        return badCount;
    }

    @Override
    public List<CommentTag> getTags() {
        return tags;
    }
}
