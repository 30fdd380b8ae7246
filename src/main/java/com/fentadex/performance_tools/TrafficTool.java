/*
 * Measures how many bytes this app's uid receives and sends over Wi-Fi and over mobile data
 * between start() and getUsage(). Each read sums the app's rows of the kernel per-uid statistics
 * file into cumulative counters. updateUsage() then adds the difference from the previous snapshot
 * to the bucket of the network type that was active since that snapshot. start() registers the
 * object for connectivity broadcasts, so a switch between networks closes one interval and opens
 * the next. getUsage() does a last update and unregisters, and nothing runs unless the constructor
 * could parse the file.
 */
package com.fentadex.performance_tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;
import com.lorvonix.lib.util.JsonUtils;
import com.lorvonix.lib.util.NetworkUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.concurrent.TimeUnit;

public class TrafficTool extends BroadcastReceiver {
    // per-uid, per-interface traffic statistics of the device
    private static final String uidStatsFile = "/proc/net/xt_qtaguid/stats";
    private static final int NET_NONE = -1;//无网络
    private static final int NET_WIFI = 0;//wifi
    private static final int NET_MOBILE = 1;//移动网络
    private TrafficUsage usage = new TrafficUsage();
    // last traffic usage read.
    private TrafficStats lastStats;
    /**
     * Network type taken to have carried the traffic since lastStats was read; it is refreshed
     * after every update, so each delta is charged to the network that was current at the previous
     * read.
     */
    int netType = NET_WIFI;
    private Context context;
    long startNanos;
    private boolean supported = false;

    public TrafficTool(@NonNull Context context) {
        this.context = context.getApplicationContext();
        supported = checkSupported();
        if (!supported) {
            DebugUtil.log("TrafficTool", "TrafficTool prepared failed");
        }
    }

    private boolean checkSupported() {
        // Short-circuits on a missing file; otherwise a full parse must succeed, so a file whose
        // rows don't split as expected also marks the tool unsupported.
        return new File(TrafficTool.uidStatsFile).exists() && readStats() != null;
    }

    public void start() {
        if (supported) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Each connectivity broadcast runs onReceive(), which splits the measured traffic at
            // the moment the network changes.
            context.registerReceiver(this, filter);
            lastStats = readStats();
            netType = currentNetworkType();
            startNanos = System.nanoTime();
        }
    }

    @Nullable
    public TrafficUsage getUsage() {
        if (!supported) {
            return null;
        } else {
            usage.durationMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
            updateUsage();
            // The final reading also ends listening; if the receiver is not registered,
            // unregisterReceiver throws, and stopListening() catches and prints it.
            stopListening();
            return this.usage;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        synchronized (this) {
            updateUsage();
        }
    }

    private void stopListening() {
        if (supported) {
            try {
                context.unregisterReceiver(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns this uid's cumulative counters summed over all matching interfaces, or null if
     * opening, reading or parsing any line throws, for example on a row with fewer than eight
     * space-separated fields.
     */
    private TrafficStats readStats() {
        long startTime = System.nanoTime();
        File file = new File(uidStatsFile);
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line;
            int index = 0;
            TrafficStats currentStats = new TrafficStats();
            while ((line = br.readLine()) != null) {
                index++;
                if (index == 1) {
                    //skip the first line.
                    continue;
                }
                // Split on single spaces: index 1 is the interface, 3 the uid, 5 received bytes
                // and 7 sent bytes.
                String[] parts = line.split(" ");
                String interfaceName = parts[1];
                int trafficUid = Integer.valueOf(parts[3]);
                if (trafficUid != Process.myUid()) {
                    continue;
                }
                long rxBytes = Long.valueOf(parts[5]);
                long txBytes = Long.valueOf(parts[7]);
                // Rows for interfaces matching neither branch, such as one named lo, are read but
                // counted nowhere.
                if (interfaceName.contains("rmnet")) {
                    // mobile data
                    currentStats.mobileRxBytes += rxBytes;
                    currentStats.mobileTxBytes += txBytes;
                } else if (interfaceName.contains("wlan") || interfaceName.contains("eth")) {
                    //wifi as well as usb network.
                    currentStats.wifiRxBytes += rxBytes;
                    currentStats.wifiTxBytes += txBytes;
                }
                long now = System.nanoTime();
                DebugUtil.log("Battery", "read traffic stat file cost: " + TimeUnit.NANOSECONDS.toMillis(now - startTime) + "ms");
            }
            return currentStats;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            IoUtils.close(br);
        }
        return null;
    }

    private void updateUsage() {
        TrafficStats stats = readStats();
        if (usage == null) {
            usage = new TrafficUsage();
        }
        // A failed read keeps the old lastStats, so the next successful read covers the whole gap
        // and is charged to the network type seen now.
        if (stats == null) {
            netType = currentNetworkType();
            return;
        }
        // Example: lastStats.wifiRxBytes is 1000, the new read gives 1500 and netType is NET_WIFI,
        // so usage.wifiRxBytes grows by 500 and the mobile totals stay put. With NET_NONE neither
        // bucket changes, yet lastStats still advances.
        if (netType == NET_WIFI) {
            // lastStats stays null until start() or an update stores a successful read; until then
            // the counters are taken whole, bytes from before start() included.
            if (lastStats != null) {
                //calculate the difference from two different stats.
                usage.wifiRxBytes += (stats.wifiRxBytes - lastStats.wifiRxBytes);
                usage.wifiTxBytes += (stats.wifiTxBytes - lastStats.wifiTxBytes);
            } else {
                //calculate from zero point.
                usage.wifiRxBytes = stats.wifiRxBytes;
                usage.wifiTxBytes = stats.wifiTxBytes;
            }
        } else if (netType == NET_MOBILE) {
            if (lastStats != null) {
                usage.mobileRxBytes += (stats.mobileRxBytes - lastStats.mobileRxBytes);
                usage.mobileTxBytes += (stats.mobileTxBytes - lastStats.mobileTxBytes);
            } else {
                usage.mobileRxBytes = stats.mobileRxBytes;
                usage.mobileTxBytes = stats.mobileTxBytes;
            }
        }
        lastStats = stats;
        netType = currentNetworkType();
        DebugUtil.log("TrfficUsage", JsonUtils.toJson(usage));
    }

    private int currentNetworkType() {
        if (!NetworkUtil.isNetworkAvailable(ContextUtil.getContext())) {
            return NET_NONE;
        } else {
            return NetworkUtil.isWifiConnected(ContextUtil.getContext()) ? NET_WIFI : NET_MOBILE;
        }
    }
}
