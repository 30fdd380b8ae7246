package com.fentadex.logistics.consignor.usercenter.comment;

import com.fentadex.logistics.consignor.driverprofile.CommentInfo;

/**
 * What CargoCommentPresenter reports to its view. A view overrides only what it asks for.
 */
public interface CommentContract {

    interface CommentView {
        default void onCommentLoaded(CommentInfo cmtInfo) {
        }

        default void onCommentCountLoaded(boolean needShow, int unCommentCount) {
        }
    }
}
