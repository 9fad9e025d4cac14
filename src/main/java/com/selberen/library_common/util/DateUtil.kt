/*
 * Parses, builds and compares eight-digit year-month-day strings, converts between Date, Calendar
 * and epoch milliseconds, and reads calendar fields of a given instant or of the current time.
 * Every function sits in the companion object with @JvmStatic, so Java callers reach them as plain
 * static methods on DateUtil. The string parsers catch their own exceptions, print the stack trace
 * and return a sentinel (0, an empty array, null or -2) instead of throwing. Calendars come from
 * Calendar.getInstance, so fields follow the default time zone and locale. The "current" helpers
 * take the instant from TimeUtil.getCurrentTime, and the only shared state is the offset cached by
 * calcZoneOffset.
 */
package com.selberen.library_common.util

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class DateUtil {

    companion object {

        /**
         * Filled on the first call to calcZoneOffset and reused by every later call, so a change
         * of the default time zone after that call is not picked up.
         */
        private var mRawOffset: Int? = null

        /**
         * 从 yyyyMMdd 字符串中取年，失败返回0
         */
        @JvmStatic
        fun getYear(ymd: String) : Int {
            try {
                // The length is not checked, so "2024" alone gives 2024; a string shorter than 4
                // characters or a non-digit such as "20a4" throws, is caught, and yields 0.
                return ymd.substring(0, 4).toInt()
            }
            catch (e : Exception) {
                e.printStackTrace()
            }
            return 0
        }

        /**
         * 从 yyyyMMdd 字符串中取月，失败返回0
         */
        @JvmStatic
        fun getMonth(ymd: String) : Int {
            try {
                // Leading zeros parse, so "20240315" gives 3; input shorter than 6 characters
                // falls to the catch and returns 0.
                return ymd.substring(4, 6).toInt()
            }
            catch (e : Exception) {
                e.printStackTrace()
            }
            return 0
        }

        /**
         * 从 yyyyMMdd 字符串中取日，失败返回0
         */
        @JvmStatic
        fun getDay(ymd: String) : Int {
            try {
                // For "20240315" this gives 15; the string is not trimmed, so a leading space
                // shifts every index.
                return ymd.substring(6, 8).toInt()
            }
            catch (e : Exception) {
                e.printStackTrace()
            }
            return 0
        }

        @JvmStatic
        fun getYear(date: Date) : Int {
            // getInstance uses the default time zone, so the year, month or day read from a Date
            // is the one in that zone, and an instant near midnight can land on different dates in
            // different zones.
            val calendar = Calendar.getInstance()
            calendar.time = date
            return getYear(calendar)
        }

        @JvmStatic
        fun getMonth(date: Date) : Int {
            val calendar = Calendar.getInstance()
            calendar.time = date
            return getMonth(calendar)
        }

        @JvmStatic
        fun getDay(date: Date) : Int {
            val calendar = Calendar.getInstance()
            calendar.time = date
            return getDay(calendar)
        }

        @JvmStatic
        fun getHour(date: Date) : Int {
            val calendar = Calendar.getInstance()
            calendar.time = date
            // HOUR_OF_DAY runs 0 to 23, so 3 p.m. is 15.
            return calendar.get(Calendar.HOUR_OF_DAY)
        }

        @JvmStatic
        fun getMinute(date: Date) : Int {
            val calendar = Calendar.getInstance()
            calendar.time = date
            return calendar.get(Calendar.MINUTE)
        }

        @JvmStatic
        fun getSecond(date: Date) : Int {
            val calendar = Calendar.getInstance()
            calendar.time = date
            return calendar.get(Calendar.SECOND)
        }

        @JvmStatic
        fun getYear(calendar: Calendar) : Int {
            return calendar.get(Calendar.YEAR)
        }

        @JvmStatic
        fun getMonth(calendar: Calendar) : Int {
            // Calendar.MONTH counts from 0 (January is 0), so adding 1 gives 1 to 12, the same
            // numbering the string parsers return.
            return calendar.get(Calendar.MONTH) + 1
        }

        @JvmStatic
        fun getDay(calendar: Calendar) : Int {
            return calendar.get(Calendar.DAY_OF_MONTH)
        }

        @JvmStatic
        fun getHour(calendar: Calendar) : Int {
            return calendar.get(Calendar.HOUR_OF_DAY)
        }

        @JvmStatic
        fun getMinute(calendar: Calendar) : Int {
            return calendar.get(Calendar.MINUTE)
        }


        @JvmStatic
        fun timeStamp2Calendar(timestamp: Long): Calendar {
            val calendar = Calendar.getInstance()
            // The timestamp is epoch milliseconds; the Calendar reads it in the default zone.
            calendar.timeInMillis = timestamp
            return calendar
        }


        /**
         * yyyyMMdd 字符串转为 [年, 月, 日]，失败返回空数组
         */
        @JvmStatic
        fun yearMonthDayStrGetIntArray(ymd: String) : IntArray {

            // Only a trimmed length of 8 passes; the values are not range-checked, so "20241399"
            // returns [2024, 13, 99].
            if(ymd.trim().length != 8)
                return intArrayOf()

            try {
                val result = IntArray(3)
                val year = ymd.substring(0, 4).toInt()
                val month = ymd.substring(4, 6).toInt()
                val day = ymd.substring(6, 8).toInt()
                result[0] = year
                result[1] = month
                result[2] = day
                return result
            }
            catch (e : Exception) {
                e.printStackTrace()
            }
            return intArrayOf()
        }


        /**
         * yyyyMMdd 字符串转为日历，失败返回null
         */
        @JvmStatic
        fun yearMonthDayStr2Calendar(ymd: String) : Calendar? {

            if(ymd.trim().length != 8)
                return null

            try {
                val year = ymd.substring(0, 4).toInt()
                val month = ymd.substring(4, 6).toInt()
                val day = ymd.substring(6, 8).toInt()
                // No range check happens here; the default Calendar is lenient, so "20241301"
                // rolls over to January 2025.
                return yearMonthDay2Calendar(year, month, day)
            }
            catch (e : Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * yyyy-MM-dd 开头的字符串转为 [年, 月, 日]，失败返回null
         */
        @JvmStatic
        fun yearMonthDay_Str2IntArray(ymd: String) : IntArray? {

            var str = ymd
            // Anything past the first 10 characters is cut off, so "2024-03-15 08:30:00" is read
            // as "2024-03-15".
            if(ymd.length > 10) {
                str = ymd.substring(0, 10)
            }

            if(str.trim().length != 10)
                return null

            try {
                val result = IntArray(3)
                val year = str.substring(0, 4).toInt()
                // Indices 5 to 7 and 8 to 10 skip the separators at positions 4 and 7, which are
                // never checked, so "2024/03/15" parses as well.
                val month = str.substring(5, 7).toInt()
                val day = str.substring(8, 10).toInt()
                result[0] = year
                result[1] = month
                result[2] = day
                return result
            }
            catch (e : Exception) {
                e.printStackTrace()
            }

            return null
        }

        @JvmStatic
        fun yearMonthDay2Calendar(year : Int, month : Int, day : Int) : Calendar {
            val calendar = Calendar.getInstance()
            // month - 1 maps the 1-based month to Calendar's 0-based one; set leaves MILLISECOND
            // at the milliseconds of the instant from getInstance, and the stamp is then passed
            // through TimeUtil.excludeMillisSecond.
            calendar.set(year, month - 1, day, 0, 0, 0)
            calendar.timeInMillis = TimeUtil.excludeMillisSecond(calendar.timeInMillis)
            return calendar
        }

        @JvmStatic
        fun getDayOfWeekByCalendar(calendar: Calendar) : String {
            // Sunday is the only day not matched, so it falls through to the return below.
            when(calendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.MONDAY -> return "一"
                Calendar.TUESDAY -> return "二"
                Calendar.WEDNESDAY -> return "三"
                Calendar.THURSDAY -> return "四"
                Calendar.FRIDAY -> return "五"
                Calendar.SATURDAY -> return "六"
            }
            return "日"
        }

        @JvmStatic
        fun getWeekOfYearByCalendar(calendar: Calendar) : Int {
            // WEEK_OF_YEAR depends on the default locale's first day of week and minimal days in
            // the first week.
            return calendar.get(Calendar.WEEK_OF_YEAR)
        }

        /**
         * 年月日转为 yyyyMMdd 字符串
         */
        @JvmStatic
        fun yearMonthDay2CalendarStr(year : Int, month : Int, day : Int) : String {
            // Month and day get a leading zero, so (2024, 3, 5) gives "20240305"; the year is not
            // padded, so year 999 gives seven characters, which the parsers here reject by length.
            var result = ""
            result += year.toString()
            result += if(month < 10) "0${month}" else "${month}"
            result += if(day < 10) "0${day}" else "${day}"
            return result
        }

        /**
         * 比较两个日历字符串
         *
         * 小于返回-1
         * 等于返回0
         * 大于返回1
         * 失败返回-2
         */
        @JvmStatic
        fun compareCalendarStr(calendarStr1: String, calendarStr2: String) : Int {
            val str1 = calendarStr1.trim()
            val str2 = calendarStr2.trim()

            // -2 marks both a bad length and a parse failure, so callers must test for -2 before
            // reading the result as an order.
            if(str1.length != 8 || str2.length != 8)
                return -2

            try {
                val year1 = str1.substring(0, 4).toInt()
                val month1 = str1.substring(4, 6).toInt()
                val day1 = str1.substring(6, 8).toInt()
                val year2 = str2.substring(0, 4).toInt()
                val month2 = str2.substring(4, 6).toInt()
                val day2 = str2.substring(6, 8).toInt()

                // Year, then month, then day decide in turn: "20240301" against "20240215" has
                // equal years and 3 > 2, giving 1.
                if(year1 > year2)
                    return 1
                if(year1 < year2)
                    return -1

                if(month1 > month2)
                    return  1
                if(month1 < month2)
                    return  -1

                if(day1 > day2)
                    return 1
                if(day1 < day2)
                    return -1

                return 0
            }
            catch (e : Exception) {
                e.printStackTrace()
            }
            return -2
        }

        /**
         * 包括两端
         */
        @JvmStatic
        fun getMiddleCalendarStr(start : String, end : String) : MutableList<String> {
            val str1 = start.trim()
            val str2 = end.trim()

            if(str1.length != 8 || str2.length != 8)
                return mutableListOf()

            // The untrimmed inputs are compared and the untrimmed start is returned.
            if(start == end)
                return mutableListOf(start)

            try {
                val year1 = str1.substring(0, 4).toInt()
                val month1 = str1.substring(4, 6).toInt()
                val day1 = str1.substring(6, 8).toInt()
                val year2 = str2.substring(0, 4).toInt()
                val month2 = str2.substring(4, 6).toInt()
                val day2 = str2.substring(6, 8).toInt()

                val result = mutableListOf<String>()
                // An end before the start gives an empty list rather than a reversed range.
                if(year1 > year2)
                    return result
                if(year1 == year2 && month1 > month2)
                    return result
                if(year1 == year2 && month1 == month2 && day1 > day2)
                    return result


                // 每月按31天生成
                var y = year1
                // Trace for "20240229" to "20240302": February starts at day 29 and runs to 31,
                // then March runs from 1 to 2, giving 20240229, 20240230, 20240231, 20240301,
                // 20240302.
                while (y <= year2) {
                    var m = if(y == year1) month1 else 1
                    val maxM = if(y == year2) month2 else 12
                    while (m <= maxM) {
                        var d = if(y == year1 && m == month1) day1 else 1
                        val maxD = if(y == year2 && m == month2) day2 else 31
                        while (d <= maxD) {
                            result.add(yearMonthDay2CalendarStr(y, m, d))
                            d++
                        }
                        m++
                    }
                    y++
                }
                return result
            }
            catch (e : Exception) {
                e.printStackTrace()
            }
            return mutableListOf<String>()
        }

        @JvmStatic
        fun calendarAddDay(calendar: Calendar, day : Int) : Calendar {
            // A new Calendar gets only the instant, so the argument is not modified; add carries
            // into the month and year, so January 31 plus one day is February 1.
            val instance = Calendar.getInstance()
            instance.time = calendar.time
            instance.add(Calendar.DATE, day)
            return instance
        }

        @JvmStatic
        fun calendarAddMonth(calendar: Calendar, month : Int) : Calendar {
            val instance = Calendar.getInstance()
            instance.time = calendar.time
            // Adding months clamps the day to the target month's length, so January 31 plus one
            // month is the last day of February.
            instance.add(Calendar.MONTH, month)
            return instance
        }

        @JvmStatic
        fun diffCalendarDay(calendar1: Calendar, calendar2: Calendar) : Int {
            val stamp1 = TimeUtil.excludeMillisSecond(calendar1.timeInMillis)
            val stamp2 = TimeUtil.excludeMillisSecond(calendar2.timeInMillis)
            // The result is calendar1 minus calendar2 in whole 86,400,000 ms days, truncated
            // toward zero: 1.5 days gives 1 and -1.5 days gives -1; two midnights 23 hours apart
            // across a daylight-saving shift give 0.
            return ((stamp1 - stamp2) / (24 * 60 * 60 * 1000)).toInt()
        }

        /**
         * 默认时区相对 UTC+8 的偏移毫秒数
         */
        @JvmStatic
        fun calcZoneOffset() : Int {
            if (mRawOffset == null) {
                mRawOffset = TimeZone.getDefault().rawOffset
            }
            // 28800000 ms is 8 hours, so a default zone of UTC+8 gives 0 and UTC gives -28800000;
            // rawOffset leaves daylight saving out.
            return mRawOffset!! - 28800000
        }

        @JvmStatic
        fun getCurrentYear() : Int {
            val calendar = Calendar.getInstance()
            // The instant comes from TimeUtil.getCurrentTime, not from the clock used by
            // getInstance, and the fields are read in the default zone.
            calendar.timeInMillis = TimeUtil.getCurrentTime()
            return calendar[Calendar.YEAR]
        }

        @JvmStatic
        fun getCurrentMonth() : Int {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = TimeUtil.getCurrentTime()
            return calendar[Calendar.MONTH] + 1
        }

        @JvmStatic
        fun getCurrentDay() : Int {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = TimeUtil.getCurrentTime()
            return calendar[Calendar.DAY_OF_MONTH]
        }

        @JvmStatic
        fun getCurrentHour() : Int {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = TimeUtil.getCurrentTime()
            return calendar[Calendar.HOUR_OF_DAY]
        }

        @JvmStatic
        fun getCurrentMinute() : Int {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = TimeUtil.getCurrentTime()
            return calendar[Calendar.MINUTE]
        }

        @JvmStatic
        fun getCurrentSecond() : Int {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = TimeUtil.getCurrentTime()
            return calendar[Calendar.SECOND]
        }

        @JvmStatic
        fun getCurrentCalendar() : Calendar {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = TimeUtil.getCurrentTime()
            return calendar
        }

        @JvmStatic
        fun getCurrentDayCalendarNotExclude() : Calendar {
            // One read of the clock, so that the fields are of the same day
            val current = getCurrentCalendar()
            val currentYear = current[Calendar.YEAR]
            val currentMonth = current[Calendar.MONTH] + 1
            val currentDay = current[Calendar.DAY_OF_MONTH]
            val calendar = Calendar.getInstance()
            // Hour, minute and second are zeroed, but MILLISECOND keeps the value from this
            // getInstance call.
            calendar.set(currentYear, currentMonth - 1, currentDay, 0, 0, 0)
            return calendar
        }

        @JvmStatic
        fun getCurrentDayCalendar() : Calendar {
            val calendar = getCurrentDayCalendarNotExclude()
            // The same midnight as getCurrentDayCalendarNotExclude, passed through
            // TimeUtil.excludeMillisSecond before it is made into a Calendar.
            return timeStamp2Calendar(TimeUtil.excludeMillisSecond(calendar.timeInMillis))
        }

        @JvmStatic
        fun calendar2YYMMDD(calendar: Calendar) : String {
            val timeStamp = calendar.timeInMillis
            // The text format is whatever TimeUtil.formatTimeYYYYMMDD produces for the instant.
            return TimeUtil.formatTimeYYYYMMDD(timeStamp)
        }

        @JvmStatic
        fun yyMMDD2Calendar(date : String) : Calendar {
            // The "yyyy-MM-dd" pattern is handed to TimeUtil.dateString2Stamp, and its result is
            // taken as epoch milliseconds.
            val timeStamp = TimeUtil.dateString2Stamp(date, "yyyy-MM-dd")
            return timeStamp2Calendar(timeStamp)
        }

        @JvmStatic
        fun formatNum(num : Int) : String {
            // Pads to at least two digits with the default locale: 5 gives "05", 123 gives "123"
            // and -5 gives "-5".
            return String.format("%02d", num)
        }
    }
}
