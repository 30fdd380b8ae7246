package webhandler;

import com.lorvonix.lib.web.framework.JsAsyncRequestMethod;
import com.lorvonix.lib.web.framework.JsCall;
import com.lorvonix.lib.web.framework.JsHandler;

import jsbridge.JsParams;
import jsparam.ImagePickOptions;

/**
 * 网页的界面模块：拍照 {maxCount, maxSize, smallImage} 和选图（见 ImagePickOptions），由承载页实现。
 */
public abstract class UiRequestHandler extends JsHandler {

    @JsAsyncRequestMethod(name = "takePhoto")
    public void takePhoto(JsParams params, JsCall.Callback callback) {
        takePhoto(params.getData().optInt("maxCount", 1), params.getData().optInt("maxSize"),
                params.getData().optBoolean("smallImage"), params.getCallbackId(), callback);
    }

    @JsAsyncRequestMethod(name = "pickImages")
    public void pickImages(JsParams params, JsCall.Callback callback) {
        pickImages(new ImagePickOptions(params.getData()), params.getCallbackId(), callback);
    }

    protected abstract void takePhoto(int maxCount, int maxSizeKb, boolean smallImage, String callbackId,
                                      JsCall.Callback callback);

    protected abstract void pickImages(ImagePickOptions options, String callbackId, JsCall.Callback callback);
}
