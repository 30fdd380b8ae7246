/*
 * Backend stand-in: the free (VOIP) call between a user and a driver's number. The stand-in places
 * no real call; it keeps the calls asked for, per user and day, and refuses more than
 * DAILY_LIMIT a day with result -12.
 */
package server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class VoipArea implements BackendServer.Area {

    static final int DAILY_LIMIT = 3;

    private static final Map<BackendServer, VoipArea> AREAS = Collections.synchronizedMap(new WeakHashMap<BackendServer, VoipArea>());

    public static VoipArea of(BackendServer server) {
        return AREAS.get(server);
    }

    /** Per user id: the numbers called, with the day of each call. */
    private final Map<Long, List<String[]>> calls = new ConcurrentHashMap<>();

    @Override
    public void register(BackendServer server) {
        AREAS.put(server, this);
        server.session("/logistics/voip/call", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                String telephone = call.string("telephone");
                if (telephone.isEmpty()) {
                    return BackendServer.fail(-1, "号码为空");
                }
                String today = LocalDate.now().toString();
                List<String[]> mine = calls.computeIfAbsent(call.user.id, k -> Collections.synchronizedList(new ArrayList<String[]>()));
                int todays = 0;
                synchronized (mine) {
                    for (String[] c : mine) {
                        if (c[1].equals(today)) {
                            todays++;
                        }
                    }
                    if (todays >= DAILY_LIMIT) {
                        return BackendServer.fail(-12, "今日VOIP拨号次数已超限制");
                    }
                    mine.add(new String[]{telephone, today});
                }
                return BackendServer.ok();
            }
        });
    }

    /** The numbers the user has asked to be called, oldest first. */
    public List<String> called(Accounts.User user) {
        List<String> numbers = new ArrayList<>();
        for (String[] c : calls.getOrDefault(user.id, Collections.<String[]>emptyList())) {
            numbers.add(c[0]);
        }
        return numbers;
    }
}
