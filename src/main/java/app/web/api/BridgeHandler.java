/*
 * Declares what a bridge handler supplies: a JSON reply to a BaseRequest, plus request parameters
 * and headers. It also nests callback interfaces for results, tokens, page actions and view
 * events.
 */
package app.web.api;

import java.util.HashMap;

import org.json.JSONObject;

import app.net.BaseRequest;

public interface BridgeHandler {

    public interface ResultCallback {
        public void onResult(boolean success, String message);
    }

    public interface TokenProvider {
        String getToken();
    }

    public interface PageCallback {
        public void closeWindow();

        public void onTitleChanged(String title);

        public void setRightButton(String text, String callback);

        public void getPicture(int width, int height, String callback);

        public String fetchPicBase64();

        public void setLeftButtonCallback(String callback);
    }

    public interface ViewCallback {
        public void onShown();

        public void onMessage(String message);
    }

    /**
     * May throw any exception, so callers must handle failures themselves.
     */
    JSONObject handleRequest(BaseRequest request) throws Exception;

    HashMap getParams();

    HashMap getHeaders();
}
