/*
 * Callback taking an integer status and a JSON string, as passed to RequestHelper.requestAsync.
 */
package app.util;

public interface ResultCallback {
    void onResult(int status, String jsonData);
}
