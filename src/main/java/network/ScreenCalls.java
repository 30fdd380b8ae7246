package network;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Calls of a screen. Calls made while the screen is not active (before its onResume) are sent when
 * it becomes active; calls in flight when it stops being active are cancelled, so their callbacks
 * only finish.
 */
public class ScreenCalls {

    private boolean active;
    private final List<Call> pending = new ArrayList<Call>();
    private final List<retrofit2.Callback> pendingCallbacks = new ArrayList<retrofit2.Callback>();
    private final List<Call> inFlight = new ArrayList<Call>();

    public void activate() {
        active = true;
        for (int i = 0; i < pending.size(); i++) {
            enqueue(pending.get(i), pendingCallbacks.get(i));
        }
        pending.clear();
        pendingCallbacks.clear();
    }

    public void inactivate() {
        active = false;
        for (Call call : inFlight) {
            call.cancel();
        }
        inFlight.clear();
    }

    @SuppressWarnings("unchecked")
    protected void enqueue(Call call, retrofit2.Callback callback) {
        if (!active) {
            pending.add(call);
            pendingCallbacks.add(callback);
            return;
        }
        inFlight.add(call);
        call.enqueue(callback);
    }
}
