/*
 * Pairs a plugin's config with its cached state, which the constructor resolves once. PluginStore
 * is asked first; on a miss, the state is loaded from files and the plugin is saved to the store,
 * even if no state was found. If the config's version is newer than the cached one, or the cached
 * one has no version, the cached state is dropped and the app's directory under
 * StorageHelper.getAppDir() is deleted.
 */
package com.fentadex.lib.plugin.entity;

import android.util.Log;

import app.plugin.cache.PluginCacheLoader;

import app.plugin.store.PluginStore;

import app.util2.FileUtils;

import plugin.StorageHelper;

import java.io.File;

public class Plugin {

    private PluginConfig config;

    private PluginCacheState stored;

    public Plugin(PluginConfig config)
    {
        this.config = config;
        this.stored = PluginStore.getInstance().findByAppId(config.getAppId());
        if(stored == null)
        {
            Log.i("Plugin", "stored == null , find it in files!");
            findItInFiles();
            PluginStore.getInstance().savePlugin(this);
        }
        // config.getVersion() must parse as an int or the constructor throws
        // NumberFormatException. For example, config "5" over a stored 3 clears the cache, while
        // "3" over 3 keeps it.
        if(stored != null && (stored.getVersion() == null || Integer.valueOf(Integer.parseInt(config.getVersion())) >stored.getVersion()))
        {
            stored = null;
            rmAppCache(this.config.getAppId());
        }
    }

    /**
     * 删除已存在的老APP
     */
    private void rmAppCache(String appId)
    {
        String appPath = StorageHelper.getAppDir()+ File.separator+appId;
        FileUtils.deleteRecursively(new File(appPath));
    }
    /**
     * 从文件中加载缓存状态
     */
    private void findItInFiles()
    {
        PluginCacheLoader cacheLoader = PluginCacheLoader.getInstance();
        stored = cacheLoader.loadState(config.getAppId());
        Log.i("Plugin", "find it in files! stored ="+stored);
    }

    public PluginConfig getConfig() {
        return config;
    }

    public void setConfig(PluginConfig config) {
        this.config = config;
    }

    public PluginCacheState getStored() {
        return stored;
    }

    public void setStored(PluginCacheState stored) {
        this.stored = stored;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("Config:\n");
        builder.append(config == null ? "null" : config.toString());
        builder.append("Stored:\n");
        builder.append(stored == null ? "null" : stored.toString());
        return builder.toString();
    }

}
