package app.confirm;

/**
 * Version information from the update check: description, version code, version name, download address, and whether the update is hidden or the app disabled.
 */
public class Settings2 {
    private String title;
    private int priority;
    private String subtitle;
    private String url;
    private boolean hidden;
    private boolean enabled;

    public Settings2() {
        enabled = true;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
