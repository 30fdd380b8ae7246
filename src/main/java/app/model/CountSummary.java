package app.model;

/**
 * Counts of new company cargo and quotes, with the update times the counts were taken at.
 */
public class CountSummary {
    private int companyCargoCount;
    private long companyCargoUpdateTime;
    private int quoteCount;
    private long quoteUpdateTime;

    public int getCompanyCargoCount() {
        return companyCargoCount;
    }

    public void setCompanyCargoCount(int companyCargoCount) {
        this.companyCargoCount = companyCargoCount;
    }

    public long getCompanyCargoUpdateTime() {
        return companyCargoUpdateTime;
    }

    public void setCompanyCargoUpdateTime(long companyCargoUpdateTime) {
        this.companyCargoUpdateTime = companyCargoUpdateTime;
    }

    public int getQuoteCount() {
        return quoteCount;
    }

    public void setQuoteCount(int quoteCount) {
        this.quoteCount = quoteCount;
    }

    public long getQuoteUpdateTime() {
        return quoteUpdateTime;
    }

    public void setQuoteUpdateTime(long quoteUpdateTime) {
        this.quoteUpdateTime = quoteUpdateTime;
    }
}
