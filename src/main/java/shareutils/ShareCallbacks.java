package shareutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import share.ShareCallback;
import share.ShareError;
import share.ShareInfo;

/**
 * 在主线程把分享结果告诉 listener。
 */
public class ShareCallbacks {

    public static void notifyFail(Context context, final ShareCallback listener, final ShareInfo info, final ShareError error) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onShareFailed(info, error);
            }
        });
    }
}
