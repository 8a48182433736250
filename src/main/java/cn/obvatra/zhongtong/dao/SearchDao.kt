package cn.obvatra.zhongtong.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import cn.obvatra.zhongtong.module.query.model.SearchChildEntity
import java.util.Date

@Dao
interface SearchDao {
    @Insert
    fun insertEntry(entry: SearchChildEntity)

    @Update
    fun updateEntry(entry: SearchChildEntity)

    @Delete
    fun deleteEntry(entry: SearchChildEntity)

    @Query("select * from search order by time DESC")
    fun getAllByTimeDesc(): List<SearchChildEntity>

    @Query("select * from search where waybill = :waybill")
    fun findByWaybill(waybill: String): SearchChildEntity?

    @Query("delete from search")
    fun deleteAll()

    /**
     * 新增一个单号并返回最新的历史记录
     */
    @Transaction
    fun saveWaybill(waybill: String?): List<SearchChildEntity> {
        if (!waybill.isNullOrBlank()) {
            val entry = SearchChildEntity(waybill, time = Date())
            val oldEntry = findByWaybill(waybill)
            if (oldEntry == null) {
                // A waybill not yet stored becomes a new row stamped with the current time.
                insertEntry(entry)
            } else {
                // An existing waybill is overwritten with a fresh time, which moves it to the top
                // of the time-descending history.
                updateEntry(entry)
            }
        }
        // Runs even for a null or blank waybill, so the caller always gets the history back.
        return trimHistory()
    }

    /**
     * 删除一个单号并返回最新的历史记录
     */
    @Transaction
    fun deleteAndList(entry: SearchChildEntity): List<SearchChildEntity> {
        deleteEntry(entry)
        return trimHistory()
    }

    /**
     * 超过10条历史记录时删除最旧的一条，返回删除前查询到的历史记录
     */
    private fun trimHistory(): List<SearchChildEntity> {
        val allList = getAllByTimeDesc()
        if (allList.size > 10) {
            // Only the single oldest row goes per call, so with 12 rows one call leaves 11.
            deleteEntry(allList.last())
        }
        // Returns the list read before trimming, so it can still hold the row just deleted.
        return allList
    }
}
