/*
 * Converts a Gregorian date to a lunar year, month and day through the library's Solar and Lunar
 * types, so a leap month returns its ordinary month's number.
 */
package com.selberen.library_calendar.calendarview

import com.nlf.calendar.Solar
import kotlin.math.abs

class LunarConvertUtil {

    companion object {

        /**
         * 公历转农历，返回 [农历年, 农历月, 农历日]，月、日从 1 开始
         */
        @JvmStatic
        fun solarToLunar(year: Int, month: Int, day: Int): IntArray {
            val lunar = Solar.fromYmd(year, month, day).lunar
            // 闰月的月份为负数
            return intArrayOf(lunar.year, abs(lunar.month), lunar.day)
        }
    }
}
