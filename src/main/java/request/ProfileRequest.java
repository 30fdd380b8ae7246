package request;

/**
 * Body of the user center profile request; the server reads the user from the session.
 */
public class ProfileRequest {
}
