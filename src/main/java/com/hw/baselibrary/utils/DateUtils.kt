/*
 * Converts between date strings, Date objects and epoch milliseconds with SimpleDateFormat, using
 * the device's default time zone and locale. It also builds the display strings for conference
 * times, call records and durations. Each call creates a fresh formatter, so no formatter is
 * shared across threads. Input that can't be parsed becomes null, 0 or the input itself, depending
 * on the method.
 */
package com.hw.baselibrary.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 日期工具类 (服务器时间为 GMT+08)
 */
object DateUtils {
    /**
     * FMT_YMDHM and FORMAT_DATE_TIME_TWO hold the same pattern, as do FMT_YMDHMS and
     * FORMAT_DATE_TIME_SECOND.
     */
    val FMT_YMDHM = "yyyy-MM-dd HH:mm"
    val FMT_YMDHMS = "yyyy-MM-dd HH:mm:ss"
    const val FORMAT_YYYYMMDDHHmmss = "yyyyMMddHHmmss"
    const val FORMAT_DATE_TIME_TWO = "yyyy-MM-dd HH:mm"
    const val FORMAT_DATE_TIME_SECOND = "yyyy-MM-dd HH:mm:ss"

    fun stringToDate(str: String?, format: String): Date? {
        if (str.isNullOrEmpty()) return null
        return try {
            // parse matches a prefix, so text left over after the pattern is ignored. Lenient
            // parsing also rolls out-of-range fields over instead of failing.
            SimpleDateFormat(format, Locale.getDefault()).parse(str)
        } catch (e: ParseException) {
            null
        }
    }

    fun dateToString(date: Date, format: String): String =
        SimpleDateFormat(format, Locale.getDefault()).format(date)

    fun longToString(time: Long, format: String): String = dateToString(Date(time), format)

    fun getCurrentTime(format: String): String = dateToString(Date(), format)

    /**
     * 把一个时区的时间(墙上时间)换算到另一个时区
     */
    fun convertTimezone(date: Date, from: TimeZone, to: TimeZone): Date {
        // Adds the difference between the two UTC offsets at that instant: going from UTC+8 to
        // UTC+0 subtracts 28,800,000 ms.
        val offset = to.getOffset(date.time) - from.getOffset(date.time)
        return Date(date.time + offset)
    }

    /**
     * 解析失败返回0
     */
    fun getTimeInMillis(str: String, format: String): Long = stringToDate(str, format)?.time ?: 0L

    /**
     * 服务器的开始时间(yyyy-MM-dd HH:mm:ss)显示到分钟
     */
    fun getConfShowTime(beginTime: String): String {
        // The pattern with seconds is tried first, then the one without. If neither parses, the
        // raw string is shown unchanged; a time of 09:05:30 shows as 09:05.
        val date = stringToDate(beginTime, FMT_YMDHMS) ?: stringToDate(beginTime, FMT_YMDHM) ?: return beginTime
        return dateToString(date, FMT_YMDHM)
    }

    /**
     * 预约时间规整为 yyyy-MM-dd HH:mm:ss
     */
    fun getConfBookTime(time: String): String {
        // Reformatting pads short fields: a time written 9:5:7 comes back as 09:05:07.
        val date = stringToDate(time, FMT_YMDHMS) ?: return time
        return dateToString(date, FMT_YMDHMS)
    }

    /**
     * 会议时段: 同一天 "yyyy-MM-dd HH:mm-HH:mm", 跨天两端都带日期
     */
    fun getConfTime(start: Long, end: Long): String {
        val startStr = longToString(start, FMT_YMDHM)
        // Days are compared as calendar dates in the default zone, not by 24-hour distance, so
        // 23:50 to 00:10 of the next day shows both dates.
        val sameDay = longToString(start, "yyyyMMdd") == longToString(end, "yyyyMMdd")
        return startStr + "-" + longToString(end, if (sameDay) "HH:mm" else FMT_YMDHM)
    }

    /**
     * 当前时间15分钟之后,向上对齐到15分钟整点
     */
    fun getFifteenMinuteTimeLong(): Long {
        // 900,000 ms.
        val step = 15 * 60 * 1000L
        val time = System.currentTimeMillis() + step
        val calendar = Calendar.getInstance()
        // Adding step minus 1 before the integer division rounds up to a multiple of 15 minutes
        // since the epoch. At 10:07, 10:22 rounds to 10:30; at exactly 10:00, the result is 10:15.
        // This lands on the quarter hours in zones whose offset is a whole number of quarter
        // hours.
        calendar.timeInMillis = (time + step - 1) / step * step
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    fun getFifteenMinuteTime(): String = longToString(getFifteenMinuteTimeLong(), FMT_YMDHM)

    /**
     * 秒数转 HH:mm:ss
     */
    fun longToHMSFormat(seconds: Long): String {
        // Negative seconds show as 00:00:00. Hours are not capped, so 360000 s gives 100:00:00.
        val s = if (seconds < 0) 0 else seconds
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
    }

    /**
     * 通话记录时间: 今天只显示时分, 否则显示日期(详情带年份)
     */
    fun getMsgItemTime(time: Long, isDetail: Boolean): String {
        // Compared with the current day in the default zone, so yesterday at 23:59 is shown with
        // its date.
        val today = getCurrentTime("yyyyMMdd") == longToString(time, "yyyyMMdd")
        return when {
            today -> longToString(time, "HH:mm")
            isDetail -> longToString(time, FMT_YMDHM)
            else -> longToString(time, "MM-dd HH:mm")
        }
    }

    /**
     * yyyy-MM-dd HH:mm 的时间是否已经过去
     */
    fun hasPast(time: String): Boolean = getTimeInMillis(time, FMT_YMDHM) < System.currentTimeMillis()
}
