/*
 * Shares a ShareInfo to WeChat, either as a chat message or to the timeline, depending on the type
 * given at construction. share first checks that WeChat is installed and reports failure code 104
 * if it is not. It then builds a webpage, image or text message, in that priority order, from the
 * first of web URL, image URL or content that is non-empty. The request and the callback are
 * handed to the shared WeChatApi. ensureRegistered registers the configured app id when it is set.
 */
package com.lorvonix.lib.share.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import share.ShareCallback;
import share.ShareConfig;
import share.ShareError;
import share.ShareInfo;
import share.ShareManager;
import shareutils.ImageUtils;
import shareutils.ShareCallbacks;
import wechat.WeChatApi;

/**
 * 微信
 */
public class Channel_WeChat implements ShareChannel {

    /**
     * 分享至会话
     */
    public static final int TYPE_SESSION = 0;

    /**
     * 分享至朋友圈
     */
    public static final int TYPE_TIMELINE = 1;

    /**
     * 缩略图最大大小
     */
    private static final int THUMB_SIZE_LIMIT = 32768; // 32KB

    /**
     * Limits constructor arguments to the two type constants at lint time; the annotation itself
     * has no members.
     */
    @IntDef({TYPE_SESSION, TYPE_TIMELINE})
    public @interface WECHAT_TYPE{

    }

    private int type;

    /**
     * 注册微信APP_ID
     */
    public static boolean ensureRegistered() {
        // Registration is tried only when not yet registered and an app id is configured. The
        // result is the state after that attempt, so an empty id gives false unless an earlier
        // call already registered.
        if (!WeChatApi.getInstance().isRegistered()) {
            ShareConfig config = ShareManager.getInstance().getConfig();
            if (!TextUtils.isEmpty(config.getWeChatAppId())) {
                WeChatApi.getInstance().register(config.getContext(), config.getWeChatAppId());
            }
        }
        return WeChatApi.getInstance().isRegistered();
    }

    public Channel_WeChat(@WECHAT_TYPE int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Maps the type to a separate scene number, which share uses only in the not-installed error:
     * session gives 1, timeline gives 2, anything else gives 0.
     */
    public int getScene() {
        int scene = 0;
        switch (type) {
            case TYPE_SESSION:
                scene = 1;
                break;
            case TYPE_TIMELINE:
                scene = 2;
                break;
            default:
                break;
        }
        return scene;
    }

    @Override
    public void share(@NonNull Context context, @NonNull ShareInfo info, ShareCallback listener) {
        if (!WeChatApi.getInstance().isWeChatInstalled()) { // 未安装微信
            ShareCallbacks.notifyFail(ShareManager.getInstance().getContext(), listener, info, new ShareError(104, getScene()));
            return;
        }
        WXMediaMessage msg = null;
        if (!TextUtils.isEmpty(info.getWebUrl())) { // Web
            msg = buildWebpageMessage(context, info);
        } else if (!TextUtils.isEmpty(info.getImageUrl())) { // 图片
            msg = buildImageMessage(context, info);
        } else if (!TextUtils.isEmpty(info.getContent())) {
            msg = buildTextMessage(info);
        }

        // If web URL, image URL and content are all empty, msg stays null and no request is sent.
        if(msg != null){
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The request scene takes the type constant itself (0 or 1), not the getScene value.
            req.scene = type;
            req.message = msg;
            WeChatApi.getInstance().sendRequest(this, listener, info, req);
        }
    }

    private WXMediaMessage buildWebpageMessage(Context context, ShareInfo info) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = info.getWebUrl();
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = info.getTitle();
        msg.description = info.getContent();
        if (!TextUtils.isEmpty(info.getImageUrl())) {
            msg.thumbData = ImageUtils.loadThumbData(context, info.getImageUrl());
        }
        // A thumbnail that failed to load or is larger than 32768 bytes is replaced by the
        // configured default logo as a full-quality PNG; for example, a 40000-byte thumbnail falls
        // back to the logo.
        if (msg.thumbData == null || msg.thumbData.length > THUMB_SIZE_LIMIT) {
            // fallback default logo
            msg.thumbData = ImageUtils.bitmapToBytes(ShareManager.getInstance().getConfig().getDefaultLogo(), Bitmap.CompressFormat.PNG, 100);
        }
        // If the logo itself is over the limit, the thumbnail is dropped and the message goes out
        // without one.
        if (msg.thumbData != null &&  msg.thumbData.length > THUMB_SIZE_LIMIT) {
            msg.thumbData = null;
        }
        return msg;
    }

    private WXMediaMessage buildImageMessage(Context context, ShareInfo info) {
        WXImageObject imageObject = new WXImageObject();
        // The image URL string is put into the object's path field unchanged.
        imageObject.imagePath = info.getImageUrl();
        WXMediaMessage msg = new WXMediaMessage(imageObject);
        msg.title = info.getTitle();
        msg.description = info.getContent();
        if (!TextUtils.isEmpty(info.getImageUrl())) {
            msg.thumbData = ImageUtils.loadThumbData(context, info.getImageUrl());
        }
        // Same fallback as for web pages: missing or oversized data becomes the default logo, and
        // a logo still over 32768 bytes leaves no thumbnail.
        if (msg.thumbData == null || msg.thumbData.length > THUMB_SIZE_LIMIT) {
            // fallback default logo
            msg.thumbData = ImageUtils.bitmapToBytes(ShareManager.getInstance().getConfig().getDefaultLogo(), Bitmap.CompressFormat.PNG, 100);
        }
        if (msg.thumbData != null &&  msg.thumbData.length > THUMB_SIZE_LIMIT) {
            msg.thumbData = null;
        }
        return msg;
    }

    /**
     * A text message carries the content as its text body and the title as its description.
     */
    private WXMediaMessage buildTextMessage(ShareInfo info) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = info.getContent();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = info.getTitle();
        return msg;
    }
}
