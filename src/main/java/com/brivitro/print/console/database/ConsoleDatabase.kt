/*
 * Declares the Room database for ISV codes, the current ISV, templates and per-ISV configuration,
 * and exposes one lazily built instance. Callers reach tables through the two DAO getters on that
 * instance, and the database is opened on first access with the context from AppContextHolder, so
 * that holder must be ready before then.
 */
package com.brivitro.print.console.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.brivitro.print.console.database.dao.ConsoleConfigDao
import com.brivitro.print.console.database.dao.ConsoleDao
import com.brivitro.print.console.database.model.ConsoleConfig
import com.brivitro.print.console.database.model.ConsoleTemplate
import com.brivitro.print.console.database.model.CurrentIsvCode
import com.brivitro.print.console.database.model.IsvCode
import com.brivitro.print.core.ext.AppContextHolder

/**
 * Because the builder falls back to destructive migration, raising this version without a
 * Migration drops and recreates all tables.
 */
@Database(
    entities = [
        IsvCode::class,
        CurrentIsvCode::class,
        ConsoleTemplate::class,
        ConsoleConfig::class
    ], version = 3, exportSchema = false
)
abstract class ConsoleDatabase : RoomDatabase() {

    abstract fun getConsoleDao(): ConsoleDao
    abstract fun getConfigDao(): ConsoleConfigDao

    companion object {

        /**
         * 字段：数据库管理类的实例
         */
        @JvmStatic
        val instance: ConsoleDatabase by lazy {
            // The lazy delegate is synchronized by default, so concurrent first reads still build
            // a single instance.
            Room.databaseBuilder(
                AppContextHolder.getContext(),
                ConsoleDatabase::class.java,
                DatabaseNames.DATABASE_NAME
            ).setJournalMode(JournalMode.TRUNCATE)
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
