package app.confirm;

/**
 * Registration check of a member: active when registered, pending when details came back, with the user id.
 */
public class SessionState {
    private boolean active;
    private boolean pending;
    private long userId;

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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
