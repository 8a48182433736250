/*
 * Downloads package files into a preload folder under the app cache directory and reports results
 * on the main thread. preload hands each request to SerialExecutor, which passes one runnable at a
 * time to a single-thread pool. Each runnable only starts an asynchronous request and returns, so
 * the serial order covers when downloads start, not the transfers themselves. A download is
 * written to a ".tmp" file and renamed on success, and an existing final file counts as a cache
 * hit. cacheDir is assigned in the task passed to AppContext.runWithApplication, so downloads
 * depend on that task having run.
 */
package com.brivitro.framework.zmas.zpackage.net.queue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import app.network.response.FileResponseHandler;

import com.brivitro.framework.network.request.CacheKeyProvider;
import com.brivitro.framework.network.request.HttpRequest;
import com.brivitro.framework.zmas.app.AppContext;
import com.brivitro.framework.zmas.app.AppInitTask;
import com.brivitro.framework.zmas.base.util.Logger;

import storage.FileNameUtil;
import packagecache.PackageCallback;

import java.io.File;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PackageDownloadManager {


    private static PackageDownloadManager instance;
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);
        public Thread newThread(Runnable r) {
            return new Thread(r, "MyDownloadManager #" + counter.getAndIncrement());
        }
    };
    /**
     * Holds at most 1024 pending runnables.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(1024);
    /**
     * One core thread with no core timeout, so the one-second keep-alive leaves that thread alive.
     */
    public static final Executor downloadExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, workQueue, threadFactory);
    /**
     * Static but reassigned by the constructor, so it is set once the singleton exists.
     */
    public static Executor executor;
    private final Handler mainHandler;
    private File cacheDir;
    /**
     * Resolved against the application's cache directory.
     */
    private static final String CACHE_DIR_NAME = "zmas/package/preload";

    private PackageDownloadManager() {
        // Bound to the main looper so every callback runs on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        AppContext.getInstance().runWithApplication(new AppInitTask() {
            @Override
            public void initialize(Application application) throws Throwable {
                File cacheDir = application.getCacheDir();
                PackageDownloadManager.this.cacheDir = new File(cacheDir, CACHE_DIR_NAME);
                Logger.info("Lego_ZMAS_ZPackage", "ZMAS资源缓存路径：" + PackageDownloadManager.this.cacheDir.getPath());
                if (!PackageDownloadManager.this.cacheDir.exists()) {
                    PackageDownloadManager.this.cacheDir.mkdirs();
                }
            }
        });
        executor = new SerialExecutor();
    }

    public static PackageDownloadManager getInstance() {
        if (instance == null) {
            instance = new PackageDownloadManager();
        }
        return instance;
    }

    public void preload(final String url, final PackageCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                downloadToCache(url, callback);
            }
        });
    }

    /**
     * FileNameUtil derives the file name from the URL. If that file already exists, success is
     * reported with its path and no request is made.
     */
    private void downloadToCache(String url, PackageCallback callback) {
        String fileName = FileNameUtil.getFileName(url);
        final File cachedFile = new File(cacheDir, fileName);
        if (cachedFile.exists()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(cachedFile.getPath());
                    }
                }
            });
        } else {
            final String dirPath = cacheDir.getAbsolutePath();
            final String tmpName = fileName + ".tmp";
            final File tmpFile = new File(dirPath, tmpName);
            // Removes a leftover partial file so the download starts from an empty temp file.
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            // The HTTP cache is keyed by the URL itself.
            com.brivitro.framework.network.NetworkClient.get().url(url).cache(true)
                    .cacheKey(new CacheKeyProvider() {
                        @Override
                        public String getCacheKey(HttpRequest request) {
                            return url;
                        }
                    }).enqueue(new FileResponseHandler(dirPath, tmpName) {

                @Override
                public void onFailure(final Exception exception) {
                    // Deleting the partial temp file keeps it from surviving, and only a completed
                    // final file counts as a cache hit on the next call.
                    File file = new File(dirPath, tmpName);
                    if (file.exists()) {
                        file.delete();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(exception);
                            }
                        }
                    });
                }

                @Override
                public void onProgress(final float progress, final long total) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onProgress(progress, total);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(File tempFile) {
                    // Example: fileName "a.zip" downloads to "a.zip.tmp", which is renamed to
                    // "a.zip". If the rename fails, the temp file's path is reported instead.
                    File saveFile = new File(dirPath, fileName);
                    boolean success = tempFile.renameTo(saveFile);
                    String path = success ? saveFile.getAbsolutePath() : tempFile.getAbsolutePath();
                    if (success) {
                        tempFile.delete();
                    }
                    final String resultPath = path;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(resultPath);
                            }
                        }
                    });
                }
            });
        }
    }

    public File getCacheDir() {
        return cacheDir;
    }

    private interface ListenerConsumer {
        void accept(PackageCallback l);
    }

    /**
     * Each runnable is wrapped so that scheduleNext runs in finally, even if the runnable throws.
     * execute starts work only while active is null, meaning nothing is running. Both methods
     * synchronize on the instance to keep tasks and active consistent across threads.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        public synchronized void execute(final Runnable r) {
            tasks.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (active == null) {
                scheduleNext();
            }
        }

        /**
         * When the deque is empty, poll leaves active null, so the next execute call starts the
         * chain again.
         */
        protected synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                downloadExecutor.execute(active);
            }
        }
    }
}
