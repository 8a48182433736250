/*
 * Room row in print_console_isv whose only column, isvCode, is the primary key.
 */
package com.brivitro.print.console.database.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "print_console_isv")
data class IsvCode(@PrimaryKey var isvCode: String)
