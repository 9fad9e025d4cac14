package com.selberen.library_calendar.calendarview

import android.icu.util.ChineseCalendar
import java.util.GregorianCalendar

class LunarConvertUtil {

    companion object {

        // 农历纪年 EXTENDED_YEAR 与公历年份之差
        private const val EXTENDED_YEAR_OFFSET = 2637

        /**
         * 公历转农历，返回 [农历年, 农历月, 农历日]，月、日从 1 开始
         */
        @JvmStatic
        fun solarToLunar(year: Int, month: Int, day: Int): IntArray {
            val chinese = ChineseCalendar(GregorianCalendar(year, month - 1, day).time)
            return intArrayOf(
                chinese.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET,
                chinese.get(ChineseCalendar.MONTH) + 1,
                chinese.get(ChineseCalendar.DAY_OF_MONTH)
            )
        }
    }
}
