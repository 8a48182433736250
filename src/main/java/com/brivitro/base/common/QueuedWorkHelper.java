/*
 * Uses reflection to reach the platform's android.app.QueuedWork class and discards the work
 * finishers it has queued. The static queue reference is looked up once, on the first
 * clearPendingWork call, and kept in pendingWorkFinishers for later calls.
 */
package com.brivitro.base.common;

import com.apkfuns.logutils.LogUtils;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Empties the pending work finishers of android.app.QueuedWork, looked up once by reflection.
 */
public class QueuedWorkHelper {
    /**
     * Set after the first lookup whether it succeeded or not, so a failed lookup is not retried
     * and the queue stays null.
     */
    private static boolean queuedWorkHooked;
    private static String queuedWorkClassName = "android.app.QueuedWork";
    private static String pendingFinishersFieldName = "sPendingWorkFinishers";

    private static ConcurrentLinkedQueue<Runnable> pendingWorkFinishers;

    /**
     * Clears whatever finishers are queued at the time of the call; the tag is only passed to
     * LogUtils.d first.
     */
    public static void clearPendingWork(String tag) {
        LogUtils.d(tag);
        if (queuedWorkHooked == false) {
            resolvePendingWorkQueue();
            queuedWorkHooked = true;
        }
        // Null when reflection failed, in which case the call only logs.
        if (pendingWorkFinishers != null) {
            pendingWorkFinishers.clear();
        }
    }

    private static void resolvePendingWorkQueue() {
        try {
            Class<?> queuedWorkClazz = Class.forName(queuedWorkClassName);
            Field sPendingWorkFinishersField = queuedWorkClazz.getDeclaredField(pendingFinishersFieldName);
            sPendingWorkFinishersField.setAccessible(true);
            // The null receiver works because the field is static; a value that is not a
            // ConcurrentLinkedQueue throws ClassCastException, which the Throwable catch absorbs.
            pendingWorkFinishers = (ConcurrentLinkedQueue<Runnable>) sPendingWorkFinishersField.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
