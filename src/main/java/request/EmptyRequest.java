package request;

/**
 * Body of a request that sends no parameters: an empty JSON object.
 */
public class EmptyRequest {
}
