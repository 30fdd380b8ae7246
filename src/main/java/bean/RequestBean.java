package bean;

/**
 * Marks a class whose instances are sent as a request body.
 */
public interface RequestBean {
}
