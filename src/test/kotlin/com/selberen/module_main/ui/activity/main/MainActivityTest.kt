package com.selberen.module_main.ui.activity.main

import android.content.ClipboardManager
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.selberen.library_business.config.VarConfig
import com.selberen.library_business.event.main.BottomNavigationReInitEvent
import com.selberen.library_business.event.wx.WXPayRespEvent
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_common.ui.view.HeaderBarView
import com.selberen.library_webview.R as WebR
import com.selberen.module_main.R
import com.selberen.module_main.structs.TQAJsObject
import com.selberen.module_main.ui.activity.about_us.AboutUsActivity
import com.selberen.module_main.ui.activity.alarm_clock_add.AlarmClockAddActivity
import com.selberen.module_main.ui.fragment.alarm_clock_list.AlarmClockListFragment
import com.selberen.module_main.ui.fragment.calendar.CalendarFragment
import com.selberen.module_main.ui.fragment.mine.MineFragment
import com.selberen.module_main.ui.fragment.tqa.TQAFragment
import com.selberen.module_main.ui.openMain
import com.selberen.module_main.ui.started
import com.selberen.module_main.ui.click
import com.selberen.module_main.ui.texts
import com.selberen.module_main.ui.views
import com.selberen.module_main.ui.waitUntil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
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
        val bar = mActivity.findViewById<ViewGroup>(R.id.main_bnv)
        assertEquals(listOf("排班", "闹钟", "测一测", "我的"), texts(bar))
        // the TQA tab's dot shows until that tab has been selected once
        fun dots() = (0 until bar.childCount).map { bar.getChildAt(it).findViewById<View>(R.id.main_mtv).isShown }
        assertEquals(listOf(false, false, true, false), dots())
        tab<TQAFragment>(2)
        tab<MineFragment>(3)
        assertEquals(listOf(false, false, false, false), dots())
        val now = Calendar.getInstance()
        val page = tab<CalendarFragment>(0)
        waitUntil { texts(page).containsAll(mTitles + "${now[Calendar.YEAR]}年${now[Calendar.MONTH] + 1}月") }
        // a root page: its header has no back arrow (its first child)
        assertFalse(page.findViewById<HeaderBarView>(R.id.main_hbv).getChildAt(0).isShown)
    }

    @Test
    fun alarmTabShowsItsEmptyListAndItsAddScreenTheTitles() {
        waitUntil { texts(tab<CalendarFragment>(0)).containsAll(mTitles) }
        val page = tab<AlarmClockListFragment>(1)
        waitUntil { "没有闹钟~" in texts(page) }
        assertFalse(page.findViewById<HeaderBarView>(R.id.main_hbv).getChildAt(0).isShown)
        page.findViewById<HeaderBarView>(R.id.main_hbv).getButton(0)!!.performClick()
        val add = started<AlarmClockAddActivity>().window.decorView
        waitUntil { texts(add).containsAll(mTitles + "点击选择响铃班次：") }
    }

    /** The page's calls on its "Android" bridge, and the back key while the page is away from its home. */
    @Test
    fun tqaTabLoadsTheConfiguredPageAndAnswersItsBridge() {
        val page = tab<TQAFragment>(2)
        val web = shadowOf(views(page).filterIsInstance<WebView>().single())
        assertEquals(VarConfig.TQA_URL, web.lastLoadedUrl)
        val js = web.getJavascriptInterface("Android") as TQAJsObject
        fun answer(call: () -> Unit, name: String): JSONObject {
            call()
            waitUntil { web.lastEvaluatedJavascript.orEmpty().startsWith("javascript:$name(") }
            return JSONObject(web.lastEvaluatedJavascript.substringAfter("(").substringBeforeLast(")"))
        }
        val login = answer(js::getLoginInfo, "loginInfoRet")
        assertEquals(UserInfoManager.loginToken, login.getString("token"))
        assertEquals(UserInfoManager.userId, login.getInt("userId"))
        assertFalse(login.getBoolean("isLogin"))
        val screen = answer(js::getScreenInfo, "screenInfoRet")
        assertEquals(mActivity.resources.displayMetrics.widthPixels, screen.getInt("screenWidth"))
        // a colour the parser rejects leaves the header bar as it was
        js.setHeaderBarBackGroundColor("#F00")
        js.setHeaderBarTitle("测一测题目")
        waitUntil { "测一测题目" in texts(page) }
        js.showHeaderBar(false)
        waitUntil { !page.findViewById<View>(WebR.id.webview_hbv_title).isShown }
        // the pay results the page is told: Alipay's (its stand-in never pays), then WeChat's cancel
        val alipay = answer({ js.invokeAlipayPay("app_id=pbgj") }, "onPayCallback")
        assertEquals(listOf(2, -1), listOf(alipay.getInt("type"), alipay.getInt("code")))
        val wx = answer({ EventBus.getDefault().post(WXPayRespEvent(-2)) }, "onPayCallback")
        assertEquals(listOf(1, -2), listOf(wx.getInt("type"), wx.getInt("code")))

        // the page went on to a second page: back goes back in the page, then asks the page to keep the user
        web.pushEntryToHistory(VarConfig.TQA_URL)
        web.pushEntryToHistory(VarConfig.TQA_URL + "#2")
        js.setIsInHome(false)
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        assertTrue(mActivity.dispatchKeyEvent(back))
        assertEquals(1, web.goBackInvocations)
        js.setCanGoBack(false)
        mActivity.dispatchKeyEvent(back)
        assertEquals("javascript:showTestRetentionDialog();", web.lastEvaluatedJavascript)
        assertEquals(1, web.goBackInvocations)
        js.setIsInHome(true)
    }

    /** A page re-inited by its tag replaces the one the pager shows. */
    @Test
    fun aReInitedPageReplacesTheShownOne() {
        waitUntil { texts(tab<CalendarFragment>(0)).containsAll(mTitles) }
        val page = AlarmClockListFragment()
        EventBus.getDefault().post(BottomNavigationReInitEvent("AlarmClockListFragment", page))
        tab<AlarmClockListFragment>(1)
        assertSame(page, mActivity.supportFragmentManager.fragments.single { it is AlarmClockListFragment })
        waitUntil { "没有闹钟~" in texts(page.requireView()) }
        // the page change's frames run to their end, so that none is left pending for the next test
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun mineTabShowsTheGuestCardAndOpensAboutUs() {
        val page = tab<MineFragment>(3)
        waitUntil { "游客-" + UserInfoManager.userInfo!!.userNick in texts(page) }
        page.findViewById<View>(R.id.main_ll_gywm).performClick()
        val about = started<AboutUsActivity>().window.decorView
        waitUntil { texts(about).containsAll(listOf("《用户协议》", "《隐私政策》")) }
        assertTrue("当前版本：1.0.0" in texts(about))

        // five quick taps on the logo show the version info, whose button copies the device id
        Settings.Secure.putString(mActivity.contentResolver, Settings.Secure.ANDROID_ID, "about-device")
        repeat(5) { about.findViewById<View>(R.id.main_iv_logo).performClick() }
        val info = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(texts(info).any { "设备号：about-device" in it && "渠道名称：pbgj" in it && "版本号：1.0.0" in it })
        click(info, "复制设备号")
        assertEquals("已复制设备号", ShadowToast.getTextOfLatestToast())
        assertEquals("about-device", mActivity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
    }
}
