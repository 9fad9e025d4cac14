package com.selberen.library_common.util

import java.util.Calendar
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** DateUtil's date rules that the calendar, cycle schedules and alarms rest on (plain JVM code) */
class DateUtilTest {

    private fun day(y: Int, m: Int, d: Int, h: Int = 0): Calendar = GregorianCalendar(y, m - 1, d, h, 0)

    @Test
    fun parsesYyyyMMddAndYyyy_MM_ddAndFailsOnBadInput() {
        assertEquals(day(2024, 2, 29).timeInMillis, DateUtil.yearMonthDayStr2Calendar("20240229")!!.timeInMillis)
        assertNull(DateUtil.yearMonthDayStr2Calendar("2024022"))
        assertNull(DateUtil.yearMonthDayStr2Calendar("2024ab01"))
        assertEquals(0, DateUtil.getMonth("2024ab01"))
        // only the first 10 characters are read
        assertEquals(listOf(2023, 1, 5), DateUtil.yearMonthDay_Str2IntArray("2023-01-05 12:30:00")!!.toList())
        assertNull(DateUtil.yearMonthDay_Str2IntArray("2023-1-5"))
        // the alarms' shift dates: midnight of the day, trailing text ignored
        assertEquals(day(2024, 3, 1).timeInMillis, DateUtil.yyMMDD2Calendar("2024-03-01 00:00").timeInMillis)
        assertEquals("20230105", DateUtil.yearMonthDay2CalendarStr(2023, 1, 5))
        assertEquals("2024-02-29", DateUtil.calendar2YYMMDD(day(2024, 2, 29)))
    }

    @Test
    fun dayAndMonthArithmeticCrossesMonthAndYearEnds() {
        val newYearsEve = day(2023, 12, 31)
        assertEquals(day(2024, 1, 1).time, DateUtil.calendarAddDay(newYearsEve, 1).time)
        assertEquals(day(2023, 12, 31).time, newYearsEve.time)
        assertEquals(day(2024, 2, 29).time, DateUtil.calendarAddDay(day(2024, 3, 1), -1).time)
        // the day is clamped to the shorter month
        assertEquals(day(2024, 2, 29).time, DateUtil.calendarAddMonth(day(2024, 1, 31), 1).time)
        assertEquals(day(2024, 1, 15).time, DateUtil.calendarAddMonth(day(2023, 12, 15), 1).time)
        // positive when the first is later; part days are dropped
        assertEquals(2, DateUtil.diffCalendarDay(day(2024, 3, 1), day(2024, 2, 28)))
        assertEquals(-2, DateUtil.diffCalendarDay(day(2024, 2, 28), day(2024, 3, 1)))
        assertEquals(1, DateUtil.diffCalendarDay(day(2024, 3, 2, 12), day(2024, 3, 1)))
        assertEquals(0, DateUtil.diffCalendarDay(day(2024, 3, 1, 12), day(2024, 3, 1)))
    }

    @Test
    fun comparesAndSpansCalendarStrings() {
        assertEquals(listOf(-1, 1, 0, -2, -2), listOf(
            DateUtil.compareCalendarStr("20231231", "20240101"),
            DateUtil.compareCalendarStr("20240101", "20231231"),
            DateUtil.compareCalendarStr(" 20240101", "20240101 "),
            DateUtil.compareCalendarStr("20240101", "2024011"),
            DateUtil.compareCalendarStr("2024ab01", "20240101")))
        // both ends included, across a year end
        assertEquals(listOf("20231230", "20231231", "20240101", "20240102"),
            DateUtil.getMiddleCalendarStr("20231230", "20240102"))
        assertEquals(listOf("20240101"), DateUtil.getMiddleCalendarStr("20240101", "20240101"))
        assertEquals(emptyList<String>(), DateUtil.getMiddleCalendarStr("20240102", "20231230"))
        // every month is walked to day 31 (the holiday lookups only ask for real days)
        assertEquals(listOf("20230228", "20230229", "20230230", "20230231", "20230301"),
            DateUtil.getMiddleCalendarStr("20230228", "20230301"))
    }
}
