package helper;

import com.fentadex.logistics.consignor.service.log.LogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports one statistics event of a page through LogHelper; null values are left out.
 */
public class EventLogger {

    public static void log(String eventType, String elementId, String referPage, String targetId,
                           String extra, String pageName) {
        Map<String, String> meta = new HashMap<>();
        if (referPage != null) {
            meta.put("refer_page", referPage);
        }
        if (targetId != null) {
            meta.put("target_id", targetId);
        }
        if (extra != null) {
            meta.put("extra", extra);
        }
        LogHelper.getInstance().reportLog(pageName, eventType, elementId, meta);
    }
}
