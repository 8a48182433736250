/*
 * Computes per-process CPU percentages from the utime and stime tick counts in /proc and keeps the
 * last tick count and time for each pid between calls. On every call each pid is read, its new
 * sample is stored, and it is compared with the previous sample.
 */
package com.brivitro.framework.zmas.base.util;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 进程 CPU 占用 (%)，按两次采样间 /proc/[pid]/stat 的 utime+stime 计算；某个 pid 的第一次采样为 0
 */
public class CpuUtil {

    /**
     * Linux 的时钟节拍数 (USER_HZ)
     */
    private static final float CLOCK_TICKS = 100f;
    /**
     * Maps a pid to {ticks, elapsedRealtime ms} from the previous call; it is only touched inside
     * the synchronized getCpuUsage.
     */
    private static final Map<Integer, long[]> lastSamples = new HashMap<>();

    public static synchronized float[] getCpuUsage(int[] pids) {
        float[] usages = new float[pids.length];
        int cores = Math.max(Runtime.getRuntime().availableProcessors(), 1);
        for (int i = 0; i < pids.length; i++) {
            long ticks = readCpuTicks(pids[i]);
            long now = SystemClock.elapsedRealtime();
            long[] last = lastSamples.put(pids[i], new long[]{ticks, now});
            // The result stays 0 for the first sample, for a read failure now or last time, or
            // when no time has passed; the new sample is stored either way.
            if (ticks < 0 || last == null || last[0] < 0 || now <= last[1]) {
                continue;
            }
            float seconds = (now - last[1]) / 1000f;
            // Ticks become CPU seconds and are divided by wall seconds and by the core count; for
            // example, 50 ticks over 1 s on 4 cores gives 50/100/1/4*100 = 12.5.
            usages[i] = (ticks - last[0]) / CLOCK_TICKS / seconds / cores * 100f;
        }
        return usages;
    }

    private static long readCpuTicks(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"))) {
            String line = reader.readLine();
            // 进程名可能带空格，从右括号之后开始数字段: utime、stime 是第 14、15 个字段
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (Exception e) {
            return -1;
        }
    }
}
