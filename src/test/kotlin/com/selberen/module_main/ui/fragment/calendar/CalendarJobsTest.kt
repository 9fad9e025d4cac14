package com.selberen.module_main.ui.fragment.calendar

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.selberen.library_common.ui.view.HeaderBarView
import com.selberen.module_main.R
import com.selberen.module_main.event.GenerateCirclePaiBanEvent
import com.selberen.module_main.ui.activity.paiban.edit.PaiBanTitleEditActivity
import com.selberen.module_main.ui.dialog.PaiBanTitleListDialog
import com.selberen.module_main.ui.openMain
import com.selberen.module_main.ui.started
import com.selberen.module_main.ui.tap
import com.selberen.module_main.ui.tapAfter
import com.selberen.module_main.ui.texts
import com.selberen.module_main.ui.waitUntil
import com.selberen.stubs.server.PbgjServer
import com.selberen.stubs.server.Period
import com.selberen.stubs.server.ShiftDate
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The calendar tab's jobs, as MainActivity shows the tab, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class CalendarJobsTest {

    private lateinit var mFragment: CalendarFragment
    private lateinit var mCalendar: View

    @Before
    fun setUp() {
        mFragment = openMain().supportFragmentManager.fragments.single { it is CalendarFragment } as CalendarFragment
        mCalendar = mFragment.requireView()
        // the picker answers once the day list has loaded
        waitUntil { texts(mCalendar).containsAll(listOf("白班", "夜班", "+")) && mFragment.viewModel.setPaiBanCompleted }
    }

    private fun title() = mCalendar.findViewById<HeaderBarView>(R.id.main_hbv).getTitleView().text.toString()

    private fun click(id: Int) = mCalendar.findViewById<View>(id).performClick()

    private fun user() = PbgjServer.store.users.last()

    /** The user's stored shifts as "yyyy-MM-dd name". */
    private fun shifts() = user().dates.map { "${it.date.take(10)} ${it.classesName}" }

    /** The texts the month pages draw, cell by cell: day, "休"/"班", lunar day, shift. */
    private fun drawn(): List<String> {
        val pager = mFragment.databinding.mainCldv.let { it.getChildAt(it.childCount - 1) as ViewGroup }
        val out = ArrayList<String>()
        (0 until pager.childCount).map { pager.getChildAt(it) }.filter { it.width > 0 }.sortedBy { it.left }.forEach {
            it.draw(object : Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)) {
                override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                    out += text
                }
            })
        }
        return out
    }

    private fun List<String>.has(vararg cell: String) = windowed(cell.size).contains(cell.toList())

    /** Taps the latest dialog's [item], or fills its field (if [field] is given) and confirms. */
    private fun dialog(item: String? = null, field: String? = null) {
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        if (item != null) {
            generateSequence(listOf(root)) { v -> v.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.ifEmpty { null } }
                .flatten().first { it is TextView && it.text == item }.performClick()
            return
        }
        field?.let { root.findViewById<EditText>(R.id.main_edt).setText(it) }
        root.findViewById<View>(R.id.main_btn_confirm).performClick()
    }

    @Test
    fun tileSetsTheDaysShiftAndNoShiftClearsIt() {
        // the next month starts on its 1st, so the days edited stay in one month
        click(R.id.main_fl_next_month)
        val month = Calendar.getInstance().apply { add(Calendar.MONTH, 1) }
        waitUntil { "${month[Calendar.YEAR]}年${month[Calendar.MONTH] + 1}月" in texts(mCalendar) }
        val day = SimpleDateFormat("yyyy-MM-", Locale.US).format(month.time)
        tap(mCalendar, "夜班")
        waitUntil { "夜班" in drawn() }
        assertEquals(listOf("${day}01 夜班"), shifts())
        // the 2nd is selected and empty: "无排班" has nothing to clear, and the picker still answers
        tap(mCalendar, "无排班")
        tap(mCalendar, "白班")
        waitUntil { "白班" in drawn() }
        assertEquals(listOf("${day}01 夜班", "${day}02 白班"), shifts())
        // back to the 1st: the current-shift card shows its shift, and "无排班" clears it
        click(R.id.main_fl_pre_month)
        click(R.id.main_fl_next_month)
        waitUntil { "夜班" in texts(mFragment.databinding.mainCpvPaibanCurrent) }
        tap(mCalendar, "无排班")
        waitUntil { shifts() == listOf("${day}02 白班") && "夜班" !in drawn() }
    }

    @Test
    fun previousMonthsShowTheServersHolidaysMakeUpDaysAndLunarDays() {
        waitUntil { mFragment.viewModel.holidayState.value == true }
        val now = Calendar.getInstance()
        repeat((now[Calendar.YEAR] - 2022) * 12 + now[Calendar.MONTH] - 1) { click(R.id.main_fl_pre_month) }
        waitUntil { "2022年2月" in texts(mCalendar) }
        // the 2022 Spring Festival: off Jan 31 to Feb 6 (Feb 1 is 初一), make-up work days Jan 29 and 30
        waitUntil {
            drawn().let {
                it.has("1", "休", "初一") && it.has("6", "休", "初六") && it.has("7", "初七") &&
                    it.has("29", "班") && it.has("30", "班")
            }
        }
    }

    @Test
    fun plusTileAndTitleButtonOpenTheTitleManager() {
        tap(mCalendar, "+")
        started<PaiBanTitleEditActivity>()
        click(R.id.main_iv_paiban_title_edit)
        started<PaiBanTitleEditActivity>()
    }

    @Test
    fun deletingTheCycleRemovesItAndItsDays() {
        val month = SimpleDateFormat("yyyy-MM-", Locale.US).format(Date())
        synchronized(PbgjServer.store) {
            val store = PbgjServer.store
            user().periods.add(Period(store.newId(), "白班,夜班", "我的班表", "${month}01 00:00", "${month}02 00:00", ""))
            user().dates += listOf("01" to "白班", "02" to "夜班").map { (d, name) -> ShiftDate(store.newId(), name, "我的班表", "#FF00C8C3", "$month$d 00:00", "") }
        }
        // as the cycle editor announces a generated cycle
        EventBus.getDefault().post(GenerateCirclePaiBanEvent())
        waitUntil { "周期：2天    班次: 白班、夜班" in texts(mCalendar) }
        tap(mCalendar, "删除")
        dialog("确定")
        waitUntil { ShadowToast.getTextOfLatestToast() == "已删除该周期排班" && "删除" !in texts(mCalendar) }
        assertEquals(0, user().periods.size + user().dates.size)
    }

    /** A day whose shift colour the month view cannot read is drawn without its shift; the others show. */
    @Test
    fun aShiftWithAnUnreadableColourIsLeftOut() {
        val month = SimpleDateFormat("yyyy-MM-", Locale.US).format(Date())
        synchronized(PbgjServer.store) {
            val store = PbgjServer.store
            user().dates += listOf(Triple("01", "白班", "#FF00C8C3"), Triple("02", "夜班", "")).map { (d, name, color) ->
                ShiftDate(store.newId(), name, "我的班表", color, "$month$d 00:00", "")
            }
        }
        // as the cycle editor announces new days
        EventBus.getDefault().post(GenerateCirclePaiBanEvent())
        waitUntil { "白班" in drawn() }
        assertFalse("夜班" in drawn())
    }

    /** The title sheet over a screen that the system restores closes, its caller's list and callbacks gone. */
    @Test
    fun theTitleSheetClosesWhenItsScreenIsRestored() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        PaiBanTitleListDialog(emptyList(), {}, {}).show(screen.get().supportFragmentManager, "titles")
        waitUntil { screen.get().supportFragmentManager.fragments.isNotEmpty() }
        screen.recreate()
        waitUntil { screen.get().supportFragmentManager.fragments.none { it is PaiBanTitleListDialog } }
    }

    @Test
    fun colleaguesAreAddedSwitchedToRenamedAndDeleted() {
        click(R.id.main_iv_drawer)
        // the drawer slides in as the frames compute its scroll
        val drawer = mFragment.databinding.mainDrawer
        waitUntil { drawer.computeScroll(); drawer.isDrawerOpen(Gravity.START) }
        click(R.id.main_iv_add_colleague)
        dialog(field = "小王")
        waitUntil { "小王" in texts(mCalendar) }
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
        val id = user().colleagues.single { it.colleagueName == "小王" }.id
        val today = SimpleDateFormat("yyyy-MM-dd 00:00", Locale.US).format(Calendar.getInstance().time)
        synchronized(PbgjServer.store) { user().dates.add(ShiftDate(PbgjServer.store.newId(), "早八", "小王", "#FF86BF00", today, "")) }
        // the row makes 小王 current: header, server flags and today's shift are 小王's
        tap(mCalendar, "小王")
        waitUntil { title() == "小王的班表" && "早八" in texts(mCalendar) }
        assertEquals(listOf("我的班表" to 0, "小王" to 1), user().colleagues.map { it.colleagueName to it.current })
        // rename: the server gets 小王's own id and the header follows
        tapAfter(mCalendar, "小王")
        dialog("编辑")
        dialog(field = "小李")
        waitUntil { title() == "小李的班表" }
        assertEquals("小李", user().colleagues.single { it.id == id }.colleagueName)
        // deleting the current colleague makes the first one current
        tapAfter(mCalendar, "小李")
        dialog("删除")
        dialog()
        waitUntil { title() == "我的班表" && "早八" !in texts(mCalendar) }
        assertEquals(listOf("我的班表" to 1), user().colleagues.map { it.colleagueName to it.current })
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
    }
}
