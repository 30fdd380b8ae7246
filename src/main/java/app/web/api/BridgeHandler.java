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
        public void onReset();

        public void onTitleChanged(String title);

        public void onPageLoaded(String url, String title);

        public void onError(int type, int status, String msg);

        public String getCurrentUrl();

        public void setCurrentUrl(String currentUrl);
    }

    public interface ViewCallback {
        public void onShown();

        public void onMessage(String message);
    }

    JSONObject handleRequest(BaseRequest request) throws Exception;

    HashMap getParams();

    HashMap getHeaders();
}
