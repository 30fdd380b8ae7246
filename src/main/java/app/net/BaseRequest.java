package app.net;

/**
 * Options of one request for HttpMgr and the web bridge: the address and whether
 * the call needs auth, the session, gzip, the long timeouts and an encrypted body.
 */
public class BaseRequest {
    private String url;
    private boolean authRequired = false;
    private boolean sessionRequired = false;
    private boolean gzipEnabled = false;
    private boolean timeoutEnabled = false;
    private boolean encrypt = false;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAuthRequired() {
        return authRequired;
    }

    public void setAuthRequired(boolean authRequired) {
        this.authRequired = authRequired;
    }

    public boolean isSessionRequired() {
        return sessionRequired;
    }

    public void setSessionRequired(boolean sessionRequired) {
        this.sessionRequired = sessionRequired;
    }

    public boolean isGzipEnabled() {
        return gzipEnabled;
    }

    public boolean isTimeoutEnabled() {
        return timeoutEnabled;
    }

    public void setTimeoutEnabled(boolean timeoutEnabled) {
        this.timeoutEnabled = timeoutEnabled;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }
}
