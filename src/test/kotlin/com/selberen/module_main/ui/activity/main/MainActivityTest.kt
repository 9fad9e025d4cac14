package com.selberen.module_main.ui.activity.main

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.selberen.library_business.config.VarConfig
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_common.ui.view.HeaderBarView
import com.selberen.module_main.R
import com.selberen.module_main.ui.activity.about_us.AboutUsActivity
import com.selberen.module_main.ui.activity.alarm_clock_add.AlarmClockAddActivity
import com.selberen.module_main.ui.fragment.alarm_clock_list.AlarmClockListFragment
import com.selberen.module_main.ui.fragment.calendar.CalendarFragment
import com.selberen.module_main.ui.fragment.mine.MineFragment
import com.selberen.module_main.ui.fragment.tqa.TQAFragment
import com.selberen.module_main.ui.openMain
import com.selberen.module_main.ui.started
import com.selberen.module_main.ui.texts
import com.selberen.module_main.ui.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The main screen as the splash opens it, its four tabs and the screens they open. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private lateinit var mActivity: MainActivity

    /** The titles the calendar seeds on the server for a new user. */
    private val mTitles = listOf("白班", "夜班", "早班", "休息", "中班", "值班")

    @Before
    fun setUp() {
        mActivity = openMain()
    }

    /** Selects the tab at [index] and returns its page once it shows. */
    private inline fun <reified T : Fragment> tab(index: Int): View {
        mActivity.findViewById<ViewGroup>(R.id.main_bnv).getChildAt(index).performClick()
        waitUntil { mActivity.supportFragmentManager.fragments.any { it is T && it.view?.isShown == true } }
        return mActivity.supportFragmentManager.fragments.single { it is T }.requireView()
    }

    @Test
    fun fourTabsAndTheCalendarShowsTheMonthAndTheSeededTitles() {
        assertEquals(listOf("排班", "闹钟", "测一测", "我的"), texts(mActivity.findViewById(R.id.main_bnv)))
        val now = Calendar.getInstance()
        val page = tab<CalendarFragment>(0)
        waitUntil { texts(page).containsAll(mTitles + "${now[Calendar.YEAR]}年${now[Calendar.MONTH] + 1}月") }
    }

    @Test
    fun alarmTabShowsItsEmptyListAndItsAddScreenTheTitles() {
        waitUntil { texts(tab<CalendarFragment>(0)).containsAll(mTitles) }
        val page = tab<AlarmClockListFragment>(1)
        waitUntil { "没有闹钟~" in texts(page) }
        page.findViewById<HeaderBarView>(R.id.main_hbv).getButton(0)!!.performClick()
        val add = started<AlarmClockAddActivity>().window.decorView
        waitUntil { texts(add).containsAll(mTitles + "点击选择响铃班次：") }
    }

    @Test
    fun tqaTabLoadsTheConfiguredPage() {
        val page = tab<TQAFragment>(2)
        val webView = generateSequence(listOf(page)) { views ->
            views.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.ifEmpty { null }
        }.flatten().filterIsInstance<WebView>().single()
        assertEquals(VarConfig.TQA_URL, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun mineTabShowsTheGuestCardAndOpensAboutUs() {
        val page = tab<MineFragment>(3)
        waitUntil { "游客-" + UserInfoManager.userInfo!!.userNick in texts(page) }
        page.findViewById<View>(R.id.main_ll_gywm).performClick()
        val about = started<AboutUsActivity>().window.decorView
        waitUntil { texts(about).containsAll(listOf("《用户协议》", "《隐私政策》")) }
        assertTrue(texts(about).any { it.startsWith("当前版本：") })
    }
}
