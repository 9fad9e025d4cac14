/*
 * Keeps two process-wide sets of date strings, one for holidays and one for working days, which
 * the calendar view queries by year, month and day.
 */
package com.selberen.module_main.holder

import com.selberen.library_common.util.DateUtil
import kotlin.jvm.JvmStatic

/**
 * desc   : CalendarViewDataHolder
 */
class CalendarViewDataHolder {

    companion object {
        private var holidayDays = mutableSetOf<String>()
        private var workDays = mutableSetOf<String>()

        @JvmStatic
        fun setHolidayDays(holidays: List<String>){
            // Each setter replaces the whole set, and duplicates in the input collapse into one
            // entry.
            holidayDays.clear()
            for (i in holidays){
                holidayDays.add(i)
            }
        }
        @JvmStatic
        fun setWorkDays(works: List<String>){
            workDays.clear()
            for (i in works){
                workDays.add(i)
            }
        }

        @JvmStatic
        fun isHoliday(year: Int, month: Int, day: Int): Boolean {
            if (holidayDays.isEmpty()) return false

            // A lookup only matches when the stored strings use the same format that
            // yearMonthDay2CalendarStr produces.
            val ymdString = DateUtil.yearMonthDay2CalendarStr(year, month, day)
            return holidayDays.contains(ymdString)
        }

        @JvmStatic
        fun isWork(year: Int, month: Int, day: Int): Boolean {
            if (workDays.isEmpty()) return false

            val ymdString = DateUtil.yearMonthDay2CalendarStr(year, month, day)
            return workDays.contains(ymdString)
        }
    }
}
