/*
 * Room entity for the search table, keyed by title stored in column waybill, with an optional time
 * stored through Converters.
 */
package cn.obvatra.zhongtong.module.query.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import cn.obvatra.zhongtong.dao.Converters
import java.io.Serializable
import java.util.Date

@Entity(tableName = "search")
@TypeConverters(value = [Converters::class])
data class SearchChildEntity(
    @PrimaryKey
    @ColumnInfo(name = "waybill")
    var title: String,
    @Ignore
    var showClose: Boolean = true,
    @ColumnInfo(name = "time")
    var time: Date? = null
): Serializable{
    /**
     * No-argument constructor yields an empty title, showClose true and a null time.
     */
    constructor() : this("")
}
