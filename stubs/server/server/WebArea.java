package server;

import java.nio.charset.StandardCharsets;

/**
 * Web pages that the app's web screens load: a page whose script talks to the app through the JS
 * bridge (ymm_basic, ymm_geo, ymm_ui), as the H5 pages of the app's inner apps do.
 */
public class WebArea implements BackendServer.Area {

    public static final String BRIDGE_PAGE = "/h5/bridge.html";

    @Override
    public void register(BackendServer server) {
        server.page(BRIDGE_PAGE, "text/html; charset=UTF-8", new BackendServer.PageHandler() {
            @Override
            public byte[] handle(BackendServer.Call call) {
                String title = call.string("title").isEmpty() ? "我的信息" : call.string("title");
                return ("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head>\n"
                        + "<body><p id=\"user\"></p><p id=\"place\"></p>\n"
                        + "<script>\n"
                        + "ymm_ui.setTitle('" + title.replace("'", "\\'") + "');\n"
                        + "var user = eval(ymm_basic.getYmmUserInfo());\n"
                        + "var place = eval(ymm_geo.getLocationInfo());\n"
                        + "document.getElementById('user').innerText = user.userName + ' ' + user.account;\n"
                        + "document.getElementById('place').innerText = place.addressInfo;\n"
                        + "</script></body></html>\n").getBytes(StandardCharsets.UTF_8);
            }
        });
    }
}
