package cache;

/**
 * One cached text and when it was stored.
 */
public class CacheEntry {

    public final String key;
    public final String value;
    public final long time;

    public CacheEntry(String key, String value, long time) {
        this.key = key;
        this.value = value;
        this.time = time;
    }

    /**
     * True when the entry is older than maxAgeMillis.
     */
    public boolean isExpired(long maxAgeMillis) {
        return System.currentTimeMillis() - time > maxAgeMillis;
    }
}
