package com.lorvonix.lib.share.channel;

import android.content.Context;
import android.support.annotation.NonNull;

import share.ShareCallback;
import share.ShareInfo;

/**
 * 一个分享渠道：把内容交给对应的应用，结果告诉 listener。
 */
public interface ShareChannel {

    void share(@NonNull Context context, @NonNull ShareInfo info, ShareCallback listener);
}
