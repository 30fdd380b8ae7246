package com.fentadex.performance_tools;

/**
 * One reading of the per-uid byte counters, split by network type.
 */
class TrafficStats {
    long wifiRxBytes;
    long wifiTxBytes;
    long mobileRxBytes;
    long mobileTxBytes;
}
