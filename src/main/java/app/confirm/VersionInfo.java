package app.confirm;

import org.json.JSONObject;

/**
 * Bootstrap configuration: result (1 ok, 0 error with info), web and file server addresses and the newest city update time.
 */
public class VersionInfo {
    private int result;
    private String webUrl;
    private String fileUrl;
    private long cityMaxTime;
    private String info;

    public VersionInfo(JSONObject json) {
        result = json.optInt("result");
        webUrl = json.optString("webUrl");
        fileUrl = json.optString("fileUrl");
        cityMaxTime = json.optLong("cityMaxTime");
        info = json.optString("info");
    }

    public int getResult() {
        return result;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public long getCityMaxTime() {
        return cityMaxTime;
    }

    public String getInfo() {
        return info;
    }
}
