package com.fentadex.logistics.util;

import net.NetworkConfig;

/**
 * Turns the path of one of the server's web pages into its full address.
 */
public class UrlHelper {

    /**
     * A path such as "/mileage/index.html" is put after the server url; a url that already
     * starts with http is left as it is.
     */
    public static String buildUrl(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = NetworkConfig.getInstance().getRestUrl();
        if (base == null) {
            base = "";
        }
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }
}
