/*
 * Week header bar that fills itself by inflating the main_week_bar layout directly into this
 * WeekBar view.
 */
package com.selberen.module_main.ui.view

import android.content.Context
import android.view.LayoutInflater

import com.selberen.library_calendar.calendarview.WeekBar
import com.selberen.module_main.R

class MyWeekBarView(context: Context) : WeekBar(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.main_week_bar, this, true);
    }
}
