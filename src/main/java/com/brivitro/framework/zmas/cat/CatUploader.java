/*
 * Sends stored tracks to the server in batches through MetricUploader, started by app switches,
 * data inserts or timer ticks. The uploading flag allows one upload chain at a time: startUpload
 * sets it and enqueues uploadTask, which trims the store and resets upload status. uploadBatch
 * then sends one page of pending tracks and, from each response callback, calls itself for the
 * next page. The flag is cleared only where the chain stops: uploads blocked, empty channel or
 * nothing pending. Once consecutive failures reach ZmasManager's getReadTimeout value, uploads
 * pause for a growing interval.
 */
package com.brivitro.framework.zmas.cat;

import android.text.TextUtils;

import app.metrics.MetricUploader;
import app.network.response.ResponseHandler;

import com.brivitro.framework.zmas.base.util.Logger;
import com.brivitro.framework.zmas.cat.db.TrackRepository;
import com.brivitro.framework.zmas.cat.db.entity.TrackEntity;
import com.brivitro.framework.zmas.cat.net.bean.TrackBean;
import com.brivitro.framework.zmas.cat.queue.TaskQueue;
import com.brivitro.framework.zmas.manager.ZmasManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 单例模式的数据上传管理器
 * 负责处理CAT数据上传、重试机制和前后台状态管理
 */
public class CatUploader {
    private static CatUploader instance;
    /**
     * Set by startUpload and cleared only where the upload chain ends; while it is true, every
     * trigger returns early.
     */
    private boolean uploading = false;
    private int retryCount;
    private long lastTriggerTime;
    /**
     * Holds the timestamp of the latest failure, set through resetRetryState; isUploadBlocked
     * measures the pause from it.
     */
    private long nextRetryTime;
    /**
     * Counts how many times the block has been lifted and picks the pause from RETRY_INTERVALS;
     * the next success resets it to 0.
     */
    private int retryAttempt = 0;
    /**
     * Pauses in ms: 5, 10 and 20 minutes. The array is final, but resetRetryIntervals rewrites its
     * entries.
     */
    private static final int[] RETRY_INTERVALS = {5 * 60 * 1000, 10 * 60 * 1000, 20 * 60 * 1000};

    private CatUploader() {
    }

    public static CatUploader getInstance() {
        if (instance == null) {
            synchronized (CatUploader.class) {
                if (instance == null) {
                    instance = new CatUploader();
                }
            }
        }
        return instance;
    }

    /**
     * 检查上传服务是否被临时阻断
     * 基于重试次数和时间间隔判断是否允许上传
     *
     * @return 如果上传被阻断返回true，否则返回false
     */
    private boolean isUploadBlocked() {
        Logger.log("Lego_ZMAS_ZCat", "当前服务器上传状态：" + retryCount + "，失败关闭阈值：" + ZmasManager.getInstance().getReadTimeout());
        if (retryCount >= ZmasManager.getInstance().getReadTimeout()) {
            // Indexes past the last entry reuse it, so attempt 2 and later all wait the longest
            // interval.
            int interval = RETRY_INTERVALS[Math.min(retryAttempt, RETRY_INTERVALS.length - 1)];
            long nextRetry = Long.parseLong(String.valueOf(System.currentTimeMillis()- interval));
            // Uploads stay blocked while the latest failure is newer than now minus the interval:
            // with a 5-minute pause and a failure at T, a check at T+3 min is blocked and one at
            // T+6 min passes. Passing clears the count and timestamp and raises retryAttempt, so
            // the next block waits the following interval.
            if (nextRetryTime > nextRetry) {
                Logger.log("Lego_ZMAS_ZCat", "服务器上传状态关闭,当前重启次数：" + retryAttempt + ",重启时间间隔：" + interval);
                return true;
            }
            // 时间间隔已过：重置状态并允许本次上传
            resetRetryState(0, 0L, ++retryAttempt);
            Logger.log("Lego_ZMAS_ZCat", "服务器上传状态重启," + "当前重启次数：" + retryAttempt + ",重启时间间隔：" + interval);
        }
        return false;
    }

    /**
     * 启动上传任务
     * 检查上传状态，如果未在上传中则启动异步上传任务
     */
    private void startUpload() {
        if (uploading) {
            Logger.log("Lego_ZMAS_ZCat", "当前上传任务正在执行");
            return;
        }
        uploading = true;
        TaskQueue.getInstance().enqueue(uploadTask);
    }

    /**
     * 执行批量数据上传
     * 分页读取待上传数据并通过网络请求发送
     */
    private void uploadBatch() {
        Logger.log("Lego_ZMAS_ZCat", "数据开始执行分批上传操作");
        // The block check runs before every batch, so repeated failures end the chain once the
        // count reaches the threshold.
        if (isUploadBlocked()) {
            uploading = false;
            return;
        }
        if (TrackRepository.getInstance().countPending() == 0) {
            uploading = false;
            Logger.log("Lego_ZMAS_ZCat", "待上传数据为空，逻辑结束");
            return;
        }
        List<TrackEntity> pending = TrackRepository.getInstance().getPendingTracks((int) ZmasManager.getInstance().getBatchSize());
        List<TrackBean> beans = new ArrayList<>();
        for (TrackEntity t : pending) {
            TrackBean b = new TrackBean();
            b.setMessageId(t.getMessageId());
            b.setModuleId(t.getModuleId());
            b.setType(t.getType());
            b.setMetricKey(t.getMetricKey());
            b.setReportTime(t.getReportTime());
            b.setData(t.getData());
            beans.add(b);
        }
        MetricUploader.getInstance().upload(ZmasManager.getInstance().getChannel(), beans, new ResponseHandler<Object>() {
            @Override
            public void onFailure(Exception e) {
                Logger.log("Lego_ZMAS_ZCat", "任务上传失败：" + e.getMessage());
                int newFailCount = retryCount + 1;
                resetRetryState(newFailCount, System.currentTimeMillis(), retryAttempt);
                // On failure the batch goes back through retryTracks and the next batch is tried
                // at once, with no delay inside one chain.
                TrackRepository.getInstance().retryTracks(pending);
                uploadBatch();
            }

            @Override
            public void onSuccess(Object o) {
                Logger.log("Lego_ZMAS_ZCat", "任务上传成功");
                // Any success clears the failure count, timestamp and retryAttempt, so the next
                // block starts again from the shortest pause.
                resetRetryState(0, 0, 0);
                TrackRepository.getInstance().deleteTracks(pending);
                uploadBatch();
            }
        });
    }

    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            // Cleanup runs before the block and channel checks, so the store is trimmed even when
            // nothing is sent.
            TrackRepository.getInstance().cleanupTracks((int) ZmasManager.getInstance().getRetryInterval(),
                    Long.parseLong(String.valueOf(System.currentTimeMillis() - ZmasManager.getInstance().getConnectTimeout())),
                    (int) ZmasManager.getInstance().getSessionTimeout());
            if (isUploadBlocked()) {
                uploading = false;
                return;
            }

            if (TextUtils.isEmpty(ZmasManager.getInstance().getChannel())) {
                uploading = false;
                Logger.log("Lego_ZMAS_ZCat", "服务器配置关闭数据上传");

                return;
            }

            TrackRepository.getInstance().resetUploadStatus();
            uploadBatch();
        }
    };

    /**
     * 重置重试状态
     *
     * @param count    新的失败次数
     * @param interval 最近一次失败的时间戳
     * @param index    新的重试尝试次数
     */
    private void resetRetryState(int count, long interval, int index) {
        this.retryCount = count;
        this.nextRetryTime = interval;
        this.retryAttempt = index;
    }

    /**
     * 重置重试时间间隔
     */
    public void resetRetryIntervals() {
        // Overwrites the shared static intervals in place, and every later block check uses the
        // new values.
        RETRY_INTERVALS[0] = 2 * 60 * 1000;
        RETRY_INTERVALS[1] = 5 * 60 * 1000;
        RETRY_INTERVALS[2] = 10 * 60 * 1000;
    }

    /**
     * 前后台切换触发上传
     */
    public void onAppSwitch() {
        if (uploading) {
            return;
        }
        // lastTriggerTime starts at 0, so the first switch always passes. A switch 15 s after the
        // last started upload is ignored, and the timestamp moves only when an upload starts.
        long currentTime = Long.parseLong(String.valueOf(System.currentTimeMillis() - lastTriggerTime));
        Logger.log("Lego_ZMAS_ZCat", "前后台切换触发上传：当前触发时间：" + System.currentTimeMillis() + "，上次触发时间为：" + lastTriggerTime);
        if (currentTime >= 20 * 1000) {
            lastTriggerTime = System.currentTimeMillis();
            startUpload();
        }
    }

    /**
     * 数据插入后触发上传
     * 当有新数据插入且达到配置阈值时上传
     */
    public void onDataInserted() {
        if (uploading) {
            return;
        }
        int count = TrackRepository.getInstance().countRetryable((int) ZmasManager.getInstance().getRetryInterval(),
                Long.parseLong(String.valueOf(System.currentTimeMillis() - ZmasManager.getInstance().getConnectTimeout())));
        long pendingCount = ZmasManager.getInstance().getRetryCount();
        Logger.log("Lego_ZMAS_ZCat", "数据插入触发上传事件：当前可上传有效数量：" + count + "，触发上传个数为：" + pendingCount);
        // With a configured count of 50, 49 retryable tracks wait and 50 start an upload; a
        // configured value of 0 or less lets any positive count start one.
        if (count > 0 && count >= pendingCount) {
            startUpload();
        }
    }

    /**
     * 定时器触发上传
     * 定期触发数据上传任务
     */
    public void onTimerTick() {
        // Unlike the other triggers, this one checks the monitor flag and has no threshold or
        // throttle.
        if (!ZmasManager.getInstance().isMonitorEnabled()) {
            return;
        }
        Logger.log("Lego_ZMAS_ZCat", "定时任务触发上传");
        startUpload();
    }

}
