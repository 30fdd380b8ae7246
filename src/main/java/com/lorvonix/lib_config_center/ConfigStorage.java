package com.lorvonix.lib_config_center;

/**
 * Keeps the config centre's data as JSON text.
 */
public interface ConfigStorage {
    void save(String data);

    /**
     * @return the saved text, or null when nothing has been saved
     */
    String load();
}
