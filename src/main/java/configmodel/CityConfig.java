package configmodel;

/**
 * Section "config.city" of the config centre's data. No field of it is read yet.
 */
public class CityConfig {

    public static CityConfig createDefault() {
        return new CityConfig();
    }
}
