/*
 * Keeps four server base URLs, a remote and a local pair for web and file servers, in a lazily
 * created singleton. On creation it reads each URL from a private SharedPreferences file and falls
 * back to a string resource when no value is stored. Setters change the URLs in memory only.
 * saveUrls must follow, or the next load returns the old values.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentadex.logistics.consignor.R;

public class ServerUrlConfig {

    /**
     * Stored keys are read back by name, so renaming one makes loadUrls fall back to the resource
     * default for that URL.
     */
    private static final String PREFS_NAME = "web_url_config";
    private static final String KEY_REMOTE_WEB_URL = "r_a_u";
    private static final String KEY_REMOTE_FILE_URL = "r_i_u";
    private static final String KEY_LOCAL_WEB_URL = "d_a_u";
    private static final String KEY_LOCAL_FILE_URL = "d_i_u";

    private String remoteWebUrl = null;
    private String remoteFileUrl = null;
    private String localWebUrl = null;
    private String localFileUrl = null;

    private static ServerUrlConfig instance = null;
    private Context c = null;

    private ServerUrlConfig(Context ctx) {
        this.c = ctx;
        loadUrls();
    }

    /**
     * Not synchronized. Only the context from the first call is kept and used for every later load
     * and save; contexts passed on later calls are ignored.
     */
    public static ServerUrlConfig getInstance(Context ctx_) {
        if(ServerUrlConfig.instance == null) {
            ServerUrlConfig.instance = new ServerUrlConfig(ctx_);
        }
        return ServerUrlConfig.instance;
    }

    private void loadUrls() {
        SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        remoteWebUrl = prefs.getString(KEY_REMOTE_WEB_URL, c.getString(R.string.web_server_url_remote));
        remoteFileUrl = prefs.getString(KEY_REMOTE_FILE_URL, c.getString(R.string.file_server_url_remote));
        localWebUrl = prefs.getString(KEY_LOCAL_WEB_URL, c.getString(R.string.web_server_url_local));
        localFileUrl = prefs.getString(KEY_LOCAL_FILE_URL, c.getString(R.string.file_server_url_local));
    }

    public String getRemoteWebUrl() {
        return remoteWebUrl;
    }

    public String getRemoteFileUrl() {
        return remoteFileUrl;
    }

    public String getLocalWebUrl() {
        return localWebUrl;
    }

    public String getLocalFileUrl() {
        return localFileUrl;
    }
    public void setRemoteWebUrl(String nProtocol, String nHost, int port) {
        this.remoteWebUrl = nProtocol + "://" + nHost + ":" + port;
    }
    public void setRemoteFileUrl(String nProtocol, String nHost, int port) {
        this.remoteFileUrl = nProtocol + "://" + nHost + ":" + port;
    }
    public void setLocalWebUrl(String nProtocol, String nHost, int port) {
        this.localWebUrl = nProtocol + "://" + nHost + ":" + port;
    }
    public void setLocalFileUrl(String nProtocol, String nHost, int port) {
        this.localFileUrl = nProtocol + "://" + nHost + ":" + port;
    }

    public void saveUrls() {
        SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(KEY_REMOTE_WEB_URL, this.remoteWebUrl);
        ed.putString(KEY_REMOTE_FILE_URL, this.remoteFileUrl);
        ed.putString(KEY_LOCAL_WEB_URL, this.localWebUrl);
        ed.putString(KEY_LOCAL_FILE_URL, this.localFileUrl);
        // commit writes all four keys at once and blocks the calling thread until the write
        // finishes.
        ed.commit();

    }
}
