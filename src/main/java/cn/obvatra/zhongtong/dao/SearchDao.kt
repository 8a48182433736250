/*
 * Stores searched waybill numbers in the search table as a recent-history list. saveWaybill and
 * deleteAndList each make one write and then call trimHistory, all inside a single Room
 * transaction, so callers get the list as it stands after their change. Reads are ordered by time
 * descending, so the newest entry comes first and the oldest comes last.
 */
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
    fun insert(entry: SearchChildEntity)

    @Update
    fun updateEntry(entry: SearchChildEntity)

    @Delete
    fun delete(entry: SearchChildEntity)

    @Query("select * from search order by time DESC")
    fun queryAll(): List<SearchChildEntity>

    @Query("select * from search where waybill = :waybill")
    fun searchByWaybill(waybill: String): SearchChildEntity?

    @Query("delete from search")
    fun deleteAll()

    @Query("delete from search")
    fun clear()

    /**
     * 新增一个单号并返回最新的历史记录
     */
    @Transaction
    fun saveWaybill(waybill: String?): List<SearchChildEntity> {
        // A null or blank waybill skips the write, but the history is still trimmed and returned.
        if (!waybill.isNullOrBlank()) {
            val entry = SearchChildEntity(waybill, time = Date())
            val oldEntry = searchByWaybill(waybill)
            if (oldEntry == null) {
                insert(entry)
            } else {
                // Room matches the row by its primary key, and the new time moves an existing
                // waybill to the top rather than inserting it again.
                updateEntry(entry)
            }
        }
        return trimHistory()
    }

    /**
     * 删除一个单号并返回最新的历史记录
     */
    @Transaction
    fun deleteAndList(entry: SearchChildEntity): List<SearchChildEntity> {
        delete(entry)
        return trimHistory()
    }

    /**
     * 超过10条历史记录时删除最旧的一条，返回删除前查询到的历史记录
     */
    private fun trimHistory(): List<SearchChildEntity> {
        val allList = queryAll()
        if (allList.size > 10) {
            // Each call removes at most one row: the last one in time-descending order, which is
            // the oldest.
            delete(allList.last())
        }
        return allList
    }
}
