/*
 * Receives the results of saveAlarmClock and updates the alarm state through AlarmClockHelper. If
 * there is a previous version, it is disabled first, and then the saved alarm is enabled.
 */
package com.selberen.module_main.ui.activity.alarm_clock_add

import com.selberen.library_database.bean.AlarmClockDBBean
import com.selberen.module_main.helper.AlarmClockHelper

internal class SaveAlarmClockCallback(private val activity: AlarmClockAddActivity) : (AlarmClockDBBean, AlarmClockDBBean?) -> Unit {
    override operator fun invoke(curBean: AlarmClockDBBean, lastBean: AlarmClockDBBean?) {
        if (lastBean != null) {
            lastBean.enabled = false
            AlarmClockHelper.setAlarmClockEnabled(activity, lastBean)
        }
        curBean.enabled = true
        AlarmClockHelper.setAlarmClockEnabled(activity, curBean)
    }
}
