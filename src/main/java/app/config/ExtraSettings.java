package app.config;

/**
 * Adds a label to AppSettings. The label starts as an empty string, not null.
 */
public class ExtraSettings extends AppSettings {
    private String label = "";

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
