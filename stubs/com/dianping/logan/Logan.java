// Stand-in for Logan (com.dianping.logan, not served): log lines are appended as plain text (no encryption),
// one line "time<TAB>type<TAB>log" each, to one file a day, named by the millis of the day's local midnight, in
// the configured path, on one background thread; s(...) hands a copy (same name + ".copy") of each asked day's
// (yyyy-MM-dd) file to the SendLogRunnable; files older than the configured days are removed at init.
package com.dianping.logan;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Logan {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static LoganConfig config;
    private static boolean debug;

    private static SimpleDateFormat dayFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    /** The file name of a day: the millis of its local midnight. */
    private static String dayFile(Date day) throws ParseException {
        SimpleDateFormat f = dayFormat();
        return String.valueOf(f.parse(f.format(day)).getTime());
    }

    public static void init(LoganConfig loganConfig) {
        config = loganConfig;
        if (config == null || config.path == null) return;
        WORKER.execute(() -> {
            File dir = new File(config.path);
            if (!dir.exists()) dir.mkdirs();
            File[] files = dir.listFiles();
            if (files == null) return;
            long oldest = System.currentTimeMillis() - config.day * 24L * 3600 * 1000;
            for (File f : files) if (f.lastModified() < oldest) f.delete();
        });
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /** Writes one log line of the given type. */
    public static void w(final String log, final int type) {
        if (debug) Log.d("Logan", type + " " + log);
        final LoganConfig c = config;
        if (c == null || c.path == null) return;
        final long time = System.currentTimeMillis();
        WORKER.execute(() -> {
            File dir = new File(c.path);
            if (!dir.exists() && !dir.mkdirs()) return;
            try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, dayFile(new Date(time))), true), StandardCharsets.UTF_8)) {
                out.write(time + "\t" + type + "\t" + log + "\n");
            } catch (IOException | ParseException e) {
                if (debug) Log.w("Logan", e);
            }
        });
    }

    /** Flushes: every write before this call is on disk once the worker reaches it. */
    public static void f() {
        WORKER.execute(() -> {
        });
    }

    /** Hands a copy of each asked day's file (yyyy-MM-dd) to the runnable, on the background thread. */
    public static void s(final String[] dates, final SendLogRunnable runnable) {
        final LoganConfig c = config;
        if (c == null || c.path == null || dates == null || runnable == null) return;
        WORKER.execute(() -> {
            for (String date : dates) {
                File src;
                try {
                    src = new File(c.path, dayFile(dayFormat().parse(date)));
                } catch (ParseException e) {
                    continue;
                }
                if (!src.isFile()) continue;
                File copy = new File(src.getPath() + ".copy");
                try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(copy)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                } catch (IOException e) {
                    continue;
                }
                runnable.setFile(copy);
                runnable.run();
            }
        });
    }
}
