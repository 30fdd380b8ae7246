package paykit;

import java.util.HashMap;
import java.util.Map;

/**
 * The cash desk's channel handlers, by channel type.
 */
public class PayManager {

    private final Map<String, PayChannelHandler> handlers = new HashMap<>();

    public void register(String channel, PayChannelHandler handler) {
        handlers.put(channel, handler);
    }

    public PayChannelHandler getHandler(String channel) {
        return handlers.get(channel);
    }
}
