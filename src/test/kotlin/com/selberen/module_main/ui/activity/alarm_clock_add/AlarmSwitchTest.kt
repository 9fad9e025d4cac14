/*
 * Checks that the switch on the alarm list turns a saved alarm off and then on again. Each round
 * taps the switch icon and confirms the dialog's question. It then compares the toast with the
 * reminders the app has set: none after closing, and the one alarm after opening.
 */
package com.selberen.module_main.ui.activity.alarm_clock_add

import android.view.View
import com.selberen.module_main.ui.tapIcon
import com.selberen.module_main.ui.texts
import com.selberen.module_main.ui.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The alarm tab's switch. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlarmSwitchTest : AlarmScreens() {

    @Test
    fun switchInTheListRemovesAndRestoresTheReminder() {
        openAlarms()
        val ring = addAlarm()
        val page = alarms()
        // The order matters, because the first pair closes the alarm that addAlarm saved and the
        // second opens it again.
        for ((question, toast) in listOf("是否关闭该闹钟" to "闹钟已关闭", "是否开启该闹钟" to "闹钟已开启")) {
            waitUntil { "夜班" in texts(page) }
            tapIcon(page)
            val dialog = ShadowDialog.getLatestDialog().window!!.decorView
            assertTrue(question in texts(dialog))
            // single() fails the round if the dialog holds no view, or more than one view, with
            // that text.
            ArrayList<View>().apply { dialog.findViewsWithText(this, "确定", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertEquals(if (toast == "闹钟已关闭") emptyList() else listOf(listOf("夜班闹钟", "备注：早起", ring)), reminders())
        }
    }
}
