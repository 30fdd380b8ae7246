package app.config;

/**
 * Adds the request body to AppSettings. The body starts as an empty string, not null.
 */
public class ExtraSettings extends AppSettings {
    private String body = "";

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
