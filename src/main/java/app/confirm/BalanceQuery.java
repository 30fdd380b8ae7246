package app.confirm;

/**
 * A page request over the balance records: records after one time and before another, at most count of them.
 */
public class BalanceQuery {
    private long after;
    private long before;
    private int count;

    public BalanceQuery(long after, long before, int count) {
        this.after = after;
        this.before = before;
        this.count = count;
    }

    public long getAfter() {
        return after;
    }

    public long getBefore() {
        return before;
    }

    public int getCount() {
        return count;
    }
}
