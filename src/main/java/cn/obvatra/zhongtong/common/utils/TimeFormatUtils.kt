package cn.obvatra.zhongtong.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeFormatUtils {
    /**
     * 格式化时间戳为字符串
     * @param timestamp 时间戳
     * @return 格式化后的字符串
     */
    @JvmStatic
    fun formatDateTime(timestamp: Long): String {
        // Uses a new formatter on each call, which keeps calls independent across threads. It uses
        // the default locale and time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return sdf.format(Date(timestamp))
    }
    
    /**
     * 格式化时间戳为字符串
     * @param timestamp 时间戳
     * @param pattern 时间格式模式，如 "yyyy-MM-dd HH:mm:ss"
     * @return 格式化后的字符串
     */
    @JvmStatic
    fun formatDateTimeWithPattern(timestamp: Long, pattern: String): String {
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        return sdf.format(Date(timestamp))
    }
    
    /**
     * 格式化时间戳为时间字符串
     * @param timestamp 时间戳
     * @return 格式化后的时间字符串，如 "14:30:00"
     */
    @JvmStatic
    fun formatTime(timestamp: Long): String {
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        return sdf.format(Date(timestamp))
    }
    
    /**
     * 获取今天0点的时间戳
     * @return 今天0点的时间戳
     */
    @JvmStatic
    fun getTodayStartTime(): Long {
        val now = System.currentTimeMillis()
        val oneDay = 24 * 60 * 60 * 1000L
        val offset = TimeZone.getDefault().rawOffset
        // Shifts to local time, drops to the start of that day, then shifts back. For UTC+8
        // (offset 28,800,000) and now = 100,800,000: 129,600,000 → 86,400,000 → 57,600,000.
        return (now + offset) / oneDay * oneDay - offset
    }
}
