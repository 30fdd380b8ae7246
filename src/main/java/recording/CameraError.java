package recording;

/**
 * Why a recording failed.
 */
public class CameraError extends Exception {

    public CameraError(String message) {
        super(message);
    }

    public CameraError(String message, Throwable cause) {
        super(message, cause);
    }
}
