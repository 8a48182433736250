/*
 * Static logging helpers that optionally echo a record to logcat and then always pass it to
 * recordLog, which writes it to LogConfig and then to LogHub. Logger.isEnabled() gates only the
 * logcat echo, so records are stored and observed even when printing is off. The two-argument and
 * WithPrefix forms keep the caller's tag for logcat and use the "Default" type, while the
 * three-argument info/warn/error forms go through logWithLevel and use the fixed TAG. Levels
 * passed are 0 for debug, info and trace, 1 for warn and 2 for error.
 */
package zmas.facade;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.brivitro.framework.zmas.base.util.Logger;
import com.brivitro.framework.zmas.log.LogConfig;
import com.brivitro.framework.zmas.log.LogLevel;
import com.brivitro.framework.zmas.log.LogType;
import com.brivitro.framework.zmas.log.observer.LogHub;

import com.brivitro.framework.tools.ThreadUtils;

import java.util.Map;

/**
 * Logging convenience wrapper.
 * <p>Prints to logcat when enabled and forwards every record to {@link LogConfig} and {@link LogHub}.</p>
 */
public class LogUtils {
    /**
     * Logcat tag and LogHub tag used by logWithLevel and every overload built on it, in place of
     * any caller tag.
     */
    private static final String TAG = "lego-log";

    public static void debug(@Nullable String tag, @Nullable String message) {
        debugWithPrefix(tag, message, null);
    }

    public static void debugWithPrefix(@Nullable String tag, @Nullable String message, @Nullable String subkey) {
        if (Logger.isEnabled()) {
            // With a non-empty subkey, logcat gets "subkey => message", e.g. subkey "net" and
            // message "timeout" print "net => timeout"; the recorded message stays unprefixed and
            // the subkey is passed separately.
            Log.d(tag, TextUtils.isEmpty(subkey) ? message : subkey + " => " + message);
        }
        recordLog(tag, message, subkey, "Default", 0);
    }

    public static void error(@Nullable String tag, @Nullable String message) {
        errorWithPrefix(tag, message, null);
    }

    public static void errorWithPrefix(@Nullable String tag, @Nullable String message, @Nullable String subkey) {
        if (Logger.isEnabled()) {
            Log.e(tag, TextUtils.isEmpty(subkey) ? message : subkey + " => " + message);
        }
        recordLog(tag, message, subkey, "Default", 2);
    }

    public static void info(@Nullable String tag, @Nullable String message) {
        infoWithPrefix(tag, message, null);
    }

    public static void infoWithPrefix(@Nullable String tag, @Nullable String message, @Nullable String subkey) {
        if (Logger.isEnabled()) {
            Log.i(tag, TextUtils.isEmpty(subkey) ? message : subkey + " => " + message);
        }
        recordLog(tag, message, subkey, "Default", 0);
    }

    public static void traceWithPrefix(@Nullable String tag, @Nullable String message, @Nullable String subkey) {
        if (Logger.isEnabled()) {
            Log.v(tag, TextUtils.isEmpty(subkey) ? message : subkey + " => " + message);
        }
        recordLog(tag, message, subkey, "Default", 0);
    }

    public static void infoDefault(@Nullable String message) {
        // Passes "Default" as the type, so the record prints and is recorded under TAG rather than
        // under a caller tag.
        info(message, null, "Default");
    }

    /**
     * Here the first parameter is the message, unlike the two-argument info, so in info(a, b) and
     * info(a, b, c) the string a plays different roles.
     */
    public static void info(@Nullable String message, @Nullable String subkey, @LogType String tag) {
        logWithLevel(message, subkey, tag, 0);
    }

    public static void errorDefault(@Nullable String message) {
        error(message, null, "Default");
    }

    public static void error(@Nullable String message, @Nullable String subkey, @LogType String tag) {
        logWithLevel(message, subkey, tag, 2);
    }

    public static void warn(@Nullable String tag, @Nullable String message) {
        warnWithPrefix(tag, message, null);
    }

    public static void warnWithPrefix(@Nullable String tag, @Nullable String message, @Nullable String subkey) {
        if (Logger.isEnabled()) {
            Log.w(tag, TextUtils.isEmpty(subkey) ? message : subkey + " => " + message);
        }
        recordLog(tag, message, subkey, "Default", 1);
    }

    public static void warnDefault(@Nullable String message) {
        warn(message, null, "Default");
    }

    public static void warn(@Nullable String message, @Nullable String subkey, @LogType String tag) {
        logWithLevel(message, subkey, tag, 1);
    }

    /**
     * Logs under the fixed {@link #TAG} with the given type and level.
     */
    public static void logWithLevel(@Nullable String message, @Nullable String subkey
            , @LogType String tag, @LogLevel int level) {
        if (Logger.isEnabled()) {
            // Always prints at verbose priority whatever the level, so an error record reaching
            // this path shows as Log.v, not Log.e.
            Log.v(TAG, message);
        }

        recordLog(TAG, message, subkey, tag, level);
    }

    /**
     * Forwards a record to the log store and to the log observers.
     */
    public static void recordLog(String logTag, @Nullable String message, @Nullable String subkey
            , @LogType String tag, @LogLevel int level) {

        // The store call receives the type but not logTag; only LogHub below gets both, and it is
        // called after the store.
        LogConfig.getInstance().log(message, tag, subkey, level);
        LogHub.getInstance().addLog(logTag, message, subkey, tag, level);
    }

    public static Map<String, Long> getLogCounters() {
        return LogConfig.getInstance().getLogCounters();
    }

    public static void setExtras(@Nullable Map<String, Object> extras) {
        LogConfig.getInstance().setExtras(extras);
    }

    public static void clearLogs() {
        LogConfig.getInstance().clearLogs();
    }

    public static void trace(@Nullable String tag, @Nullable String message) {
        traceWithPrefix(tag, message, null);
    }

    public static void flush() {
        LogConfig.getInstance().flushLogs();
    }

    /**
     * Uploads the stored log files on a worker thread.
     */
    public static void uploadLogs() {
        // Runs on ThreadUtils' executor, so this method returns before the upload finishes and the
        // upload does not run on the caller's thread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                LogConfig.getInstance().uploadLogs();
            }
        });
    }
}
