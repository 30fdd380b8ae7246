package com.fentadex.logisitcs.lib.websdk.implement;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import share.ShareError;
import share.ShareInfo;
import share.ShareManager;
import sharing.ShareParams;
import sharing.ShareSender;

/**
 * 网页的分享：页面给 {title, content, imageUrl, webUrl, channels:[1 微信好友,2 朋友圈,3 短信,4 QQ]}，
 * 用户选渠道后交给手机上的应用；结果为渠道名和 0（已交出）或错误码。
 */
public class ShareSupport {

    public interface ShareCallback {
        void onResult(String channel, int rCode);
    }

    public void share(Activity activity, String information, final ShareCallback callback) {
        JSONObject json;
        try {
            json = new JSONObject(information);
        } catch (Exception e) {
            json = new JSONObject();
        }
        ShareInfo info = new ShareInfo(json.optString("title"), json.optString("content"),
                json.optString("imageUrl"), json.optString("webUrl"));
        ShareParams params = new ShareParams(info, null);
        JSONArray channels = json.optJSONArray("channels");
        if (channels == null || channels.length() == 0) {
            params.setChannels(1, 2, 3, 4);
        } else {
            int[] ids = new int[channels.length()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = channels.optInt(i);
            }
            params.setChannels(ids);
        }
        ShareManager.getInstance().share(activity, params, new ShareSender(new share.ShareCallback() {
            @Override
            public void onShared(ShareInfo shareInfo, int channel) {
                callback.onResult(ShareManager.channelName(channel), 0);
            }

            @Override
            public void onShareFailed(ShareInfo shareInfo, ShareError error) {
                callback.onResult(ShareManager.channelName(error.getChannel()), error.getCode());
            }
        }), null);
    }
}
