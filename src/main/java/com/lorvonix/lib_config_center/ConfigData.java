package com.lorvonix.lib_config_center;

import configmodel.CityConfig;
import configmodel.CommonConfig;
import configmodel.LocateConfig;
import configmodel.OtherConfig;
import configmodel.ServerConfig;

/**
 * All sections of the config centre's data, as the server sends them and as they are stored.
 */
public class ConfigData {

    private ServerConfig serverConfig;
    private CityConfig cityConfig;
    private LocateConfig locateConfig;
    private CommonConfig commonConfig;
    private OtherConfig otherConfig;

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public void setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }

    public CityConfig getCityConfig() {
        return cityConfig;
    }

    public void setCityConfig(CityConfig cityConfig) {
        this.cityConfig = cityConfig;
    }

    public LocateConfig getLocateConfig() {
        return locateConfig;
    }

    public void setLocateConfig(LocateConfig locateConfig) {
        this.locateConfig = locateConfig;
    }

    public CommonConfig getCommonConfig() {
        return commonConfig;
    }

    public void setCommonConfig(CommonConfig commonConfig) {
        this.commonConfig = commonConfig;
    }

    public OtherConfig getOtherConfig() {
        return otherConfig;
    }

    public void setOtherConfig(OtherConfig otherConfig) {
        this.otherConfig = otherConfig;
    }
}
