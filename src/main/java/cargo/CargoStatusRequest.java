package cargo;

/**
 * Body of the cargo status check (/logistics/cargo/checkcargo). The check needs no parameter
 * beyond the session, so the body is an empty JSON object.
 */
public class CargoStatusRequest {
}
