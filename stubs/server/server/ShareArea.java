/*
 * Backend stand-in: sharing. For a share scene (1 and 2: share to get verified; 8: share the
 * cargo) the server answers what to share on each channel (1 WeChat, 2 Moments, 3 SMS, 4 QQ):
 * a title, a text and the user's invitation page; it keeps the outcome the app records.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareArea implements BackendServer.Area {

    private static final Map<BackendServer, ShareArea> AREAS = Collections.synchronizedMap(new WeakHashMap<BackendServer, ShareArea>());

    public static ShareArea of(BackendServer server) {
        return AREAS.get(server);
    }

    /** One recorded outcome. */
    public static class Record {
        public final long userId;
        public final int type;
        public final int channel;
        public final int status;

        Record(long userId, int type, int channel, int status) {
            this.userId = userId;
            this.type = type;
            this.channel = channel;
            this.status = status;
        }
    }

    public final List<Record> records = new CopyOnWriteArrayList<>();
    /** The channels each scene is shared on; tests may narrow them. */
    public int[] channels = {1, 2, 3, 4};

    @Override
    public void register(final BackendServer server) {
        AREAS.put(server, this);
        server.session("/ymm-common-app/share/shareInfo", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                int type = (int) call.number("type");
                String title;
                if (type == 1 || type == 2) {
                    title = "我在用货运平台发货，推荐给你";
                } else if (type == 8) {
                    title = call.user.name + "的货源";
                } else {
                    return BackendServer.fail(0, "暂无分享内容");
                }
                JsonArray list = new JsonArray();
                for (int channel : channels) {
                    JsonObject info = new JsonObject();
                    info.addProperty("channel", channel);
                    info.addProperty("title", title);
                    info.addProperty("content", call.user.name + "邀请你一起用，注册即可找货找车");
                    info.addProperty("webUrl", server.url() + "/h5/invite.html?uid=" + call.user.id);
                    list.add(info);
                }
                JsonObject o = BackendServer.ok();
                o.add("list", list);
                return o;
            }
        });
        server.session("/ymm-common-app/share/record", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                records.add(new Record(call.user.id, (int) call.number("type"), (int) call.number("channel"), (int) call.number("status")));
                return BackendServer.ok();
            }
        });
    }
}
