package webhandler;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

/**
 * 网页模块用的应用上下文。
 */
public class HandlerContext {

    private final Context context;

    private HandlerContext(Context context) {
        this.context = context;
    }

    public static HandlerContext get() {
        return new HandlerContext(ContextUtil.get());
    }

    public Context getContext() {
        return context;
    }
}
