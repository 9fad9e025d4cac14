/*
 * Opens the date picker dialog twice through TimePickerDialogHelper and drives its year, month and
 * day WheelViews with synthetic touch drags. Each confirm reports a date and an isSolar flag
 * through the callback. The first run stays solar; the second switches the wheels to lunar before
 * dragging. Each dialog is found as ShadowDialog's latest one, so the steps must run in the order
 * shown. The looper is idled after every show and every drag so the wheels have settled before
 * they are read.
 */
package com.selberen.library_picker.pickerview.view

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.selberen.library_business.R
import com.selberen.library_business.helper.TimePickerDialogHelper
import com.selberen.library_common.LibraryCommon
import com.selberen.library_picker.wheelview.view.WheelView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TimePickerViewTest {

    // Drags the wheel up by whole items and lets it settle, as a finger would
    private fun WheelView.drag(items: Int) {
        // height / 5f is taken as one item's height, so moving the finger up by items times that
        // height advances the selection by that many items.
        val step = height / 5f
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 300f, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10f, 300f - step * items, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10f, 300f - step * items, 0))
        // A second of looper time lets the wheel's settling scroll finish, so currentItem is final
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Returns the label the wheel's adapter gives for the selected item, such as "2024年".
     */
    private fun WheelView.text() = adapter!!.getItem(currentItem).toString()

    @Test
    fun returnsTheDateSetOnTheWheelsInSolarAndLunarMode() {
        LibraryCommon.init(ApplicationProvider.getApplicationContext())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val results = ArrayList<String>()
        // GregorianCalendar months count from 0, so month 1 opens the dialog on 2024-02-10. The
        // callback's month counts from 1, as the "2024-2-12" result shows.
        TimePickerDialogHelper.showTimePickerDialog(activity, true, GregorianCalendar(2024, 1, 10), endYear = 2030) {
                _, year, month, day, _, _, _, isSolar ->
            results.add("$year-$month-$day $isSolar")
        }
        shadowOf(Looper.getMainLooper()).idle()
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        val wheels = listOf(R.id.year, R.id.month, R.id.day).map { root.findViewById<WheelView>(it) }
        assertEquals(listOf("2024年", "2月", "10日"), wheels.map { it.text() })
        // The hour wheel is hidden, so this picker shows the date only.
        assertEquals(View.GONE, root.findViewById<View>(R.id.hour).visibility)

        // Dragging the day wheel up two items moves 10日 to 12日, which gives the first result,
        // 2024-2-12 true.
        wheels[2].drag(2)
        root.findViewById<View>(R.id.business_btn_confirm).performClick()
        // The 2027 Spring Festival on the lunar wheels, then one lunar month on
        TimePickerDialogHelper.showTimePickerDialog(activity, true, GregorianCalendar(2027, 1, 6), endYear = 2030) {
                _, year, month, day, _, _, _, isSolar ->
            results.add("$year-$month-$day $isSolar")
        }
        shadowOf(Looper.getMainLooper()).idle()
        val lunarRoot = ShadowDialog.getLatestDialog().window!!.decorView
        // Switching to lunar relabels the same date on the lunar wheels before any drag.
        lunarRoot.findViewById<View>(R.id.business_tv_lunar).performClick()
        val lunarWheels = listOf(R.id.year, R.id.month, R.id.day).map { lunarRoot.findViewById<WheelView>(it) }
        assertEquals(listOf("2027年", "正月", "初一"), lunarWheels.map { it.text() })
        lunarWheels[1].drag(1)
        lunarRoot.findViewById<View>(R.id.business_btn_confirm).performClick()

        // The lunar confirm reports isSolar false, yet its date is 2027-3-8 on the solar calendar,
        // one lunar month after 2027-2-6.
        assertEquals(listOf("2024-2-12 true", "2027-3-8 false"), results)
    }
}
