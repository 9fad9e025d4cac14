/*
 * Turns an alarm record into a trigger timestamp and uses it for a countdown text and for a system
 * calendar reminder. Fixed-date alarms add the hour and minute offsets to their own day.
 * Schedule-bound alarms first look for an entry with the same shift name in the list held by
 * PaiBanDateHolder, so that list must be loaded before these methods return schedule-based times.
 * Both getAlarmClockRingDiffTime and setAlarmClockEnabled go through getAlarmClockTime.
 */
package com.selberen.module_main.helper

import android.content.Context
import com.selberen.library_common.util.CalendarScheduleUtil
import com.selberen.library_common.util.DateUtil
import com.selberen.library_common.util.TimeUtil
import com.selberen.library_database.bean.AlarmClockDBBean
import com.selberen.module_main.holder.PaiBanDateHolder
import kotlin.jvm.JvmStatic

/**
 * desc   : AlarmClockHelper
 */
class AlarmClockHelper{

    companion object{

        /**
         * 闹钟提醒时间戳
         */
        @JvmStatic
        fun getAlarmClockTime(bean: AlarmClockDBBean): Long {
            if (bean.type == 1){
                //具体日期的闹钟
                return TimeUtil.dateString2Stamp(bean.day, "yyyy-MM-dd") + 60 * 60 * 1000 * bean.hour + 60 * 1000 * bean.minute
            }else{
                //和排班绑定的闹钟
                val dayCalendar = DateUtil.yyMMDD2Calendar(bean.day)
                //没有匹配的排班时使用闹钟自身的日期
                var paiBanCalendar = dayCalendar
                // The value -1 means no candidate has been found yet. An exact same-day match (0)
                // beats any positive one found before or after it. Otherwise the smallest positive
                // difference wins, and negative differences are ignored. Example: matching entries
                // with differences 3, 1 and 5 end on the entry at 1.
                var diffDay = -1
                for (item in PaiBanDateHolder.getPaiBanDateList()) {
                    if (item.classesName == bean.paiban) {
                        val curCalendar = DateUtil.yyMMDD2Calendar(item.date)
                        val diffCalendarDay = DateUtil.diffCalendarDay(curCalendar, dayCalendar)
                        if (diffCalendarDay == 0){
                            diffDay = 0
                            paiBanCalendar = curCalendar
                        }
                        if (diffCalendarDay > 0 && (diffCalendarDay < diffDay || diffDay == -1)){
                            diffDay = diffCalendarDay
                            paiBanCalendar = curCalendar
                        }
                    }
                }

                // A dayType of 0 moves the result one day earlier and 2 moves it one day later;
                // any other value keeps the matched day.
                if (bean.dayType == 0){
                    paiBanCalendar = DateUtil.calendarAddDay(paiBanCalendar, -1)
                }else if (bean.dayType == 2){
                    paiBanCalendar = DateUtil.calendarAddDay(paiBanCalendar, 1)
                }
                return paiBanCalendar.timeInMillis + 60 * 60 * 1000 * bean.hour + 60 * 1000 * bean.minute
            }
        }

        @JvmStatic
        fun getAlarmClockRingDiffTime(bean: AlarmClockDBBean): String {
            // The difference is in whole seconds, and an alarm already in the past returns the
            // fixed zero text. Example: 90061 seconds gives 1 day, 1 hour and 1 minute, with the
            // leftover second dropped, so the text is "1天1时1分后".
            var diffTime = (getAlarmClockTime(bean) - TimeUtil.getCurrentTime()) / 1000
            if (diffTime < 0){
                return "0分后"
            }

            val days = diffTime / (60 * 60 * 24)
            diffTime -=  (60 * 60 * 24 * days)

            val hours = diffTime / (60 * 60)
            diffTime -= (60 * 60 * hours)

            val minutes = diffTime / (60)

            return days.toString() + "天" + hours + "时" + minutes + "分后"
        }

        @JvmStatic
        fun setAlarmClockEnabled(context: Context, bean: AlarmClockDBBean){
            try {
                if (bean.enabled){
                    // The event starts at the computed alarm time and ends one minute later. The
                    // delete branch passes the same title, note and a recomputed start time. For
                    // schedule-bound alarms, both branches therefore depend on the schedule list
                    // being unchanged between the two calls.
                    CalendarScheduleUtil.addCalendarEventRemind(
                        context,
                        bean.paiban + "闹钟",
                        "备注：" + bean.mark,
                        getAlarmClockTime(bean),
                        getAlarmClockTime(bean) + 1 * 60 * 1000,
                        0,
                        true,
                        null
                    )
                }else{
                    CalendarScheduleUtil.deleteCalendarEventRemind(
                        context,
                        bean.paiban + "闹钟",
                        "备注：" + bean.mark,
                        getAlarmClockTime(bean),
                        null
                    )
                }
            }catch (e: Exception){
                // Any exception is printed and swallowed, so callers are not told whether the
                // calendar change happened.
                e.printStackTrace()
            }
        }



    }

}
