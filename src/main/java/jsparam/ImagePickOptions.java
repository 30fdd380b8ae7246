package jsparam;

import com.fentadex.logistics.pic.PickParam;

import org.json.JSONObject;

/**
 * 页面选图的参数：{maxCount, maxSize(KB), mode: "crop"|其他, source: "album"|"camera"|其他, quality}。
 */
public class ImagePickOptions {

    private final JSONObject json;

    public ImagePickOptions(JSONObject json) {
        this.json = json;
    }

    public int getMaxCount() {
        return json.optInt("maxCount", 1);
    }

    public int getMaxSize() {
        return json.optInt("maxSize");
    }

    public PickParam.Mode getMode() {
        return "crop".equals(json.optString("mode")) ? PickParam.Mode.CROP : PickParam.Mode.NORMAL;
    }

    public PickParam.Source getSource() {
        String source = json.optString("source");
        return "album".equals(source) ? PickParam.Source.ALBUM
                : "camera".equals(source) ? PickParam.Source.CAMERA : PickParam.Source.ALL;
    }

    public int getQuality() {
        return json.optInt("quality", 100);
    }
}
