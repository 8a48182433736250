/*
 * Room type converters that turn a Date into epoch milliseconds and back, keeping null as null in
 * both directions.
 */
package cn.obvatra.zhongtong.dao

import androidx.room.TypeConverter
import java.util.Date

/**
 * Stores a Date as its epoch milliseconds.
 */
class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
