package app.logupload;

import com.brivitro.framework.zmas.cat.CatUploader;
import com.brivitro.framework.zmas.log.net.LogStatusReporter;
import com.brivitro.framework.zmas.manager.ZmasManager;

import packagecache.PackageCache;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PeriodicTaskScheduler implements Runnable {
    private static PeriodicTaskScheduler instance = null;
    private ScheduledExecutorService executor;

    /**
     * A single worker thread runs all ticks one after another, so a slow tick delays the next.
     */
    private PeriodicTaskScheduler() {
        this.executor = Executors.newScheduledThreadPool(1);
    }

    /**
     * The lazy creation is not synchronized, so concurrent first calls can create two executors.
     */
    public static PeriodicTaskScheduler getInstance() {
        if (instance == null) {
            instance = new PeriodicTaskScheduler();
        }
        return instance;
    }

    /**
     * Nothing is scheduled if the manager is not ready yet. Each call adds another repeating task,
     * starting at once, with the interval in milliseconds.
     */
    public void start(long interval) {
        if (ZmasManager.getInstance().isReady()) {
            executor.scheduleAtFixedRate(this, 0, interval, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void run() {
        // Readiness is checked again on every tick before the three steps run.
        if (ZmasManager.getInstance().isReady()) {
            PackageCache.getInstance().refreshPackages();
            CatUploader.getInstance().onTimerTick();
            LogStatusReporter.getInstance().queryPullStatus();
        }
    }
}
