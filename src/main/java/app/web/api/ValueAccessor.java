/*
 * Declares reading one string value and setting values, plain or keyed.
 */
package app.web.api;

public interface ValueAccessor {
    public String getValue();
    public void setValue(String key);
    public void setNamedValue(String key, String value);
}
