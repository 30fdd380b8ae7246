package configmodel;

/**
 * Section "config.locate" of the config centre's data. No field of it is read yet.
 */
public class LocateConfig {

    public static LocateConfig createDefault() {
        return new LocateConfig();
    }
}
