/*
 * Drives the calendar tab end to end against PbgjServer, the way a user reaches each screen. Each
 * test opens the main screen and waits until the calendar shows the six default titles. It then
 * walks through the cycle editor, the today-shift chooser or the title manager. Results are
 * checked in two places: stored reads what the server kept for the last user, and the calendar's
 * texts show what the tab displays afterwards. expected computes the day-to-title map a cycle
 * should produce. Tests that skip the reward ad switch adverts off, and tearDown switches them
 * back on.
 */
package com.selberen.module_main.ui.activity

import android.view.View
import android.widget.TextView
import com.selberen.library_business.config.FunctionConfig
import com.selberen.library_common.ui.view.HeaderBarView
import com.selberen.library_picker.wheelview.view.WheelView
import com.selberen.module_main.R
import com.selberen.module_main.holder.PaiBanDateHolder
import com.selberen.module_main.ui.activity.circle_paiban.edit.CirclePaiBanEditActivity
import com.selberen.module_main.ui.activity.circle_paiban.today.CirclePaiBanTodayActivity
import com.selberen.module_main.ui.activity.main.MainActivity
import com.selberen.module_main.ui.activity.paiban.add.PaiBanTitleAddActivity
import com.selberen.module_main.ui.activity.paiban.edit.PaiBanTitleEditActivity
import com.selberen.module_main.ui.dialog.CirclePaiBanGenerateRewardDialog
import com.selberen.module_main.ui.fragment.calendar.CalendarFragment
import com.selberen.module_main.ui.openMain
import com.selberen.module_main.ui.returnTo
import com.selberen.module_main.ui.started
import com.selberen.module_main.ui.tap
import com.selberen.module_main.ui.tapIcon
import com.selberen.module_main.ui.texts
import com.selberen.module_main.ui.type
import com.selberen.module_main.ui.waitUntil
import com.selberen.stubs.server.PbgjServer
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/** The cycle schedule and the shift titles, from the calendar tab as a user reaches them. */
@RunWith(RobolectricTestRunner::class)
class CycleAndTitleJobsTest {

    private lateinit var mMain: MainActivity
    private lateinit var mCalendar: View

    private val mTitles = listOf("白班", "夜班", "早班", "休息", "中班", "值班")

    @Before
    fun setUp() {
        // a fresh process: the last test's cycle is not held
        PaiBanDateHolder.clearCirclePaiBanDate()
        mMain = openMain()
        // single throws unless exactly one CalendarFragment is attached, and requireView throws if
        // its view has not been created yet.
        mCalendar = mMain.supportFragmentManager.fragments.single { it is CalendarFragment }.requireView()
        // The titles arrive asynchronously from the server, so tests start only once all six are
        // rendered and taps can find their nodes.
        waitUntil { texts(mCalendar).containsAll(mTitles) }
    }

    /** Ads back on as the served configuration has them: openMain reads it only once a run. */
    @After
    fun tearDown() {
        FunctionConfig.IS_ADVERT_ENABLED = true
    }

    /** Clicks the TextView of [view]'s tree that shows [text]. */
    private fun click(view: View, text: String) {
        // Walks depth first, parent before children, so when two views show the same text the
        // first one in that order is clicked.
        fun all(v: View): Sequence<View> = sequenceOf(v) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { all(g.getChildAt(it)) } } ?: emptySequence())
        // first throws when no TextView shows exactly this text, which fails the test.
        all(view).first { it is TextView && it.text.toString() == text }.performClick()
    }

    /** The user's shift per day on the server, and the cycle's titles there. */
    private fun stored() = PbgjServer.store.users.last().let { user ->
        user.dates.associate { it.date.take(10) to it.classesName } to user.periods.single().classesName
    }

    /**
     * The cycle's days from [start] to a month after today, the title of the day i days after today
     * (before it when i < 0) being cycle[(todayIdx + i) mod size].
     */
    private fun expected(cycle: List<String>, todayIdx: Int, start: LocalDate = LocalDate.now()): Map<String, String> {
        // Example: cycle 夜班,休息,中班 with todayIdx 1 gives today 休息, tomorrow 中班 and yesterday 夜班.
        // floorMod keeps negative offsets in range, so two days back gives (1 - 2) mod 3 = 2,
        // which is 中班.
        val today = LocalDate.now()
        // Includes the day one month after today, and the ISO keys match the first ten characters
        // of the server's date strings that stored takes.
        return generateSequence(start) { it.plusDays(1) }.takeWhile { !it.isAfter(today.plusMonths(1)) }
            .associate { it.toString() to cycle[Math.floorMod(todayIdx + ChronoUnit.DAYS.between(today, it).toInt(), cycle.size)] }
    }

    private fun openEditor(): CirclePaiBanEditActivity {
        // The top cycle icon on the calendar starts the editor, and started asserts that the
        // editor is the launched activity.
        mCalendar.findViewById<View>(R.id.main_iv_circle_paiban_top).performClick()
        return started<CirclePaiBanEditActivity>().also { editor ->
            waitUntil { texts(editor.window.decorView).containsAll(mTitles + "+") }
        }
    }

    /**
     * Builds a cycle from presets, removes and adds shifts, picks today's shift, passes the reward
     * ad and checks the result on the server and on the calendar.
     */
    @Test
    fun cycleIsBuiltGeneratedAfterTheRewardAdAndShownOnTheCalendar() {
        val editor = openEditor()
        val screen = editor.window.decorView
        // The "+" cell opens the title manager. The test only asserts that it starts, then keeps
        // using the editor's view.
        tap(screen, "+")
        started<PaiBanTitleEditActivity>()
        tap(screen, "四班三倒")
        // The count 8 shows that the 四班三倒 preset filled the cycle. 两班倒 then brings it down to 3,
        // and adding 中班 raises it to 4.
        waitUntil { "8" in texts(screen) }
        tap(screen, "两班倒")
        // 中班 is then in the palette only
        waitUntil { "3" in texts(screen) }
        tap(screen, "中班")
        waitUntil { "4" in texts(screen) }
        // the first cell's delete badge: 白班 goes
        tapIcon(screen, 0)
        waitUntil { "3" in texts(screen) }
        editor.findViewById<View>(R.id.main_btn_next).performClick()
        val today = started<CirclePaiBanTodayActivity>()
        // The chooser lists the remaining three shifts. Picking 休息 makes todayIdx 1 in 夜班,休息,中班.
        waitUntil { texts(today.window.decorView).containsAll(listOf("选择今天班次", "夜班", "休息", "中班")) }
        tap(today.window.decorView, "休息")
        tap(today.window.decorView, "生成到日历")
        val reward = ShadowDialog.getLatestDialog() as CirclePaiBanGenerateRewardDialog
        reward.findViewById<View>(R.id.main_btn_confirm).performClick()
        // The ad dialog counts as shown only once a different dialog than the reward one is the
        // latest and is showing.
        waitUntil { ShadowDialog.getLatestDialog().let { it !== reward && it.isShowing } }
        click(ShadowDialog.getLatestDialog().window!!.decorView, "广告 CSJ 激励视频\n点击关闭")
        // Generating finishes both the chooser and the editor beneath it.
        waitUntil { today.isFinishing && editor.isFinishing }
        assertEquals("已生成到日历", ShadowToast.getTextOfLatestToast())
        val cycle = listOf("夜班", "休息", "中班")
        assertEquals(expected(cycle, 1) to "夜班,休息,中班", stored())
        val days = expected(cycle, 1).size
        // The header's day count equals the number of generated days, today through one month
        // later. 暂无班次 must be gone once the days load.
        waitUntil { "周期：${days}天    班次: 夜班、休息、中班" in texts(mCalendar) && "暂无班次" !in texts(mCalendar) }
    }

    @Test
    fun editingTheCycleRewritesItsDaysAndWithoutAdsGeneratesAtOnce() {
        // With adverts off, generating saves at once and no reward dialog appears.
        FunctionConfig.IS_ADVERT_ENABLED = false
        val first = openEditor()
        tap(first.window.decorView, "两班倒")
        first.findViewById<View>(R.id.main_btn_next).performClick()
        tap(started<CirclePaiBanTodayActivity>().window.decorView, "生成到日历")
        // Joining the texts lets the substring match inside the longer header text. A plain
        // contains on the list needs an exact element.
        waitUntil { "班次: 白班、夜班、休息" in texts(mCalendar).joinToString() }
        // the saved cycle opens again and gets a fourth shift; its days were the holder's, with ids
        val editor = openEditor()
        // The reopened editor shows the saved three-shift cycle.
        waitUntil { "3" in texts(editor.window.decorView) }
        tap(editor.window.decorView, "中班")
        editor.findViewById<View>(R.id.main_btn_next).performClick()
        val today = started<CirclePaiBanTodayActivity>()
        tap(today.window.decorView, "生成到日历")
        waitUntil { today.isFinishing }
        // No shift was tapped in the chooser, so today keeps the first title and todayIdx is 0.
        assertEquals(expected(listOf("白班", "夜班", "休息", "中班"), 0) to "白班,夜班,休息,中班", stored())
    }

    /** A start two days back on the picker: today gets the shift chosen as today's, the other days follow it. */
    @Test
    fun aCycleStartedBeforeTodayGivesTodayTheChosenShift() {
        FunctionConfig.IS_ADVERT_ENABLED = false
        val editor = openEditor()
        val today = LocalDate.now()
        val start = today.minusDays(2)
        // The start date button shows today's ISO date, and tapping it opens the date picker
        // dialog.
        tap(editor.window.decorView, today.toString())
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        // Wheel items are indexes: month and day count from zero, so the 5th day is item 4.
        listOf(R.id.year to start.year - 1901, R.id.month to start.monthValue - 1, R.id.day to start.dayOfMonth - 1)
            .forEach { (id, item) -> picker.findViewById<WheelView>(id).currentItem = item }
        picker.findViewById<View>(R.id.main_tv_confirm).performClick()
        tap(editor.window.decorView, "两班倒")
        editor.findViewById<View>(R.id.main_btn_next).performClick()
        val choose = started<CirclePaiBanTodayActivity>()
        // 休息 is index 2 in 白班,夜班,休息. So the start, two days back, gets (2 - 2) mod 3 = 0, which is
        // 白班, and today gets 休息.
        tap(choose.window.decorView, "休息")
        tap(choose.window.decorView, "生成到日历")
        waitUntil { choose.isFinishing }
        val days = stored().first
        assertEquals("休息", days[today.toString()])
        assertEquals(expected(listOf("白班", "夜班", "休息"), 2, start), days)
        // the calendar's reload ends here, not in the next test
        waitUntil { "班次: 白班、夜班、休息" in texts(mCalendar).joinToString() }
    }

    @Test
    fun titlesAreAddedRenamedAndDeletedInTheManagerAndOnTheCalendar() {
        // started as CalendarFragment.toPaiBanTitleEditActivity starts it
        val manager = Robolectric.buildActivity(PaiBanTitleEditActivity::class.java).setup().get()
        val list = manager.window.decorView
        waitUntil { texts(list).containsAll(mTitles) }
        manager.findViewById<View>(R.id.main_btn_add).performClick()
        val add = started<PaiBanTitleAddActivity>()
        waitUntil { texts(add.window.decorView).containsAll(listOf("新增班次", "仅限2个字")) }
        type(add.window.decorView, "白班")
        tap(add.window.decorView, "保存")
        // A duplicate name is refused with a toast and the add screen stays open.
        waitUntil { ShadowToast.getTextOfLatestToast() == "该班次已存在" }
        type(add.window.decorView, "晚班")
        tap(add.window.decorView, "保存")
        waitUntil { add.isFinishing }

        // Pausing and resuming the manager makes it reload its list.
        returnTo(manager)
        waitUntil { "晚班" in texts(list) }
        // Read before the rename and checked after it, so the assertion relies on the store
        // updating this record in place.
        val white = PbgjServer.store.users.last().titles.first { it.classesName == "白班" }
        tap(list, "白班")
        val edit = started<PaiBanTitleAddActivity>()
        waitUntil { texts(edit.window.decorView).containsAll(listOf("编辑班次", "白班")) }
        type(edit.window.decorView, "夜班")
        tap(edit.window.decorView, "保存")
        waitUntil { ShadowToast.getTextOfLatestToast() == "该班次已存在" }
        type(edit.window.decorView, "日班")
        tap(edit.window.decorView, "保存")
        waitUntil { edit.isFinishing }
        // renamed only: the default colour, which the palette lacks, stays
        assertEquals("日班" to "#FF00C8C3", white.classesName to white.color)

        returnTo(manager)
        waitUntil { "日班" in texts(list) }
        // The header bar's first button switches the rows into delete mode.
        manager.findViewById<HeaderBarView>(R.id.main_hbv).getButton(0)!!.performClick()
        // the first row, 日班, has the first delete icon once the rows recompose
        waitUntil { runCatching { tapIcon(list, 0) }.isSuccess }
        click(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        waitUntil { "日班" !in texts(list) }
        returnTo(mMain)
        // The calendar must show the added 晚班 and no longer show 日班, or 白班, which was renamed.
        waitUntil { texts(mCalendar).let { "晚班" in it && "日班" !in it && "白班" !in it } }
    }
}
