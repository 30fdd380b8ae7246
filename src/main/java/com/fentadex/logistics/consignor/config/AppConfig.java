package com.fentadex.logistics.consignor.config;

import configmodel.ServerConfig;

/**
 * The configuration this run of the app uses.
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    private ServerConfig serverConfig;

    private AppConfig() {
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
