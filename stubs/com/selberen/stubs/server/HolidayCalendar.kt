/*
 * Stand-in for the app server's holiday data (getVacation): a year's public holidays from
 * cn.6tail:lunar, in HolidaysBean.DataBean.HolidayBean's shape with "yyyyMMdd" dates.
 */
package com.selberen.stubs.server

import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import com.nlf.calendar.util.HolidayUtil

object HolidayCalendar {

    /**
     * The announced arrangement where the package has it (days off and make-up work days);
     * otherwise the statutory days of the rule in force that year, computed from the lunar
     * calendar and joined with the weekend days next to them (make-up days are announced yearly,
     * so there are none).
     */
    fun holidays(year: Int): List<Map<String, Any>> {
        val announced = HolidayUtil.getHolidays(year)
        if (announced.isNotEmpty()) {
            return announced.groupBy { it.target to it.name }.mapNotNull { (key, days) ->
                val off = days.filter { !it.isWork }.map { ymd(it.day) }.sorted()
                val work = days.filter { it.isWork }.map { ymd(it.day) }.sorted()
                if (off.isEmpty()) null else bean(key.second, off.first(), off.last(), work, "放假调休")
            }.sortedBy { it["begin"] as String }
        }
        return statutory(year).map { (name, days) ->
            var first = days.first()
            var last = days.last()
            while (first.next(-1).isWeekend()) first = first.next(-1)
            while (last.next(1).isWeekend()) last = last.next(1)
            bean(name, first.ymd(), last.ymd(), emptyList(), "法定假日${days.size}天")
        }
    }

    /** Statutory days by the rules of 2025, 2014, 2008 and 1999. */
    private fun statutory(year: Int): List<Pair<String, List<Solar>>> {
        val springDay = Lunar.fromYmd(year, 1, 1).solar
        val list = mutableListOf("元旦节" to days(Solar.fromYmd(year, 1, 1), 1))
        list += "春节" to when {
            year >= 2025 -> days(springDay.next(-1), 4)
            year >= 2014 -> days(springDay, 3)
            year >= 2008 -> days(springDay.next(-1), 3)
            else -> days(springDay, 3)
        }
        if (year >= 2008) {
            list += "清明节" to days(Solar.fromYmd(year, 4, 15).lunar.jieQiTable["清明"]!!, 1)
        }
        list += "劳动节" to days(Solar.fromYmd(year, 5, 1), if (year >= 2025) 2 else if (year >= 2008) 1 else 3)
        if (year >= 2008) {
            list += "端午节" to days(Lunar.fromYmd(year, 5, 5).solar, 1)
            list += "中秋节" to days(Lunar.fromYmd(year, 8, 15).solar, 1)
        }
        list += "国庆节" to days(Solar.fromYmd(year, 10, 1), 3)
        return list
    }

    private fun days(first: Solar, count: Int) = (0 until count).map { first.next(it) }

    private fun Solar.isWeekend() = week == 0 || week == 6

    private fun Solar.ymd() = ymd(toYmd())

    private fun ymd(dashed: String) = dashed.replace("-", "")

    private fun bean(name: String, begin: String, end: String, work: List<String>, remark: String) = mapOf(
        "inverse_days" to work, "holiday_remark" to remark, "begin" to begin, "end" to end, "holiday" to name
    )
}
