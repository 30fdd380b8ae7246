package com.fentadex.lib.plugin.entity;

/**
 * What the server says about a plugin: how it is installed, where it is downloaded and how it is
 * launched.
 */
public class PluginConfig {

    private String appId;

    private String name;

    private String desc;

    private String installType;

    private String version;

    private boolean visual;

    private String iconUrl;

    private String downloadUrl;

    private int displayNumber;

    private String componentName;

    private String className;

    private String relativeLaunchUrl;

    private String h5Url;

    private boolean showRedDot;

    /**
     * The page that a web plugin opens. It starts as the H5 url; a cached web app sets it to its
     * local entry page.
     */
    private String url;

    public PluginConfig(String appId, String name, String desc, String installType, String version, boolean visual,
                        String iconUrl, String downloadUrl, int displayNumber, String componentName, String className,
                        String relativeLaunchUrl, String h5Url, boolean showRedDot) {
        this.appId = appId;
        this.name = name;
        this.desc = desc;
        this.installType = installType;
        this.version = version;
        this.visual = visual;
        this.iconUrl = iconUrl;
        this.downloadUrl = downloadUrl;
        this.displayNumber = displayNumber;
        this.componentName = componentName;
        this.className = className;
        this.relativeLaunchUrl = relativeLaunchUrl;
        this.h5Url = h5Url;
        this.showRedDot = showRedDot;
        this.url = h5Url;
    }

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public String getInstallType() {
        return installType;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    public String getVersion() {
        return version;
    }

    public boolean isVisual() {
        return visual;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getClassName() {
        return className;
    }

    public String getRelativeLaunchUrl() {
        return relativeLaunchUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "PluginConfig{" +
                "appId='" + appId + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", installType='" + installType + '\'' +
                ", version='" + version + '\'' +
                ", visual=" + visual +
                ", iconUrl='" + iconUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", displayNumber=" + displayNumber +
                ", componentName='" + componentName + '\'' +
                ", className='" + className + '\'' +
                ", relativeLaunchUrl='" + relativeLaunchUrl + '\'' +
                ", h5Url='" + h5Url + '\'' +
                ", showRedDot=" + showRedDot +
                ", url='" + url + '\'' +
                '}';
    }
}
