package com.fentadex.commonbusiness.order;

/**
 * Posted when the orders may have changed, so the order list refetches its counts.
 */
public class OrderChangedEvent {
}
