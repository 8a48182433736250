/*
 * Static helpers for the network capture code: waits on latches, futures, threads and sleeps that
 * absorb InterruptedException and carry on, stream copying and UTF-8 reading, URL host and path
 * extraction, and precondition checks. The methods keep no state. readToString drives copy with a
 * 1024-byte buffer, and the pair and triple null checks delegate to requireNonNullValue.
 */
package com.brivitro.framework.zmas.base.net.interceptor.stetho;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class InterceptorUtil {

    /**
     * An interrupt is consumed and await is called again, so this returns only once the count
     * reaches zero.
     */
    public static void awaitUninterruptibly(CountDownLatch latch) {
        for (; ; ) {
            try {
                latch.await();
                break;
            } catch (InterruptedException e) {
                // keep waiting
            }
        }
    }

    /**
     * When hasException is true, a failure from close is logged and dropped so the exception
     * already in flight is the one the caller sees. Otherwise the IOException from close is
     * thrown. A null closeable is ignored in both cases.
     */
    public static void closeQuietly(Closeable closeable, boolean hasException) throws IOException {
        if (closeable != null) {
            if (hasException) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    /*
                     * Something is already thrown out, we don't want to hide it.
                     */
                    Log.e("Util", "Hiding IOException because another is pending");
                }
            } else {
                closeable.close();
            }
        }
    }

    /**
     * Each pass writes only the n bytes that read filled, and the loop stops when read returns -1.
     * Neither stream is flushed or closed here.
     */
    public static void copy(InputStream in, OutputStream out, byte[] buf) throws IOException {
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
    }

    public static String getHost(String url) {
        String host = "";
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            try {
                Uri uri = Uri.parse(url);
                host = uri.getHost();
            } catch (Exception ignored) {
            }
        }
        return host;
    }

    public static String getPath(String url) {
        String cleanedUrl = "";
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            try {
                Uri uri = Uri.parse(url);
                cleanedUrl = uri.getPath();
            } catch (Exception ignored) {
            }
        }
        return cleanedUrl;
    }

    public static <T> T getUninterruptibly(Future<T> future) throws ExecutionException {
        while (true) {
            try {
                return future.get();
            } catch (InterruptedException e) {
                // keep waiting
            }
        }
    }

    public static <T> T getUninterruptiblyWithTimeout(
            Future<T> future, long timeout, TimeUnit unit)
            throws TimeoutException, ExecutionException {
        long millisLeft = unit.toMillis(timeout);
        long start = System.currentTimeMillis();

        while (true) {
            try {
                return future.get(millisLeft, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Shrinks the budget by the time since start: a 5 s timeout interrupted after 2 s
                // waits about 3 s more.
                millisLeft -= System.currentTimeMillis() - start;
            }
        }
    }

    public static void joinUninterruptibly(Thread toJoin) {
        while (true) {
            try {
                toJoin.join();
                break;
            } catch (InterruptedException e) {
                // keep waiting
            }
        }
    }

    /**
     * Loads the whole stream into memory and leaves the stream open for the caller to close.
     */
    public static String readToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InterceptorUtil.copy(inputStream, out, new byte[1024]);
        return out.toString("UTF-8");
    }

    public static void sleepUninterruptibly(long sleepFor) {
        long start = System.currentTimeMillis();

        while (true) {
            try {
                Thread.sleep(sleepFor);
                return;
            } catch (InterruptedException e) {
                // Sleeps only what remains: a 1000 ms sleep interrupted after 400 ms sleeps about
                // 600 ms more, and returns at once when nothing is left.
                sleepFor -= System.currentTimeMillis() - start;
                if (sleepFor <= 0L) {
                    return;
                }
            }
        }
    }

    /**
     * checkFalse, checkTrue and checkNull throw IllegalStateException without a message.
     * checkTrueFormatted runs String.format only when its check fails.
     */
    public static void checkFalse(boolean expression) {
        if (expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkTrue(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkTrueFormatted(boolean expression, String messageFormat, Object... args) {
        if (!expression) {
            throw new IllegalStateException(String.format(messageFormat, args));
        }
    }

    public static void checkNull(Object reference) {
        if (reference != null) {
            throw new IllegalStateException();
        }
    }

    /**
     * Throws NullPointerException on null and otherwise returns the same reference, so it can be
     * used inline. The pair and triple forms check their arguments in order and stop at the first
     * null.
     */
    public static <T> T requireNonNullValue(T value) {
        return Objects.requireNonNull(value);
    }

    public static <T1, T2> void requireNonNullPair(T1 v1, T2 v2) {
        requireNonNullValue(v1);
        requireNonNullValue(v2);
    }

    public static <T1, T2, T3> void requireNonNullTriple(T1 v1, T2 v2, T3 v3) {
        requireNonNullValue(v1);
        requireNonNullValue(v2);
        requireNonNullValue(v3);
    }
}
