/*
 * Reads and updates log-upload records, each carrying two flags: whether its log has been uploaded
 * and whether its command has. Records are inserted one at a time or in batches and selected by
 * either flag or all at once.
 */
package com.brivitro.print.console.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.brivitro.print.console.database.model.LogDataUploaded

@Dao
interface LogUploadDao {

    @Insert
    suspend fun insertLog(logDataUploaded: LogDataUploaded)

    @Insert
    suspend fun insertLogs(logDataUploaded: List<LogDataUploaded>)

    @Query("SELECT * FROM print_console_log_upload WHERE isCommandUploaded=:isCommandUploaded")
    suspend fun getLogsByCommandState(isCommandUploaded: Boolean): List<LogDataUploaded>

    @Query("SELECT * FROM print_console_log_upload WHERE isLogUploaded=:isLogUploaded")
    suspend fun getLogsByUploadState(isLogUploaded: Boolean): List<LogDataUploaded>

    @Query("SELECT * FROM print_console_log_upload")
    suspend fun getAllLogs(): List<LogDataUploaded>

    /**
     * Matches by printNo, so every row sharing that print number gets the new value; an unknown
     * printNo updates nothing.
     */
    @Query("UPDATE print_console_log_upload SET isLogUploaded= :isLogUploaded WHERE printNo = :printNo")
    suspend fun updateLogUploaded(printNo: String, isLogUploaded: Boolean)

    @Query("UPDATE print_console_log_upload SET isCommandUploaded= :isCommandUploaded WHERE printNo = :printNo")
    suspend fun updateCommandUploaded(printNo: String, isCommandUploaded: Boolean)
}
