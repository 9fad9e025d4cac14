/*
 * Checks that saving an alarm unchanged keeps a single reminder, and that a new remark replaces
 * that reminder's description instead of adding an event.
 */
package com.selberen.module_main.ui.activity.alarm_clock_add

import com.selberen.module_main.ui.tap
import com.selberen.module_main.ui.type
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** Editing an alarm opened from the alarm tab. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlarmEditTest : AlarmScreens() {

    @Test
    fun editedAlarmReplacesItsReminder() {
        openAlarms()
        val ring = addAlarm()
        tap(edit().window.decorView, "保存")
        assertEquals(listOf(listOf("夜班闹钟", "备注：早起", ring)), reminders())
        val edit = edit()
        // type fills the first node that accepts text, which here is the remark.
        type(edit.window.decorView, "晚起")
        tap(edit.window.decorView, "保存")
        assertEquals(listOf(listOf("夜班闹钟", "备注：晚起", ring)), reminders())
    }
}
