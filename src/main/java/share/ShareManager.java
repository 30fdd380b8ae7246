package share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Collections;
import java.util.List;

import com.fentadex.logistics.WxSdkConfig;
import com.fentadex.logistics.consignor.R;

import sharing.ShareParams;
import sharing.ShareSender;

/**
 * 分享面板：列出参数里的渠道，点选一个后由 ShareSender 发出。
 */
public class ShareManager {

    private static ShareManager instance;

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * 渠道名：1 微信好友，2 朋友圈，3 短信，4 QQ。
     */
    public static String channelName(int channel) {
        switch (channel) {
            case 1:
                return "微信好友";
            case 2:
                return "微信朋友圈";
            case 3:
                return "短信";
            case 4:
                return "QQ";
            default:
                return "其他";
        }
    }

    /**
     * 渠道用的配置：应用在启动时交给微信 SDK 的 appId 和上下文，QQ 的 appId 取自资源。
     */
    public ShareConfig getConfig() {
        Context context = WxSdkConfig.appContext;
        return new ShareConfig(context, WxSdkConfig.appId,
                context == null ? null : context.getString(R.string.qq_app_id));
    }

    public Context getContext() {
        return WxSdkConfig.appContext;
    }

    /**
     * 应用启动时已配置好分享（WxSdkConfig.init），才能分享。
     */
    public boolean isReady() {
        return WxSdkConfig.appContext != null;
    }

    public void share(final Activity activity, final ShareParams params, final ShareSender sender,
                      final ShareListener listener) {
        final int[] channels = params.getChannels();
        final List<ShareInfo> infoList = Collections.singletonList(params.getShareInfo());
        String[] names = new String[channels.length];
        for (int i = 0; i < channels.length; i++) {
            names[i] = channelName(channels[i]);
        }
        if (listener != null) {
            listener.onStart(infoList);
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onItemClick(params.getShareInfo(), channels[which]);
                        }
                        if (params.getStatistics() != null) {
                            params.getStatistics().param("channel", String.valueOf(channels[which])).enqueue();
                        }
                        sender.send(activity, params.getShareInfo(), channels[which]);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onComplete(infoList);
                        }
                    }
                })
                .show();
    }
}
