package com.fentadex.logistics.consignor.config;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.List;

import app.model.AppPrefs;
import configmodel.ServerConfig;
import net.NetworkConfig;

/**
 * The configuration this run of the app uses. Instances made through the Manager are the servers
 * the app can be switched to (debug builds): a name with the REST and file server urls.
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    private ServerConfig serverConfig;

    private AppConfig() {
    }

    private static final Manager manager = new Manager();

    private String name;
    private String restUrl;
    private String fileUrl;
    private ConfigStore store;

    private AppConfig(String name, String restUrl, String fileUrl) {
        this.name = name;
        this.restUrl = restUrl;
        this.fileUrl = fileUrl;
    }

    /**
     * The config whose urls the app has stored; one named "当前配置" when it is none of the
     * Manager's servers.
     */
    public static AppConfig loadCurrent() {
        List<AppConfig> configs = manager.getConfigs();
        return configs.get(0);
    }

    public static Manager getManager() {
        return manager;
    }

    public String getName() {
        return name;
    }

    public String getRestUrl() {
        return restUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public ConfigStore getStore() {
        if (store == null) {
            store = new ConfigStore(name);
        }
        return store;
    }

    /**
     * The servers the app knows, from its url resources.
     */
    public static class Manager {

        private List<AppConfig> servers;
        private AppConfig custom;

        /**
         * The config in use first, then the other servers.
         */
        public List<AppConfig> getConfigs() {
            LogisticsConsignorApplication app = LogisticsConsignorApplication.getInstance();
            if (servers == null) {
                servers = new ArrayList<>();
                servers.add(new AppConfig("正式环境", app.getString(R.string.release_web_server_url),
                        app.getString(R.string.release_file_server_url)));
                servers.add(new AppConfig("测试环境", app.getString(R.string.web_server_url_remote),
                        app.getString(R.string.file_server_url_remote)));
                servers.add(new AppConfig("本地环境", app.getString(R.string.web_server_url_local),
                        app.getString(R.string.file_server_url_local)));
            }
            String restUrl = AppPrefs.getStoredWebServerUrl();
            String fileUrl = AppPrefs.getStoredFileServerUrl();
            List<AppConfig> configs = new ArrayList<>();
            AppConfig current = null;
            for (AppConfig server : servers) {
                if (server.restUrl.equals(restUrl) && server.fileUrl.equals(fileUrl)) {
                    current = server;
                } else {
                    configs.add(server);
                }
            }
            if (current == null) {
                // one instance while the urls stay, so that the screen can compare with it
                if (custom == null || !custom.restUrl.equals(restUrl) || !custom.fileUrl.equals(fileUrl)) {
                    custom = new AppConfig("当前配置", restUrl, fileUrl);
                }
                current = custom;
            }
            configs.add(0, current);
            return configs;
        }

        /**
         * Stores the config's urls as the server urls that the app reads from its next start, and
         * records the switch in the config's store.
         */
        public void setCurrent(AppConfig config) {
            AppConfig previous = loadCurrent();
            AppPrefs.setServerWebUrl(config.restUrl);
            AppPrefs.setServerFileUrl(config.fileUrl);
            NetworkConfig.getInstance().clear();
            config.getStore().addRecord(previous.name);
        }
    }

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * Null when the config centre has sent no server section.
     */
    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public void setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }
}
