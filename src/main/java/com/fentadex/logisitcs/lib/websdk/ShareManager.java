package com.fentadex.logisitcs.lib.websdk;

import android.app.Activity;

import com.fentadex.logisitcs.lib.websdk.implement.ShareSupport;

/**
 * 网页用的分享入口。
 */
public class ShareManager {

    private static final ShareManager instance = new ShareManager();

    /** 分享时才用到页面，见 ShareSupport.share。 */
    public static ShareManager with(Activity activity) {
        return instance;
    }

    public ShareSupport getShareSupport() {
        return new ShareSupport();
    }
}
