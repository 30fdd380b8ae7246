package wechat;

import android.content.Context;

import com.lorvonix.lib.share.channel.ShareChannel;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import share.ShareCallback;
import share.ShareError;
import share.ShareInfo;
import share.ShareManager;
import shareutils.ShareCallbacks;

/**
 * 分享用的微信接口：注册 appId，把分享请求交给微信；微信不收时按“没有回应”（104）报失败。
 */
public class WeChatApi {

    public static final int CODE_NO_RESPONSE = 104;

    private static WeChatApi instance;
    private IWXAPI api;
    private boolean registered;

    public static synchronized WeChatApi getInstance() {
        if (instance == null) {
            instance = new WeChatApi();
        }
        return instance;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void register(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId, true);
        registered = api.registerApp(appId);
    }

    public boolean isWeChatInstalled() {
        IWXAPI wx = api != null ? api : WXAPIFactory.createWXAPI(ShareManager.getInstance().getContext(), null);
        return wx.isWXAppInstalled();
    }

    public void sendRequest(ShareChannel channel, ShareCallback listener, ShareInfo info, SendMessageToWX.Req req) {
        if (api == null || !api.sendReq(req)) {
            ShareCallbacks.notifyFail(ShareManager.getInstance().getContext(), listener, info,
                    new ShareError(CODE_NO_RESPONSE, info.getChannelId()));
        }
    }
}
