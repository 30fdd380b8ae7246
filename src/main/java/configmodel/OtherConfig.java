package configmodel;

/**
 * Section "config.other" of the config centre's data.
 */
public class OtherConfig {

    /**
     * Default refresh interval of the cargo list, in seconds.
     */
    private static final int DEFAULT_REFRESH_INTERVAL_SECONDS = 30;

    /**
     * JSON text of the push switches.
     */
    private String pushConfig;

    /**
     * Url of the locate help page.
     */
    private String locateConfig;

    private int refreshIntervalSeconds = DEFAULT_REFRESH_INTERVAL_SECONDS;

    public static OtherConfig createDefault() {
        return new OtherConfig();
    }

    public String getPushConfig() {
        return pushConfig;
    }

    public String getLocateConfig() {
        return locateConfig;
    }

    public int getRefreshIntervalSeconds() {
        return refreshIntervalSeconds;
    }
}
