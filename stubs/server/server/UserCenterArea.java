/*
 * Backend stand-in: the user-centre tab's figures (balance, points, the line under the name) and
 * the shipper's deposit; the activities that the older personal centre shows as a banner, the
 * inner apps and insurance apps that it publishes, and the invitation text the app's share prompts
 * start with. Session paths: answered for the logged-in user.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UserCenterArea implements BackendServer.Area {

    /** Deposit status as the app reads it: 1 lacking, 2 paid. */
    static final int DEPOSIT_LACKING = 1;
    static final int DEPOSIT_PAID = 2;

    private static final Map<BackendServer, UserCenterArea> AREAS = new ConcurrentHashMap<>();

    private BackendServer server;

    /** Deposit paid by each user, in fen. */
    private final Map<Long, Long> deposits = new ConcurrentHashMap<>();

    /** Feedback that each user sent from the settings, oldest first. */
    private final Map<Long, List<String>> suggestions = new ConcurrentHashMap<>();

    public List<String> suggestions(Accounts.User user) {
        List<String> list = suggestions.get(user.id);
        return list == null ? new CopyOnWriteArrayList<String>() : list;
    }

    /** The latest release of the app: version code, name, what is new, where it downloads; null before one is published. */
    private volatile String[] release;

    /** Publishes a release (what the update check offers to older apps). */
    public void publishRelease(int versionCode, String versionName, String description, String url) {
        release = new String[]{String.valueOf(versionCode), versionName, description, url};
    }

    /** The inner apps (web pages the user centre links to) by their code, as InnerAppInfo reads them. */
    private final Map<String, JsonObject> innerApps = new ConcurrentHashMap<>();

    /** Publishes an inner app (e.g. "integral_benefit", "MyQrCode", "points_market") at a page. */
    public void publishInnerApp(String code, String name, String url) {
        JsonObject app = new JsonObject();
        app.addProperty("appId", 200 + innerApps.size());
        app.addProperty("name", name);
        app.addProperty("installType", "h5_app");
        app.addProperty("isVisual", 1);
        app.addProperty("url", url);
        app.addProperty("iconURL", "");
        innerApps.put(code, app);
    }

    /** The insurance apps (web pages that the publish form's 购买保险 opens), as InnerApp reads them. */
    private final List<JsonObject> insuranceApps = new CopyOnWriteArrayList<>();

    /** Publishes an insurance app at a page; the app opens the newest. */
    public void publishInsuranceApp(String name, String url) {
        JsonObject app = new JsonObject();
        app.addProperty("appId", 300 + insuranceApps.size());
        app.addProperty("name", name);
        app.addProperty("installType", "h5_app");
        app.addProperty("isVisual", 1);
        app.addProperty("url", url);
        app.addProperty("updateTime", System.currentTimeMillis());
        insuranceApps.add(app);
    }

    /**
     * Publishes an insurance app as a cached web app: its zip (manifest.json and the page as
     * index.html, served by DownloadArea) is downloaded once, kept, and the page opens from there.
     */
    public void publishCachedInsuranceApp(String name, String page) throws IOException {
        publishInsuranceApp(name, "");
        JsonObject app = insuranceApps.get(insuranceApps.size() - 1);
        JsonObject manifest = new JsonObject();
        manifest.add("appId", app.get("appId"));
        manifest.addProperty("name", name);
        manifest.addProperty("entry", "index.html");
        manifest.addProperty("version", 1);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("manifest.json"));
            out.write(manifest.toString().getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("index.html"));
            out.write(page.getBytes(StandardCharsets.UTF_8));
        }
        app.addProperty("installType", "cached_web_app");
        app.addProperty("version", 1);
        app.addProperty("downloadUrl", DownloadArea.of(server).publish("/plugin/" + app.get("appId") + ".zip",
                "application/zip", zip.toByteArray()));
    }

    /** Current activities (web pages) as the app's InnerApp parser reads them. */
    private final List<JsonObject> activities = new CopyOnWriteArrayList<>();

    public static UserCenterArea of(BackendServer server) {
        return AREAS.get(server);
    }

    public void payDeposit(Accounts.User user, long fen) {
        deposits.merge(user.id, fen, Long::sum);
    }

    /** Whether the user has paid a deposit. */
    boolean depositPaid(Accounts.User user) {
        Long paid = deposits.get(user.id);
        return paid != null && paid > 0;
    }

    /** Publishes an activity page (shown in the personal centre's banner). */
    public void addActivity(String name, String url) {
        JsonObject app = new JsonObject();
        app.addProperty("appId", 100 + activities.size());
        app.addProperty("name", name);
        app.addProperty("installType", "h5_app");
        app.addProperty("isVisual", 1);
        app.addProperty("displayNumber", activities.size());
        app.addProperty("url", url);
        app.addProperty("bannerUrl", "");
        app.addProperty("updateTime", System.currentTimeMillis());
        activities.add(app);
    }

    @Override
    public void register(final BackendServer server) {
        AREAS.put(server, this);
        this.server = server;
        server.open("/logistics/user/getactivitylist", listOf(activities));
        server.open("/logistics/user/getinsuranceapps", listOf(insuranceApps));
        server.session("/ymm-userCenter-app/innerApp/getInnerApp", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject app = innerApps.get(call.string("code"));
                if (app == null) {
                    return BackendServer.fail(-1, "应用不存在");
                }
                JsonObject answer = BackendServer.ok();
                answer.add("info", app);
                return answer;
            }
        });
        server.open("/logistics/user/versionsplit", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                // the latest release, or the asking app's own version while none is published
                String[] latest = release;
                JsonObject answer = BackendServer.ok();
                answer.addProperty("latestVersion", latest == null ? String.valueOf(call.number("version")) : latest[0]);
                answer.addProperty("versionName", latest == null ? "" : latest[1]);
                answer.addProperty("description", latest == null ? "" : latest[2]);
                answer.addProperty("downloadUrl", latest == null ? "" : latest[3]);
                return answer;
            }
        });
        server.session("/logistics/user/suggest", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                String content = call.string("content").trim();
                if (content.isEmpty()) {
                    return BackendServer.fail(-1, "请输入您的意见或建议");
                }
                suggestions.computeIfAbsent(call.user.id, k -> new CopyOnWriteArrayList<String>()).add(content);
                return BackendServer.ok();
            }
        });
        server.open("/logistics/sms_cargo.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                // a static text file on the server
                JsonObject answer = new JsonObject();
                answer.addProperty("content", "邀请您一起用手机找车发货，方便快捷。");
                return answer;
            }
        });
        server.session("/ymm-userCenter-app/account/getUserCenterInfo", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject account = new JsonObject();
                account.addProperty("balance", call.user.balance);
                account.addProperty("points", call.user.points);
                account.addProperty("info", call.user.company);
                // orders on the way (OrderArea keeps the orders)
                int transporting = 0;
                OrderArea orders = OrderArea.of(server);
                if (orders != null) {
                    for (OrderArea.Order o : orders.orders(call.user)) {
                        if (o.state == OrderArea.ONGOING) {
                            transporting++;
                        }
                    }
                }
                account.addProperty("transportingCount", transporting);
                JsonObject answer = BackendServer.ok();
                answer.add("account", account);
                return answer;
            }
        });
        server.session("/logistics/user/depositstatus", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject answer = BackendServer.ok();
                answer.addProperty("status", depositPaid(call.user) ? DEPOSIT_PAID : DEPOSIT_LACKING);
                return answer;
            }
        });
    }

    /** Answers the apps as the app's InnerApp parsers read them: "list". */
    private static BackendServer.Handler listOf(final List<JsonObject> apps) {
        return new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonArray list = new JsonArray();
                for (JsonObject app : apps) {
                    list.add(app);
                }
                JsonObject answer = BackendServer.ok();
                answer.add("list", list);
                return answer;
            }
        };
    }
}
