package sharing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import share.ShareCallback;
import share.ShareError;
import share.ShareInfo;

/**
 * 把分享内容交给手机上的应用：图片作为附件，文字和网页地址作为正文。交出即算成功；没有能接收的
 * 应用时报 ShareError.CODE_NO_APP。
 */
public class ShareSender {

    private final ShareCallback callback;

    public ShareSender(ShareCallback callback) {
        this.callback = callback;
    }

    public void send(Activity activity, ShareInfo info, int channel) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String text = join(info.getContent(), info.getWebUrl());
        if (!TextUtils.isEmpty(info.getImageUrl()) && new File(info.getImageUrl()).exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(info.getImageUrl())));
        } else {
            intent.setType("text/plain");
        }
        if (!TextUtils.isEmpty(info.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
        }
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            activity.startActivity(Intent.createChooser(intent, "分享"));
            if (callback != null) {
                callback.onShared(info, channel);
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onShareFailed(info, new ShareError(ShareError.CODE_NO_APP, channel));
            }
        }
    }

    private static String join(String content, String webUrl) {
        if (TextUtils.isEmpty(webUrl)) {
            return content;
        }
        return TextUtils.isEmpty(content) ? webUrl : content + " " + webUrl;
    }
}
