/*
 * Builds a CalendarView in an Activity with RecordMonthView named through the month_view
 * attribute, so each month page records its draw calls and cell positions. The first test sets
 * today, the listeners and one scheme, then draws every page to find February 2024 and check its
 * layout. It then taps a day and scrolls, checking the selection and year-change events. The
 * second test checks lunar conversion around one Spring Festival and the Chinese names of lunar
 * days.
 */
package com.selberen.library_calendar.calendarview

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import com.selberen.library_calendar.R
import com.selberen.library_picker.pickerview.utils.LunarDateUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalendarViewTest {

    // Records what the calendar asks it to draw, and where each day of its own month sits
    class RecordMonthView(context: Context) : MonthView(context) {
        /**
         * Draw calls for selection and scheme, in the order the view makes them.
         */
        val drawn = ArrayList<String>()
        /**
         * Insertion order is kept, so keys.first() is the first current-month day drawn; lookups
         * by a new Calendar(2024, 2, 1) rely on Calendar's equality.
         */
        val cells = LinkedHashMap<Calendar, Pair<Int, Int>>()

        override fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean): Boolean {
            drawn.add("selected ${calendar.day}")
            return true
        }

        override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) {
            drawn.add("scheme ${calendar.day} ${calendar.scheme}")
        }

        override fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean) {
            // Only days of the page's own month are stored, so leading and trailing days of the
            // next month cannot overwrite cells.
            if (calendar.isCurrentMonth) cells[calendar] = x to y
        }
    }

    @Test
    fun showsTheDaysOfTheMonthWithSchemesAndReportsTaps() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // CalendarView builds its month pages from the class named in this attribute.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.month_view, RecordMonthView::class.java.name)
            .build()
        val calendarView = CalendarView(activity, attrs)
        activity.setContentView(calendarView)
        // As CalendarFragment: today first, then the listeners and the day data
        calendarView.setCurrentCalendarTime(GregorianCalendar(2024, 1, 10, 9, 30).timeInMillis)
        val selects = ArrayList<String>()
        val years = ArrayList<Int>()
        calendarView.setOnYearChangeListener { years.add(it) }
        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                selects.add("${calendar.year}-${calendar.month}-${calendar.day} $isClick")
            }

            override fun onCalendarOutOfRange(calendar: Calendar) {}
        })

        calendarView.setSchemeDate(mapOf(Calendar(2024, 2, 14) to "班"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(2024, 2, 10), listOf(calendarView.curYear, calendarView.curMonth, calendarView.curDay))
        // The month pager is taken to be the last child of the CalendarView.
        val pager = calendarView.getChildAt(calendarView.childCount - 1) as ViewGroup
        // Pages record nothing until they are drawn, so each one is drawn onto a bitmap of its own
        // size inside the predicate. single() fails unless exactly one page shows February.
        val february = (0 until pager.childCount).map { pager.getChildAt(it) as RecordMonthView }.single {
            it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)))
            it.cells.keys.first().month == 2
        }
        // 2024 is a leap year, so February has 29 days.
        assertEquals((1..29).toList(), february.cells.keys.map { it.day })
        assertEquals(listOf("selected 10", "scheme 14 班"), february.drawn)
        // 2024-02-01 is a Thursday: the month starts in the fifth column
        assertEquals(4 * (february.width / 7) to 0, february.cells[Calendar(2024, 2, 1)])

        val (x, y) = february.cells[Calendar(2024, 2, 20)]!!
        val time = SystemClock.uptimeMillis()
        // The 5 px offset puts the tap inside the cell rather than on its corner.
        february.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x + 5f, y + 5f, 0))
        february.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x + 5f, y + 5f, 0))
        // scrollToPre moves to January and selects 2024-1-1 without a click. scrollToCalendar then
        // selects 2025-1-5 and fires the year listener once, with 2025; 2024 never fires because
        // today's year did not change.
        calendarView.scrollToPre()
        calendarView.scrollToCalendar(2025, 1, 5)

        assertEquals(listOf("2024-2-20 true", "2024-1-1 false", "2025-1-5 false"), selects)
        assertEquals(listOf(2025), years)
    }

    @Test
    fun lunarDayOfAKnownDate() {
        // 2027-02-06 is the Spring Festival, the day before is the last of the old year
        assertEquals(listOf(2027, 1, 1), LunarConvertUtil.solarToLunar(2027, 2, 6).toList())
        assertEquals(listOf(2026, 12, 29), LunarConvertUtil.solarToLunar(2027, 2, 5).toList())
        assertEquals(
            listOf("初一", "初十", "十一", "二十", "廿一", "三十"),
            listOf(1, 10, 11, 20, 21, 30).map { LunarDateUtil.getChinaDayDate(it) }
        )
    }
}
