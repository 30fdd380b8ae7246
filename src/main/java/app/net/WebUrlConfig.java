/*
 * Process-wide holder for four server base URLs, an API and a file URL for remote and for local
 * use. load() reads each from private preferences, falling back to the app's string resources, and
 * the setters change only memory until save() writes all four back.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentadex.logistics.consignor.R;

public class WebUrlConfig
{
  /**
   * Created on the first getInstance call; later calls ignore their Context and reuse the first
   * one.
   */
  private static WebUrlConfig instance = null;

  private static final String PREFS_NAME = "web_url_config";

  private static final String KEY_REMOTE_API_URL = "r_a_u";

  private static final String KEY_REMOTE_FILE_URL = "r_i_u";

  private static final String KEY_LOCAL_API_URL = "d_a_u";

  private static final String KEY_LOCAL_FILE_URL = "d_i_u";
  private Context context;
  private String remoteApiUrl;
  private String remoteFileUrl;
  private String localApiUrl;
  private String localFileUrl;

  private WebUrlConfig(Context context)
  {
    this.context = context;
    load();
  }

  public static WebUrlConfig getInstance(Context context) {
    if (instance == null) {
      instance = new WebUrlConfig(context);
    }
    return instance;
  }

  private void load() {
    SharedPreferences prefs = this.context.getSharedPreferences("web_url_config", Context.MODE_PRIVATE);

    // The keys read here are the same strings save() writes, so a saved value overrides the
    // resource default on the next load.
    this.remoteApiUrl = prefs.getString("r_a_u", this.context.getString(R.string.web_server_url_remote));
    this.remoteFileUrl = prefs.getString("r_i_u", this.context.getString(R.string.file_server_url_remote));
    this.localApiUrl = prefs.getString("d_a_u", this.context.getString(R.string.web_server_url_local));
    this.localFileUrl = prefs.getString("d_i_u", this.context.getString(R.string.file_server_url_local));
  }

  public String getRemoteApiUrl() {
    return this.remoteApiUrl;
  }

  public String getRemoteFileUrl() {
    return this.remoteFileUrl;
  }

  public String getLocalApiUrl() {
    return this.localApiUrl;
  }

  public String getLocalFileUrl() {
    return this.localFileUrl;
  }

  public void setRemoteApiUrl(String protocol, String domain, int port) {
    this.remoteApiUrl = (protocol + "://" + domain + ":" + port);
  }

  public void setRemoteFileUrl(String protocol, String domain, int port) {
    this.remoteFileUrl = (protocol + "://" + domain + ":" + port);
  }

  public void setLocalApiUrl(String protocol, String domain, int port) {
    this.localApiUrl = (protocol + "://" + domain + ":" + port);
  }

  public void setLocalFileUrl(String protocol, String domain, int port) {
    this.localFileUrl = (protocol + "://" + domain + ":" + port);
  }

  /**
   * Writes all four URLs at once, including ones never set, which then store their loaded values;
   * commit() writes synchronously and its result is ignored.
   */
  public void save()
  {
    SharedPreferences prefs = this.context.getSharedPreferences("web_url_config", Context.MODE_PRIVATE);

    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("r_a_u", this.remoteApiUrl);
    editor.putString("r_i_u", this.remoteFileUrl);
    editor.putString("d_a_u", this.localApiUrl);
    editor.putString("d_i_u", this.localFileUrl);

    editor.commit();
  }
}
