/*
 * Stores and looks up console configuration per ISV code; insertConfig replaces a row with the
 * same primary key, and getConfig returns null when none matches.
 */
package com.brivitro.print.console.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brivitro.print.console.database.model.ConsoleConfig

@Dao
interface ConsoleConfigDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertConfig(consoleConfig: ConsoleConfig)


    @Query("SELECT * FROM print_console_config where isvCode = :isvCode")
    suspend fun getConfig(isvCode: String): ConsoleConfig?

}
