/*
 * Keeps log lines in memory under this object's lock and counts them per type. It appends them to
 * a per-day file in the app cache whenever flushLogs is called, and automatically once start() has
 * run and FLUSH_SIZE lines are pending. uploadLogs flushes, then sends each file in the log folder
 * with the appKey and userId. After a successful response it deletes the file, or, if lines were
 * appended meanwhile, cuts off only the bytes that were sent. The lock is not held during the
 * network call, so logging continues while an upload runs.
 */
package com.brivitro.framework.zmas.log;

import android.app.Application;

import androidx.annotation.Nullable;

import com.brivitro.framework.network.NetworkClient;
import com.brivitro.framework.zmas.app.AppContext;
import com.brivitro.framework.zmas.base.util.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;

/**
 * 日志记录: 每条日志按类型计数并缓存，flush 时追加到当天的日志文件(cacheDir/zmas_log/yyyyMMdd.log)，
 * upload 时把日志文件逐个上传，成功后删除
 */
public class LogConfig {

    private static final LogConfig INSTANCE = new LogConfig();
    /**
     * Pending-line count that triggers an automatic flush after start(); before start lines only
     * accumulate in memory.
     */
    private static final int FLUSH_SIZE = 50;
    private static final String UPLOAD_URL = System.getProperty("backend.baseUrl", "https://log-sdk.example") + "/file/upload";

    private final List<String> buffer = new ArrayList<>();
    /**
     * Per-type totals since the last clearLogs; flushing and uploading leave them unchanged.
     */
    private final Map<String, Long> counters = new HashMap<>();
    private Map<String, Object> extras;
    private String appKey;
    private String userId;
    private boolean enabled = true;
    private boolean started;

    private LogConfig() {
    }

    public static LogConfig getInstance() {
        return INSTANCE;
    }

    public void setAppId(String appId) {
        this.appKey = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setUserId(@Nullable String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExtras(@Nullable Map<String, Object> extras) {
        this.extras = extras;
    }

    public void start() {
        started = true;
    }

    public synchronized void log(@Nullable String message, String type, @Nullable String subkey, int level) {
        if (!enabled) {
            return;
        }
        Long count = counters.get(type);
        // Three calls with type "Default" leave that counter at 3.
        counters.put(type, count == null ? 1L : count + 1);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // Line layout: timestamp, level, type, optional subkey, message, then the extras map's
        // text when set; a null message is written as "null".
        buffer.add(time + " " + level + " " + type + (subkey != null ? " " + subkey : "") + " " + message
                + (extras != null ? " " + extras : ""));
        if (started && buffer.size() >= FLUSH_SIZE) {
            flushLogs();
        }
    }

    public synchronized Map<String, Long> getLogCounters() {
        // Returns a copy so callers never see or alter the live map while other threads keep
        // logging.
        return new HashMap<>(counters);
    }

    @Nullable
    private File getLogDir() {
        Application application = AppContext.getInstance().getApplication();
        if (application == null) {
            return null;
        }
        File dir = new File(application.getCacheDir(), "zmas_log");
        // Null when the application isn't set or the folder can't be created, and every caller
        // then skips its file work.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    public synchronized void flushLogs() {
        File dir = getLogDir();
        if (dir == null || buffer.isEmpty()) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        FileWriter writer = null;
        try {
            // Append mode, so every flush on the same day adds to one file.
            writer = new FileWriter(new File(dir, day + ".log"), true);
            for (String line : buffer) {
                writer.write(line);
                writer.write('\n');
            }
            // Cleared only after all lines were written; after an IOException the buffer is kept
            // for the next flush.
            buffer.clear();
        } catch (IOException e) {
            Logger.error(Logger.TAG_LOG, "flush failed: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public synchronized void clearLogs() {
        buffer.clear();
        counters.clear();
        File dir = getLogDir();
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * 在调用线程同步上传，需在工作线程调用
     */
    public void uploadLogs() {
        flushLogs();
        File dir = getLogDir();
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            long length;
            synchronized (this) {
                // Read under the lock so the value marks exactly the bytes present before the
                // upload begins.
                length = file.length();
            }
            try {
                Response response = NetworkClient.newUploadBuilder()
                        .url(UPLOAD_URL)
                        .param("appKey", appKey == null ? "" : appKey)
                        .param("userId", userId == null ? "" : userId)
                        .file("file", file)
                        .execute();
                if (response.isSuccessful()) {
                    synchronized (this) {
                        // A larger file means a flush appended lines during the upload; only the
                        // first length bytes were sent, so those are removed and the newer ones
                        // kept. With 1000 bytes sent and 1200 now present, the last 200 bytes
                        // remain.
                        if (file.length() > length) {
                            dropUploaded(file, length);
                        } else {
                            file.delete();
                        }
                    }
                }
                response.close();
            } catch (IOException e) {
                // A file that failed to upload stays on disk and is tried again on the next
                // upload.
                Logger.error(Logger.TAG_LOG, "upload failed: " + e.getMessage());
            }
        }
    }

    /**
     * Reads the bytes after the uploaded prefix into one array, writes them at the start of the
     * file and truncates the file to their length.
     */
    private void dropUploaded(File file, long uploaded) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            byte[] rest = new byte[(int) (raf.length() - uploaded)];
            raf.seek(uploaded);
            raf.readFully(rest);
            raf.seek(0);
            raf.write(rest);
            raf.setLength(rest.length);
        } finally {
            raf.close();
        }
    }
}
