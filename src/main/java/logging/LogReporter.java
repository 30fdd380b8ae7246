package logging;

import java.util.Map;

/**
 * Reports monitor and business logs.
 */
public interface LogReporter {

    void reportInfo(String model, String scenario, Map<String, String> extraMessage);

    void reportError(String model, String scenario, Map<String, String> extraMessage);

    void reportError(String model, String scenario, Map<String, String> extraMessage, boolean isImportant);

    void reportLog(String pageName, String logEventType, String elementId, Map<String, String> meta, boolean isImportant);

    void reportLog(String pageName, String logEventType, String elementId, Map<String, String> meta);
}
