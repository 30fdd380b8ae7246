package server;

import java.nio.charset.StandardCharsets;

/**
 * Web pages that the app's web screens load: a page whose script talks to the app through the JS
 * bridge (ymm_basic, ymm_geo, ymm_ui), as the H5 pages of the app's inner apps do; the help page
 * (我的 → 使用帮助) of the help entries kept here.
 */
public class WebArea implements BackendServer.Area {

    public static final String BRIDGE_PAGE = "/h5/bridge.html";
    /** A page of the newer web screens: drives the title bar and asks for the user through ymm_bridge. */
    public static final String TITLEBAR_PAGE = "/h5/titlebar.html";

    public static final String HELP_PAGE = "/common-problem/index.html";

    /** The help entries, each a question and its answer, in the order that the page lists them. */
    private static final String[][] HELP = {
            {"如何发布货源？", "在发货页选择出发地、目的地和车长，填写货物信息后点击发布。"},
            {"如何找到车？", "在找车页选择出发地和目的地，可查看并联系该线路的车主。"}};

    @Override
    public void register(BackendServer server) {
        server.page(HELP_PAGE, "text/html; charset=UTF-8", new BackendServer.PageHandler() {
            @Override
            public byte[] handle(BackendServer.Call call) {
                StringBuilder page = new StringBuilder();
                for (String[] entry : HELP) {
                    page.append("<h3>").append(entry[0]).append("</h3><p>").append(entry[1]).append("</p>\n");
                }
                return html("使用帮助", page.toString());
            }
        });
        server.page(TITLEBAR_PAGE, "text/html; charset=UTF-8", new BackendServer.PageHandler() {
            @Override
            public byte[] handle(BackendServer.Call call) {
                String title = call.string("title").isEmpty() ? "我的信息" : call.string("title");
                return html(title, "<p id=\"user\"></p>\n"
                        + "<script>\n"
                        + "function onTitle(r) {}\n"
                        + "function onSave() { document.getElementById('user').innerText = '已保存'; }\n"
                        + "function onUser(r) { document.getElementById('user').innerText = r.data.userName; }\n"
                        + "ymm_bridge.call('{\"module\":\"titlebar\",\"method\":\"setTitle\",\"params\":{\"title\":\""
                        + title.replace("'", "").replace("\"", "") + "\"},\"callbackId\":\"onTitle\"}');\n"
                        + "ymm_bridge.call('{\"module\":\"titlebar\",\"method\":\"setRightText\",\"params\":{\"text\":\"保存\",\"action\":\"onSave\"}}');\n"
                        + "ymm_bridge.call('{\"module\":\"provider\",\"method\":\"get\",\"params\":{\"name\":\"userInfo\"},\"callbackId\":\"onUser\"}');\n"
                        + "</script>");
            }
        });
        server.page(BRIDGE_PAGE, "text/html; charset=UTF-8", new BackendServer.PageHandler() {
            @Override
            public byte[] handle(BackendServer.Call call) {
                String title = call.string("title").isEmpty() ? "我的信息" : call.string("title");
                return html(title, "<p id=\"user\"></p><p id=\"place\"></p>\n"
                        + "<script>\n"
                        + "ymm_ui.setTitle('" + title.replace("'", "\\'") + "');\n"
                        + "var user = eval(ymm_basic.getYmmUserInfo());\n"
                        + "var place = eval(ymm_geo.getLocationInfo());\n"
                        + "document.getElementById('user').innerText = user.userName + ' ' + user.account;\n"
                        + "document.getElementById('place').innerText = place.addressInfo;\n"
                        + "</script>");
            }
        });
    }

    /** A plain page of the title and the body's HTML. */
    static byte[] html(String title, String body) {
        return ("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head>\n<body>\n"
                + body + "\n</body></html>\n").getBytes(StandardCharsets.UTF_8);
    }
}
