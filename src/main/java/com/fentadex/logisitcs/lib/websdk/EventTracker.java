package com.fentadex.logisitcs.lib.websdk;

import com.lib.xiwei.common.statistics.StatEvent;
import com.lib.xiwei.common.statistics.StatTracker;

/**
 * 网页调用 native 的统计：交给 StatTracker（模块为 category，元素为 action）。
 */
public class EventTracker {

    public static void track(EventBuilder builder) {
        StatEvent event = new StatEvent();
        event.setModule(builder.category);
        event.setElement(builder.action);
        event.putParam("type", builder.type);
        event.putParam("extra", builder.extra);
        StatTracker.getInstance().track(event);
    }

    public static class EventBuilder {
        private final String category;
        private String type;
        private String action;
        private String extra;

        public EventBuilder(String category) {
            this.category = category;
        }

        public EventBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public EventBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        public EventBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }
    }
}
