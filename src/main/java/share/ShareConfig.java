package share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fentadex.logistics.consignor.R;

/**
 * 分享渠道的配置：上下文、微信和 QQ 的 appId；缩略图加载失败时用应用图标。
 */
public class ShareConfig {

    private final Context context;
    private final String weChatAppId;
    private final String qqAppId;

    public ShareConfig(Context context, String weChatAppId, String qqAppId) {
        this.context = context;
        this.weChatAppId = weChatAppId;
        this.qqAppId = qqAppId;
    }

    public Context getContext() {
        return context;
    }

    public String getWeChatAppId() {
        return weChatAppId;
    }

    public String getQQAppId() {
        return qqAppId;
    }

    public Bitmap getDefaultLogo() {
        return context == null ? null : BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_app);
    }
}
