/*
 * Builds Room databases for log-upload records, each in its own file named with a caller-supplied
 * time. createDatabase asks databaseDir for a directory, which prefers internal storage over
 * external storage and records which was chosen in loggingEnabled. The databasePath and
 * externalDatabasePath getters only report directories that already exist, returning null
 * otherwise or on any exception.
 */
package com.brivitro.print.console.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.brivitro.print.console.database.dao.LogUploadDao
import com.brivitro.print.console.database.model.LogDataUploaded
import com.brivitro.print.console.ext.createPath
import com.brivitro.print.console.ext.hasEnoughExternalSpace
import com.brivitro.print.console.ext.hasEnoughInternalSpace
import com.brivitro.print.core.ext.AppContextHolder
import java.io.File

@Database(entities = [LogDataUploaded::class], version = 1, exportSchema = false)
abstract class ConsoleLogDatabase : RoomDatabase() {
    abstract fun getLogDao(): LogUploadDao

    companion object {
        /**
         * Null until databaseDir is first read, then true after internal storage is chosen and
         * false after external; it stays unchanged when neither has space.
         */
        var loggingEnabled: Boolean? = null
        val databasePath: String?
            @Suppress("unused")
            get() = try {
                // getFileStreamPath resolves a name inside the app's private files directory; the
                // path is returned only if that entry already exists.
                val filesDir: File? = AppContextHolder.getContext()
                    .getFileStreamPath(DatabaseNames.DATABASE_DIR_NAME)
                filesDir?.let {
                    if (it.exists()) it.absolutePath else null
                }
            } catch (e: Exception) {
                null
            }

        @Suppress("unused")
        val externalDatabasePath: String?
            get() {
                try {
                    val externalFilesDir: File? = AppContextHolder.getContext()
                        .getExternalFilesDir(DatabaseNames.DATABASE_DIR_NAME)
                    if (externalFilesDir != null) {
                        if (externalFilesDir.exists()) {
                            return externalFilesDir.absolutePath
                        }
                    }
                } catch (ignored: Exception) {

                }
                return null
            }


        @Suppress("unused")
        val databaseDir: String?
            get() {
                // Internal storage is checked first, so external storage is used only when
                // internal space is insufficient.
                return when {
                    hasEnoughInternalSpace() -> {
                        loggingEnabled = true
                        DatabaseNames.DATABASE_DIR_NAME.createPath()
                    }
                    hasEnoughExternalSpace() -> {
                        loggingEnabled = false
                        val externalFilesDir: File? = AppContextHolder.getContext()
                            .getExternalFilesDir(DatabaseNames.DATABASE_DIR_NAME)
                        if (externalFilesDir != null) {
                            if (!externalFilesDir.exists()) {
                                // Creates the directory when missing so Room can open a file
                                // beneath it.
                                externalFilesDir.mkdirs()
                            }
                            externalFilesDir.absolutePath
                        } else {
                            null
                        }
                    }
                    else -> {
                        null
                    }
                }
            }

        fun createDatabase(time: Long): ConsoleLogDatabase? {
            // databaseDir is a getter, so it runs twice here, once for the check and again for the
            // name, each time repeating the space checks and setting loggingEnabled.
            return if (databaseDir.isNullOrBlank()) {
                null
            } else {
                // For time 42 the file is the chosen directory plus separator plus PrintConsole42,
                // so each distinct time opens a separate database file.
                Room.databaseBuilder(
                    AppContextHolder.getContext(),
                    ConsoleLogDatabase::class.java,
                    "${databaseDir}${File.separator}${DatabaseNames.DATABASE_NAME}${time}"
                ).build()
            }
        }
    }
}
