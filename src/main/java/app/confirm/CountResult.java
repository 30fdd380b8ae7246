package app.confirm;

/**
 * Two numbers returned together: the result code and the count.
 */
public class CountResult {
    private int resultCode;
    private int count;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
