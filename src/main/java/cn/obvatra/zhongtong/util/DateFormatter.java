/*
 * Formats dates in fixed patterns, using a fresh formatter on each call and the default time zone,
 * and gives the date a number of days from now.
 */
package cn.obvatra.zhongtong.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式
 */
public class DateFormatter {

    /** yyyy-MM-dd HH:mm:ss */
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /** yyyy-MM-dd */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** 几号 */
    public static String formatDay(Date date) {
        // No leading zero: the 5th gives 5 and the 15th gives 15.
        return new SimpleDateFormat("d", Locale.CHINA).format(date);
    }

    /** 今天加 days 天 */
    public static Date offsetDays(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar carries across month and year ends, so 2 days from the 30th of a 30-day month
        // is the 2nd of the next; negative days go back, and the time of day is kept.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
