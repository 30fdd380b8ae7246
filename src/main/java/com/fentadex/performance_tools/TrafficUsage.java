package com.fentadex.performance_tools;

/**
 * Bytes this app has sent and received over Wi-Fi and mobile data since tracking began.
 */
public class TrafficUsage {
    public long durationMillis;
    public long wifiRxBytes;
    public long wifiTxBytes;
    public long mobileRxBytes;
    public long mobileTxBytes;
}
