package com.selberen.library_calendar.calendarview

import android.content.Context
import android.widget.LinearLayout

/**
 * 星期栏基类，横排；内容由子类自己填（CalendarView 的 week_bar_view 属性指定子类）
 */
open class WeekBar(context: Context) : LinearLayout(context)
