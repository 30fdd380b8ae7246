package configmodel;

/**
 * Section "config.server" of the config centre's data: the server base urls.
 */
public class ServerConfig {

    /**
     * Base url of the REST api.
     */
    private String restUrl;

    /**
     * Base url of the file server.
     */
    private String fileUrl;

    public String getRestUrl() {
        return restUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
