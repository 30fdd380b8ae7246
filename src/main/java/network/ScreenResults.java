package network;

/**
 * Results for a screen: while it is inactive (paused), the last result is kept and handed over on
 * activate.
 */
public class ScreenResults {

    private boolean active = true;
    private Runnable pendingResult;

    public void activate() {
        active = true;
        if (pendingResult != null) {
            Runnable result = pendingResult;
            pendingResult = null;
            result.run();
        }
    }

    public void inactivate() {
        active = false;
    }

    protected void deliver(Runnable result) {
        if (active) {
            result.run();
        } else {
            pendingResult = result;
        }
    }
}
