package sharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvonix.lib.share.channel.Channel_WeChat;
import com.lorvonix.lib.share.qqapi.QQApi;

import java.util.List;

import share.ShareCallback;
import share.ShareError;
import share.ShareInfo;
import share.ShareManager;

/**
 * 把服务器为一个分享场景下发的内容按各自的渠道发出：1 微信好友，2 朋友圈，3 短信，4 QQ。
 * 有几个渠道时先让用户选一个；不选就关掉算取消（201）。
 */
public class ShareDispatcher {

    public static final int CHANNEL_WECHAT = 1;
    public static final int CHANNEL_MOMENTS = 2;
    public static final int CHANNEL_SMS = 3;
    public static final int CHANNEL_QQ = 4;
    public static final int CODE_CANCEL = 201;

    private static ShareDispatcher instance;

    public static synchronized ShareDispatcher getInstance() {
        if (instance == null) {
            instance = new ShareDispatcher();
        }
        return instance;
    }

    public void dispatch(int scene, final Activity activity, final List<ShareInfo> infos, final ShareCallback callback) {
        if (infos.size() == 1) {
            send(activity, infos.get(0), callback);
            return;
        }
        String[] names = new String[infos.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ShareManager.channelName(infos.get(i).getChannelId());
        }
        final boolean[] picked = {false};
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picked[0] = true;
                        send(activity, infos.get(which), callback);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!picked[0]) {
                            callback.onShareFailed(infos.get(0), new ShareError(CODE_CANCEL, 0));
                        }
                    }
                })
                .show();
    }

    void send(Activity activity, ShareInfo info, ShareCallback callback) {
        switch (info.getChannelId()) {
            case CHANNEL_WECHAT:
                new Channel_WeChat(Channel_WeChat.TYPE_SESSION).share(activity, info, callback);
                break;
            case CHANNEL_MOMENTS:
                new Channel_WeChat(Channel_WeChat.TYPE_TIMELINE).share(activity, info, callback);
                break;
            case CHANNEL_SMS:
                sendSms(activity, info, callback);
                break;
            case CHANNEL_QQ:
                if (!QQApi.getInstance().share(activity, info, callback)) {
                    callback.onShareFailed(info, new ShareError(ShareError.CODE_NO_APP, CHANNEL_QQ));
                }
                break;
            default:
                callback.onShareFailed(info, new ShareError(ShareError.CODE_NO_APP, info.getChannelId()));
                break;
        }
    }

    /**
     * 短信：正文是内容加网页地址，交给短信应用即算分享成功。
     */
    private void sendSms(Activity activity, ShareInfo info, ShareCallback callback) {
        String body = TextUtils.isEmpty(info.getWebUrl()) ? info.getContent()
                : TextUtils.isEmpty(info.getContent()) ? info.getWebUrl() : info.getContent() + " " + info.getWebUrl();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", body);
        try {
            activity.startActivity(intent);
            callback.onShared(info, CHANNEL_SMS);
        } catch (ActivityNotFoundException e) {
            callback.onShareFailed(info, new ShareError(ShareError.CODE_NO_APP, CHANNEL_SMS));
        }
    }
}
