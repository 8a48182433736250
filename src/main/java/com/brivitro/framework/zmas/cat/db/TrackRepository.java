/*
 * Wraps TrackDao behind a singleton so callers record, read, retry and prune track rows without
 * touching Room. Each method fetches the database through AppDatabase.getInstance, so the first
 * repository call also opens it. addTrack stores rows with upload status 0, and getPendingTracks
 * returns them only after resetUploadStatus moves status 0 to 1; retryTracks puts rows back to 0
 * and bumps their send count.
 */
package com.brivitro.framework.zmas.cat.db;

import com.brivitro.framework.zmas.base.util.IdUtil;
import com.brivitro.framework.zmas.cat.CatTracker;
import com.brivitro.framework.zmas.cat.CatUploader;
import com.brivitro.framework.zmas.cat.db.entity.TrackEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackRepository {

    private static TrackRepository INSTANCE;

    public static TrackRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (TrackRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TrackRepository();
                }
            }
        }
        return INSTANCE;
    }

    public void deleteTracks(List<TrackEntity> list) {
        AppDatabase.getInstance().trackDao().delete(list.toArray(new TrackEntity[list.size()]));
    }

    public void addTrack(String moduleId, String type, String metricKey, Map<String, Object> data) {

        TrackEntity track = new TrackEntity();
        long currentTime = System.currentTimeMillis();
        // Yields 100 to 999: Math.random() * 900 lies in [0, 900), the cast truncates to 0..899,
        // then 100 is added.
        int randomNumber = (int) (Math.random() * 900) + 100;

        // Joins page, id, whole hours since the epoch and the random suffix with dashes; a
        // currentTime of 7,200,000 ms gives hour 2.
        track.setMessageId(CatTracker.getInstance().getCurrentPage() + "-" + IdUtil.getId() + "-" + (currentTime / (1000 * 60 * 60)) + "-" + randomNumber);
        track.setModuleId(moduleId);
        track.setType(type);
        track.setMetricKey(metricKey);
        track.setReportTime(currentTime);
        track.setData(data);
        track.setUploadStatus(0);
        track.setSendCount(0);
        AppDatabase.getInstance().trackDao().insert(track);
        // Called after insert returns, so the row is already committed when the uploader is
        // notified.
        CatUploader.getInstance().onDataInserted();
    }

    public List<TrackEntity> getAllTracks() {
        return AppDatabase.getInstance().trackDao().getAll();
    }

    @SuppressWarnings("unchecked")
    public List<TrackEntity> getPendingTracks(int count) {
        // Returns a fresh list, empty when the DAO yields null or nothing, so callers may modify
        // it.
        List<TrackEntity> recordList = new ArrayList();
        List<TrackEntity> list = AppDatabase.getInstance().trackDao().getPendingTracks(count);
        if (list != null && !list.isEmpty()) {
            recordList.addAll(list);
        }
        return recordList;
    }

    public int countRetryable(int maxRetries, long validTimestamp) {
        return AppDatabase.getInstance().trackDao().countRetryable(maxRetries, validTimestamp);
    }

    public int countPending() {
        return AppDatabase.getInstance().trackDao().countPending();
    }

    public void updateTracks(TrackEntity... tracks) {
        AppDatabase.getInstance().trackDao().update(tracks);
    }

    public void retryTracks(List<TrackEntity> tracks) {
        for (TrackEntity track : tracks) {
            track.setUploadStatus(0);
            // sendCount is persisted in the reTryCount column, which countRetryable and
            // deleteExpired compare against the retry limit.
            track.setSendCount(track.getSendCount() + 1);
        }
        AppDatabase.getInstance().trackDao().update(tracks.toArray(new TrackEntity[tracks.size()]));
    }

    public void resetUploadStatus() {
        AppDatabase.getInstance().trackDao().updateUploadStatus(0, 1);
    }

    public void cleanupTracks(int maxRetries, long validTimestamp, int keepCount) {
        // Expired rows go first, so the cutoff counts only surviving rows. Example: ids 1 to 10
        // and keepCount 3 give cutoff 8, and deleting ids below 8 keeps 8, 9 and 10.
        AppDatabase.getInstance().trackDao().deleteExpired(maxRetries, validTimestamp);
        int cutoffId = AppDatabase.getInstance().trackDao().findCutoffId(keepCount);
        // findCutoffId returns 0 when fewer than keepCount rows remain, and then nothing is
        // trimmed.
        if (cutoffId > 0) {
            AppDatabase.getInstance().trackDao().deleteBeforeId(cutoffId);
        }
    }

    private TrackRepository() {

    }
}
