/*
 * A day value whose equality and hash use only year, month and day, so flags and scheme set later
 * never affect comparisons or map lookups.
 */
package com.selberen.library_calendar.calendarview

/**
 * 日历上的一天，month 从 1 开始；相等只看年月日
 */
data class Calendar(val year: Int, val month: Int, val day: Int) {

    // 是否属于所在页显示的月份
    var isCurrentMonth = false

    // 是否今天
    var isCurrentDay = false

    // 标记文字，为空时没有标记
    var scheme: String? = null

    fun hasScheme() = !scheme.isNullOrEmpty()
}
