package message;

/**
 * One message of the inbox.
 */
public class MessageInfo {

    private long id;

    private String text;

    /**
     * Milliseconds since the epoch.
     */
    private long time;

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }
}
