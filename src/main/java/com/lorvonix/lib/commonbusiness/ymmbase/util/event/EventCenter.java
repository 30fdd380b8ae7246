package com.lorvonix.lib.commonbusiness.ymmbase.util.event;

/**
 * 事件总线，同 {@link EventBus}.
 */
public class EventCenter extends EventBus {
}
