/*
 * Holds the app's single Room database, zto.db, which contains the search table. It is created
 * lazily on first access through instance or getDatabase.
 */
package cn.obvatra.zhongtong.dao

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import cn.obvatra.zhongtong.module.query.model.SearchChildEntity
import com.brivitro.base.common.BaseApplication
import java.util.concurrent.Executors

@Database(entities = [SearchChildEntity::class], version = 1, exportSchema = false)
abstract class ZtoDatabase : RoomDatabase() {

    abstract fun searchDao(): SearchDao

    val searchDao: SearchDao
        get() = searchDao()

    companion object {
        private const val databaseName = "zto.db"

        @JvmStatic
        val instance: ZtoDatabase by lazy {
            Room.databaseBuilder(BaseApplication.context, ZtoDatabase::class.java, databaseName)
                .setQueryExecutor(Executors.newSingleThreadExecutor())
                .setTransactionExecutor(Executors.newSingleThreadExecutor())
                .build()
        }

        @JvmStatic
        fun getDatabase() = instance
    }
}
