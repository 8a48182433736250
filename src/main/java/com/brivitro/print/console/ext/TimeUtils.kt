/*
 * Lists the local-midnight timestamps of the last days calendar days, oldest first and ending with
 * today.
 */
package com.brivitro.print.console.ext

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 获取最近days天的时间戳
 */
fun getRecentDates(days: Int): List<Long> {
  val dates = mutableListOf<Long>()
  val startCal = Calendar.getInstance()
  val start = Calendar.getInstance().apply {
    // Steps back days - 1 so that today is included: days = 3 on the 10th gives the 8th, 9th and
    // 10th. Zero or negative days start after now and give an empty list.
    add(Calendar.DATE, -days + 1)
  }
  startCal.time = start.time
  var startTimeMillis = startCal.timeInMillis

  val endCal = Calendar.getInstance()
  endCal.time = Date()
  val endTimeMillis = endCal.timeInMillis

  while (startTimeMillis <= endTimeMillis) {
    val date = Date(startTimeMillis)
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val dateInString = sdf.format(date)
    // Formatting to a date string and parsing it back cuts the time down to midnight in the
    // default time zone.
    val dateInLong = sdf.parse(dateInString)!!.time
    dates.add(dateInLong)
    // Each step adds 24 hours from the current time of day, so the loop ends once it passes now.
    startTimeMillis += 24 * 60 * 60 * 1000
  }
  return dates
}
