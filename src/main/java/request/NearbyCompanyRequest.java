package request;

/**
 * Body of the nearby count request; the server reads the user's place from the session.
 */
public class NearbyCompanyRequest {
}
