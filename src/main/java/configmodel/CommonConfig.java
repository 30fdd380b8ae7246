package configmodel;

/**
 * Section "config.common" of the config centre's data. No field of it is read yet.
 */
public class CommonConfig {

    public static CommonConfig createDefault() {
        return new CommonConfig();
    }
}
