package request;

/**
 * Body of a request that needs nothing beyond the session: an empty JSON object.
 */
public class OrderCountRequest {
}
