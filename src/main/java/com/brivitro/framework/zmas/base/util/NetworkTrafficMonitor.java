/*
 * Samples the wlan0 byte counters from /proc/<pid>/net/dev for several processes with one grep,
 * and turns them into receive and transmit rates and totals for each process. The static
 * lastTrafficSamples map keeps the previous sample and the first one seen for each pid, so every
 * result depends on the timing of earlier calls.
 */
package com.brivitro.framework.zmas.base.util;

import com.brivitro.framework.zmas.base.cmd.CommandExecutor;
import com.brivitro.framework.zmas.base.cmd.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class NetworkTrafficMonitor {

    /**
     * Each value holds lastRx, startRx, lastTx, startTx and the last sample time in milliseconds.
     * The start values are set the first time a pid is seen and never change, so totals count from
     * that call.
     */
    private static Map<Integer, long[]> lastTrafficSamples = new HashMap<>();

    /**
     * 单位转换：字节/毫秒 换算为 KB/秒，即 1000 / 1024
     */
    private static final float UNIT_RATIO = 0.9765625f;


    /**
     * Returns four floats per pid, in pids order: receive rate in KB/s since the previous call, KB
     * received since the first call, then the same pair for transmit. The first call for a pid
     * gives zeros.
     */
    public static float[] getTrafficRates(int[] pids) {
        try {
            StringBuilder command = new StringBuilder("grep 'wlan0' ");
            for (int pid : pids) {
                command.append("/proc/").append(pid).append("/net/dev ");
            }
            String successText = CommandExecutor.executeWithTimeout(command.toString(), 0);
            long currentTimeMillis = System.currentTimeMillis();
            String[] split = successText.split("\n");
            float[] vs = new float[pids.length * 4];
            int vi = 0;
            for (int i = 0, l = split.length; i < l; i = i + 1) {
                // vi moves on once per wlan0 line, so the nth matching line is taken to belong to
                // the nth pid, and any lines beyond pids.length are ignored.
                if (vi >= pids.length) break;
                String it = split[i];
                // When grep reads several files it prefixes each line with the file name, ending
                // in net/dev:, and that prefix is cut off here; with a single file there is no
                // prefix.
                if (StringUtils.contains(it, "net/dev:")) {
                    it = it.split("net/dev:")[1];
                }
                if (it.trim().startsWith("wlan0")) {
                    // In the layout this code expects, the colon after wlan0 becomes parts[0], so
                    // parts[1] is the received-bytes count and parts[9] the transmitted-bytes
                    // count.
                    String[] parts = it.split("wlan0")[1].trim().split("\\s+");
                    long currentTotalRxBytes = Long.parseLong(parts[1]);
                    long currentTotalTxBytes = Long.parseLong(parts[9]);
                    long[] history = lastTrafficSamples.get(pids[vi]);
                    if (history == null) {
                        lastTrafficSamples.put(pids[vi], new long[]{currentTotalRxBytes, currentTotalRxBytes, currentTotalTxBytes, currentTotalTxBytes, currentTimeMillis});
                        vs[vi * 4] = 0f;
                        vs[vi * 4 + 1] = 0f;
                        vs[vi * 4 + 2] = 0f;
                        vs[vi * 4 + 3] = 0f;
                    } else {
                        long lastTotalRxBytes = history[0];
                        long startTotalRxBytes = history[1];
                        long lastTotalTxBytes = history[2];
                        long startTotalTxBytes = history[3];
                        long lastTimeMillis = history[4];
                        // UNIT_RATIO turns bytes per millisecond into KB per second: 2048 bytes
                        // over 1000 ms gives 0.9765625 * 2048 / 1000 = 2.0.
                        vs[vi * 4] = UNIT_RATIO * (currentTotalRxBytes - lastTotalRxBytes) / (currentTimeMillis - lastTimeMillis);
                        vs[vi * 4 + 1] = (currentTotalRxBytes - startTotalRxBytes) / 1024.0f;

                        vs[vi * 4 + 2] = UNIT_RATIO * (currentTotalTxBytes - lastTotalTxBytes) / (currentTimeMillis - lastTimeMillis);
                        vs[vi * 4 + 3] = (currentTotalTxBytes - startTotalTxBytes) / 1024.0f;
                        // Only the last values and the time move forward; the start values stay
                        // fixed, so the totals keep growing across calls.
                        history[0] = currentTotalRxBytes;
                        history[2] = currentTotalTxBytes;
                        history[4] = currentTimeMillis;
                    }
                    vi = vi + 1;
                }
            }
            return vs;
        } catch (Exception e) {
        }

        // On any exception the result is four zeros, whatever the number of pids.
        return new float[4];
    }
}
