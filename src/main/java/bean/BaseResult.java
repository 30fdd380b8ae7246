package bean;

/**
 * Marks the request and reply beans that Gson turns into and from JSON.
 */
public interface BaseResult {
}
