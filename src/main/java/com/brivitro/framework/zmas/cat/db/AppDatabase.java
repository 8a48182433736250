/*
 * Provides a single process-wide Room database holding the track table and hands out its TrackDao.
 * getInstance builds it lazily on first call from the application context, and MIGRATION_1_2 moves
 * a version-1 file to the current schema.
 */
package com.brivitro.framework.zmas.cat.db;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.brivitro.framework.zmas.app.AppContext;
import com.brivitro.framework.zmas.cat.db.dao.TrackDao;
import com.brivitro.framework.zmas.cat.db.entity.TrackEntity;

@Database(entities = {TrackEntity.class}, version = 2, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // Volatile so the double-checked locking in getInstance publishes a fully built database to
    // other threads.
    private static volatile AppDatabase INSTANCE;

    public abstract TrackDao trackDao();

    // Only the first caller to see INSTANCE null inside the lock builds the database; the
    // destructive fallback applies only to version jumps that have no registered migration.
    public static AppDatabase getInstance() {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(AppContext.getInstance().getApplication(),
                            AppDatabase.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration()//配置了这个，如果没有Migration，在Update的时候，会删表再重建表
                            .allowMainThreadQueries() //可以在主线程中进行数据库操作
                            .addMigrations(MIGRATION_1_2)//如果更新表的架构，那么就需要模拟原始的架构和达到最终架构的sql
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    private static final String DATABASE_NAME = "zto_framework_tracking.db";

    // Room runs this when opening a version-1 file: it empties track before adding reTryCount as a
    // non-null column defaulting to 0, so no old rows survive the upgrade.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("DELETE FROM track");
            database.execSQL("ALTER TABLE track ADD reTryCount INTEGER Default 0 not null");
        }
    };
}
