/*
 * Static helpers that read the clock, format and parse dates in the default locale and time zone,
 * and trim timestamps to whole seconds or to local midnight.
 */
package com.selberen.library_common.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.JvmStatic

class TimeUtil {

    companion object {

        /**
         * 当前时间，毫秒
         */
        @JvmStatic
        fun getCurrentTime(): Long {
            return System.currentTimeMillis()
        }

        @JvmStatic
        fun formatTime(timeStamp: Long, pattern: String): String {
            // A new SimpleDateFormat is built on every call, and the Long is formatted as
            // milliseconds since the epoch.
            return SimpleDateFormat(pattern, Locale.getDefault()).format(timeStamp)
        }

        /**
         * 毫秒时间戳转 yyyy-MM-dd
         */
        @JvmStatic
        fun formatTimeYYYYMMDD(timeStamp: Long): String {
            return formatTime(timeStamp, "yyyy-MM-dd")
        }

        /**
         * 日期字符串转毫秒时间戳，解析失败返回 -1
         */
        @JvmStatic
        fun dateString2Stamp(date: String, pattern: String = "yyyy-MM-dd HH:mm"): Long {
            return try {
                // Any parse failure, including text that does not match the pattern, lands in the
                // catch and yields -1.
                SimpleDateFormat(pattern, Locale.getDefault()).parse(date)!!.time
            } catch (e: Exception) {
                -1
            }
        }

        /**
         * 去掉毫秒，保留到整秒
         */
        @JvmStatic
        fun excludeMillisSecond(timeStamp: Long): Long {
            // Integer division drops the sub-second part: 1234567 becomes 1234 and then 1234000.
            return timeStamp / 1000 * 1000
        }

        /**
         * 今天零点的时间戳，秒
         */
        @JvmStatic
        fun getTodayZeroTimeStamp(): Long {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = getCurrentTime()
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis / 1000
        }
    }
}
