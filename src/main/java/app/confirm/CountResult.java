package app.confirm;

/**
 * Two numbers returned together: min holds the result code, max the count.
 */
public class CountResult {
    private int min;
    private int max;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
