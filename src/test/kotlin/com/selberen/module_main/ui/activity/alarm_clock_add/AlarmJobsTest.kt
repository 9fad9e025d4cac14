/*
 * Tests adding an alarm through the alarm tab, the rules that place its ring time, and two rules
 * of the add screen. The ring-time test fills PaiBanDateHolder with shift days and calls
 * AlarmClockHelper directly. The add-screen test opens AlarmClockAddActivity with an alarm whose
 * shift title is no longer known. It then checks the wheels' initial time under a default time
 * zone where the clock is about to pass midnight.
 */
package com.selberen.module_main.ui.activity.alarm_clock_add

import android.content.Intent
import com.selberen.library_common.util.TimeUtil
import com.selberen.library_database.bean.AlarmClockDBBean
import com.selberen.library_picker.wheelview.view.WheelView
import com.selberen.module_main.R
import com.selberen.module_main.bean.AlarmClockSerialBean
import com.selberen.module_main.bean.PaiBanDateNetBean
import com.selberen.module_main.bean.PaiBanTitleNetBean
import com.selberen.module_main.helper.AlarmClockHelper
import com.selberen.module_main.holder.PaiBanDateHolder
import com.selberen.module_main.holder.PaiBanTitleHolder
import com.selberen.module_main.ui.tap
import com.selberen.module_main.ui.texts
import com.selberen.module_main.ui.type
import com.selberen.module_main.ui.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.util.SimpleTimeZone
import java.util.TimeZone

/** Adding an alarm from the alarm tab, and the rules of its ring time and of the add screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlarmJobsTest : AlarmScreens() {

    @Test
    fun addedAlarmIsListedAndItsReminderWritten() {
        openAlarms()
        val ring = addAlarm()
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(listOf("夜班闹钟", "备注：早起", ring)), reminders())
        val page = alarms()
        // The list row shows the shift title and the ring time as HH:mm.
        waitUntil { texts(page).containsAll(listOf("夜班", TimeUtil.formatTime(ring, "HH:mm"))) }
    }

    @Test
    fun ringTimeIsTheNearestShiftDayFromTheAlarmsDayInAnyListOrder() {
        // Fills March 2025 with the given day-title pairs and asks for the ring time of a 夜班 alarm
        // dated 2025-03-10 at 07:30.
        fun ring(vararg shifts: Pair<Int, String>, type: Int = 2, dayType: Int = 1): String {
            PaiBanDateHolder.setPaiBanDateList(shifts.map { PaiBanDateNetBean(0, it.second, "", "", "2025-03-%02d 00:00".format(it.first)) })
            val bean = AlarmClockDBBean(null, 0, type, dayType, "2025-03-10", 7, 30, "夜班", "", true)
            return TimeUtil.formatTime(AlarmClockHelper.getAlarmClockTime(bean), "MM-dd HH:mm")
        }
        // Listed in descending order, so the result cannot depend on list order.
        val later = arrayOf(12 to "夜班", 11 to "白班", 10 to "夜班")
        // Per these expectations: dayType 1 rings on the 夜班 day nearest from the 10th, dayType 0
        // the day before it and dayType 2 the day after it. With 夜班 on the 9th, 13th and 11th it
        // rings on the 11th. With no 夜班 day, or with type 1, it rings on the 10th itself.
        assertEquals(
            listOf("03-10 07:30", "03-09 07:30", "03-11 07:30", "03-11 07:30", "03-10 07:30", "03-10 07:30"),
            listOf(
                ring(*later), ring(*later, dayType = 0), ring(*later, dayType = 2),
                ring(9 to "夜班", 13 to "夜班", 11 to "夜班"), ring(11 to "白班"), ring(12 to "夜班", type = 1)
            )
        )
    }

    @Test
    fun addScreenOffersTheNextMinuteAcrossMidnightAndAsksForAMissingShift() {
        // an alarm on a shift title since removed
        PaiBanTitleHolder.setPaiBanTitleList(mutableListOf(PaiBanTitleNetBean(1, "白班", "#FF00C8C3")))
        PaiBanDateHolder.setPaiBanDateList(listOf(PaiBanDateNetBean(1, "白班", "", "", "2099-01-01 00:00")))
        // 夜勤 is not among the held titles, so the screen shows no chosen shift.
        val bean = AlarmClockSerialBean(1, 0, 2, 1, "2099-01-01", 7, 30, "夜勤", "", true)
        val intent = Intent(mApp, AlarmClockAddActivity::class.java).putExtra("alarm_clock", bean)
        val edit = Robolectric.buildActivity(AlarmClockAddActivity::class.java, intent).setup().get()
        waitUntil { "白班" in texts(edit.window.decorView) }
        tap(edit.window.decorView, "保存")
        // Saving without a shift is refused with this toast.
        assertEquals("请选择响铃班次", ShadowToast.getTextOfLatestToast())

        val zone = TimeZone.getDefault()
        // a zone where the clock now reads 23:59:01
        val offset = Math.floorMod(86_341_000 - System.currentTimeMillis() % 86_400_000, 86_400_000L)
        // Offsets over 12 hours are moved back a day to stay within ±12 hours, and the clock still
        // reads 23:59:01.
        TimeZone.setDefault(SimpleTimeZone((if (offset > 43_200_000) offset - 86_400_000 else offset).toInt(), "2359"))
        try {
            val add = Robolectric.buildActivity(AlarmClockAddActivity::class.java).setup().get()
            // The next minute after 23:59 wraps to 00:00 on both wheels.
            assertEquals(listOf("00", "00"), listOf(R.id.main_wheel_hour, R.id.main_wheel_minute)
                .map { add.findViewById<WheelView>(it).run { adapter!!.getItem(currentItem) } })
        } finally {
            // Restores the zone so other tests keep the real clock.
            TimeZone.setDefault(zone)
        }
    }
}
