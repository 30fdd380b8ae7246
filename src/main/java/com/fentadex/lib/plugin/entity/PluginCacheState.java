package com.fentadex.lib.plugin.entity;

import net.tsz.afinal.annotation.sqlite.Id;

import org.json.JSONObject;

/**
 * A plugin unpacked on the device: its manifest.json (appId, name, entry, version) and the folder
 * it lies in. Stored in the PLUGIN_CACHE_STATE table, keyed by appId.
 */
public class PluginCacheState {

    @Id(column = "appId")
    private String appId;

    private String name;

    private String entry;

    private Integer version;

    private String rootPath;

    public PluginCacheState() {
    }

    public PluginCacheState(String appId, String name, String entry, Integer version, String rootPath) {
        this.appId = appId;
        this.name = name;
        this.entry = entry;
        this.version = version;
        this.rootPath = rootPath;
    }

    /**
     * Reads the plugin's manifest.json. A manifest without a version counts as version 0.
     */
    public PluginCacheState(JSONObject manifest) {
        this.appId = manifest.optString("appId", null);
        this.name = manifest.optString("name", null);
        this.entry = manifest.optString("entry", null);
        this.version = manifest.optInt("version", 0);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    @Override
    public String toString() {
        return "PluginCacheState{" +
                "appId='" + appId + '\'' +
                ", name='" + name + '\'' +
                ", entry='" + entry + '\'' +
                ", version=" + version +
                ", rootPath='" + rootPath + '\'' +
                '}';
    }
}
