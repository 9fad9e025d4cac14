/*
 * Checks that deleting an alarm asks for the calendar permissions. When refused, the screen stays
 * open and the reminder stays in the calendar. When granted, the reminder is removed, the screen
 * closes and the alarm tab shows no alarms.
 */
package com.selberen.module_main.ui.activity.alarm_clock_add

import com.selberen.module_main.ui.tap
import com.selberen.module_main.ui.texts
import com.selberen.module_main.ui.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Deleting an alarm opened from the alarm tab. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlarmDeleteTest : AlarmScreens() {

    @Test
    fun deleteRemovesTheReminderAndClosesOnceGranted() {
        openAlarms()
        val ring = addAlarm()
        // Denied here, so the delete tap must request the permissions first.
        shadowOf(mApp).denyPermissions(*mPermissions)
        val edit = edit()
        tap(edit.window.decorView, "删除")
        assertFalse(edit.isFinishing)
        answer(edit, false)
        assertFalse(edit.isFinishing)
        assertEquals(listOf(listOf("夜班闹钟", "备注：早起", ring)), reminders())
        tap(edit.window.decorView, "删除")
        answer(edit, true)
        assertTrue(edit.isFinishing)
        assertEquals(emptyList<Any>(), reminders())
        val page = alarms()
        waitUntil { "没有闹钟~" in texts(page) }
    }
}
