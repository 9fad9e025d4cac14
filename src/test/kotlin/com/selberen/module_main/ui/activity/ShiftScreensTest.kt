/*
 * Opens the main screen, waits for the calendar tab's six titles, then opens the colleague
 * schedule from its icon. It checks the month heading and the user's own column. Two quick month
 * steps must leave the view model holding only the later month's data.
 */
package com.selberen.module_main.ui.activity

import android.view.View
import com.selberen.module_main.R
import com.selberen.module_main.ui.activity.colleague_paiban.ColleaguePaiBanActivity
import com.selberen.module_main.ui.fragment.calendar.CalendarFragment
import com.selberen.module_main.ui.openMain
import com.selberen.module_main.ui.started
import com.selberen.module_main.ui.texts
import com.selberen.module_main.ui.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** The shift screens, opened from the calendar tab once it has loaded the user's titles and colleague. */
@RunWith(RobolectricTestRunner::class)
class ShiftScreensTest {

    private lateinit var mCalendar: View

    private val mTitles = listOf("白班", "夜班", "早班", "休息", "中班", "值班")

    @Before
    fun setUp() {
        val main = openMain()
        mCalendar = main.supportFragmentManager.fragments.single { it is CalendarFragment }.requireView()
        waitUntil { texts(mCalendar).containsAll(mTitles) }
    }

    @Test
    fun colleagueTableShowsTheMonthAndTheUsersSchedule() {
        mCalendar.findViewById<View>(R.id.main_iv_colleague_paiban).performClick()
        val screen = started<ColleaguePaiBanActivity>()
        val table = screen.window.decorView
        val now = Calendar.getInstance()
        // Calendar months count from zero, hence the + 1 in the heading.
        waitUntil { texts(table).containsAll(listOf("${now[Calendar.YEAR]}年${now[Calendar.MONTH] + 1}月", "我的班表")) }
        // two month steps before either answers: the table is the last month's, each colleague once
        screen.findViewById<View>(R.id.main_fl_next_month).performClick()
        screen.findViewById<View>(R.id.main_fl_next_month).performClick()
        val end = System.currentTimeMillis() + 1500
        // The condition only watches the clock, so this pumps the main looper for 1.5 s while both
        // requests answer.
        waitUntil { System.currentTimeMillis() > end }
        // A single column shows the two answers were not merged.
        assertEquals(listOf("我的班表"), screen.viewModel.columns)
        now.add(Calendar.MONTH, 2)
        // One entry per day of the month two ahead. If now is January, that is March's 31.
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), screen.viewModel.paibanList.value!!.size)
    }
}
