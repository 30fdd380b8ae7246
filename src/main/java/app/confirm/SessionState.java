package app.confirm;

/**
 * Registration check of a member: active when registered, pending when details came back, with the user id as timestamp.
 */
public class SessionState {
    private boolean active;
    private boolean pending;
    private long timestamp;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
