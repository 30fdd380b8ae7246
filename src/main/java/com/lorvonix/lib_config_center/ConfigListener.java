package com.lorvonix.lib_config_center;

/**
 * Told on the main thread after the config has been refreshed.
 */
public interface ConfigListener {
    void onConfigChanged();
}
