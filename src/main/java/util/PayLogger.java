package util;

import com.fentadex.logistics.lib_payment.model.OrderInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ErrorLogger;

/**
 * The cash desk's log: its errors, and the events of its pages, go to the statistics log.
 */
public class PayLogger {

    public static void reportError(String module, String scenario, String message) {
        ErrorLogger.error().model(module).scenario(scenario).param("message", message).report();
    }

    /**
     * An error while paying the order.
     */
    public static void reportOrderError(OrderInfo orderInfo, String scenario, String message) {
        ErrorLogger.error().model("cash_desk").scenario(scenario)
                .param("order_id", orderInfo == null ? "" : orderInfo.getOrderId())
                .param("message", message)
                .report();
    }

    public static void log(Event event) {
        event.logger.report();
    }

    /**
     * One event of a pay page: where it came from, what happened, and its data.
     */
    public static class Event {

        private final ErrorLogger logger = ErrorLogger.monitor().model("cash_desk");

        public Event(int level) {
            logger.param("level", level);
        }

        public Event source(String source) {
            logger.param("source", source);
            return this;
        }

        public Event action(String action) {
            logger.param("action", action);
            return this;
        }

        public Event data(String data) {
            logger.param("data", data);
            return this;
        }
    }
}
