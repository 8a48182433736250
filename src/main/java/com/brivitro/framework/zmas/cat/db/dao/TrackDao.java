/*
 * Declares the Room operations on the track table: entity insert, delete and update by key, plus
 * SQL that selects and counts rows by upload status, retry count and report time, and prunes old
 * rows.
 */
package com.brivitro.framework.zmas.cat.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.brivitro.framework.zmas.cat.db.entity.TrackEntity;

import java.util.List;

@Dao
public interface TrackDao {

    /**
     * @description 插入数据
     *
     * @param track
     */
    @Insert
    void insert(TrackEntity track);

    /**
     * @description 删除数据
     *
     * @param tracks
     */
    @Delete
    void delete(TrackEntity... tracks);

    /**
     * Matches each entity by its id and rewrites every column of that row.
     */
    @Update
    void update(TrackEntity... tracks);

    /**
     * @description 查询全部数据
     *
     */
    @Query("SELECT * FROM track")
    List<TrackEntity> getAll();

    /**
     * @description 查询 upLoadStatus 为 1 的数据，最多 count 条
     *
     */
    @Query("SELECT * FROM track WHERE upLoadStatus == 1 limit :count")
    List<TrackEntity> getPendingTracks(int count);

    @Query("SELECT COUNT(id) FROM track WHERE reTryCount < :retryCount and reportTime > :validTime")
    int countRetryable(int retryCount, long validTime);

    @Query("SELECT COUNT(id) FROM track WHERE upLoadStatus == 1")
    int countPending();

    /**
     * Rows whose upLoadStatus equals fromStatus are set to toStatus; TrackRepository passes 0 then
     * 1.
     */
    @Query("UPDATE track SET upLoadStatus = :toStatus WHERE upLoadStatus = :fromStatus")
    void updateUploadStatus(int fromStatus, int toStatus);

    /**
     * Deletes rows that reached the retry limit or are older than validTime; either condition is
     * enough.
     */
    @Query("DELETE FROM track WHERE reTryCount >= :retryCount or reportTime < :validTime")
    void deleteExpired(int retryCount, long validTime);

    // 按 id 倒序取第 count 条记录的 id，没有则为 0
    @Query("SELECT id FROM track order by id desc limit :count - 1,1")
    int findCutoffId(int count);

    @Query("DELETE FROM track WHERE id < :deleteId")
    void deleteBeforeId(int deleteId);

}
