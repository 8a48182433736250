/*
 * Turns a millisecond total into localized text, choosing seconds, minutes and seconds, hours and
 * minutes, or days and hours by magnitude. Some characters are shrunk to half size at fixed
 * offsets: the last one or two characters and, in the compound forms, those right after the first
 * number.
 */
package com.brivitro.framework.zmas.base.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.brivitro.framework.zmas.R;

public class TotalTimeFormatter {
    /**
     * These are derived millisecond units; one day is 86,400,000 ms.
     */
    public static final long MILLIS_PER_SECOND = 1000;
    public static final long MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    public static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    public static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

    public static SpannableString formatTotalTime(Context context, long totalMillis) {
        // Zero uses the default resource string, with its last character at half size.
        if (totalMillis == 0) {
            RelativeSizeSpan sMillis = new RelativeSizeSpan(0.5f);
            SpannableString str = new SpannableString(context.getString(R.string.zmas_sdk_network_summary_total_time_default));
            str.setSpan(sMillis, str.length() - 1, str.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return str;
        }

        SpannableString str;
        RelativeSizeSpan sMillis = null;
        // Negative totals also land here; whole seconds are truncated, so 59,999 ms shows 59.
        if (totalMillis < MILLIS_PER_SECOND * 100) { // < 100s, 显示*秒
            sMillis = new RelativeSizeSpan(0.5f);
            str = new SpannableString(context.getString(
                    R.string.zmas_sdk_network_summary_total_time_second, (totalMillis / MILLIS_PER_SECOND)));
            str.setSpan(sMillis, str.length() - 1, str.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (totalMillis < MILLIS_PER_MINUTE * 100) { // < 100分钟, 显示*分*秒
            // This branch covers 100,000 ms up to just under 6,000,000 ms; 125,000 ms gives minute
            // 2 and second 5.
            long minute = totalMillis / MILLIS_PER_MINUTE;
            long second = (totalMillis % MILLIS_PER_MINUTE) / MILLIS_PER_SECOND;
            str = new SpannableString(context.getString(
                    R.string.zmas_sdk_network_summary_total_time_minute, minute, second));
            sMillis = new RelativeSizeSpan(0.5f);
            // The first span starts right after the minute digits and covers one character, so its
            // offset follows the number's length: two digits put it at index 2.
            str.setSpan(sMillis, String.valueOf(minute).length(),
                    String.valueOf(minute).length() + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            sMillis = new RelativeSizeSpan(0.5f);
            str.setSpan(sMillis, str.length() - 1, str.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (totalMillis < 100 * MILLIS_PER_MINUTE * 60) { // < 100小时，显示*小时*分
            // This branch runs from 100 minutes to under 100 hours; 7,260,000 ms gives hour 2 and
            // minute 1, and its first span covers two characters after the hour digits.
            long hour = totalMillis / MILLIS_PER_HOUR;
            long minute = (totalMillis % MILLIS_PER_HOUR) / MILLIS_PER_MINUTE;
            str = new SpannableString(context.getString(
                    R.string.zmas_sdk_network_summary_total_time_hour, hour, minute));
            sMillis = new RelativeSizeSpan(0.5f);
            str.setSpan(sMillis, String.valueOf(hour).length(),
                    String.valueOf(hour).length() + 2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            sMillis = new RelativeSizeSpan(0.5f);
            str.setSpan(sMillis, str.length() - 1, str.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {          // >= 100小时，显示*天*小时
            // 100 hours is 360,000,000 ms and gives day 4 and hour 4; here the trailing span
            // covers the last two characters rather than one.
            long day = totalMillis / MILLIS_PER_DAY;
            long hour = (totalMillis % MILLIS_PER_DAY) / MILLIS_PER_HOUR;
            str = new SpannableString(context.getString(
                    R.string.zmas_sdk_network_summary_total_time_day, day, hour));
            sMillis = new RelativeSizeSpan(0.5f);
            str.setSpan(sMillis, String.valueOf(day).length(),
                    String.valueOf(day).length() + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            sMillis = new RelativeSizeSpan(0.5f);
            str.setSpan(sMillis, str.length() - 2, str.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return str;
    }
}
