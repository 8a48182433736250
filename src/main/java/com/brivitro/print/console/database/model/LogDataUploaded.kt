/*
 * Tracks, for each printNo (the primary key), whether its log and command were uploaded; both
 * flags default to false.
 */
package com.brivitro.print.console.database.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "print_console_log_upload")
data class LogDataUploaded(@PrimaryKey val printNo: String,
                           val isLogUploaded: Boolean = false,
                           val isCommandUploaded: Boolean = false)
