/*
 * Wall-clock epoch milliseconds, which follow any change to the device clock.
 */
package util;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 当前时间，毫秒
     */
    public static long now() {
        return System.currentTimeMillis();
    }
}
