/*
 * Room row keyed by isvCode, so each code is stored at most once.
 */
package com.brivitro.print.console.database.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "print_console_isv_current")
data class CurrentIsvCode(@PrimaryKey var isvCode: String)
