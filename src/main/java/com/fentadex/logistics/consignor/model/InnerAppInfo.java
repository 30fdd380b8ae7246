package com.fentadex.logistics.consignor.model;

import com.fentadex.lib.plugin.entity.PluginConfig;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 内嵌应用（H5 或插件）的信息，由服务端下发
 */
public class InnerAppInfo implements Serializable {

    @SerializedName("appId")
    private int appId;

    @SerializedName("name")
    private String name;

    @SerializedName("desc")
    private String desc;

    @SerializedName("iconURL")
    private String iconURL;

    @SerializedName("installType")
    private String installType;

    /**
     * 1 为显示入口
     */
    @SerializedName("isVisual")
    private int isVisual;

    @SerializedName("displayNumber")
    private int displayNumber;

    /**
     * H5 地址
     */
    @SerializedName("url")
    private String url;

    @SerializedName("downloadUrl")
    private String downloadUrl;

    @SerializedName("version")
    private int version;

    @SerializedName("componentName")
    private String componentName;

    @SerializedName("className")
    private String className;

    @SerializedName("isShowRedDot")
    private int isShowRedDot;

    @SerializedName("launchUrl")
    private String launchUrl;

    public String getName() {
        return name;
    }

    public String getIconURL() {
        return iconURL;
    }

    public int getIsVisual() {
        return isVisual;
    }

    public String getUrl() {
        return url;
    }

    public PluginConfig toPluginConfig() {
        return new PluginConfig(String.valueOf(appId), name, desc, installType, String.valueOf(version),
                isVisual == 1, iconURL, downloadUrl, displayNumber, componentName, className, launchUrl, url,
                isShowRedDot == 1);
    }
}
