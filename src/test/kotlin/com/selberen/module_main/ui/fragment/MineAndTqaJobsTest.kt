/*
 * Drives the main screen's Mine tab and its back key, and checks the results through toasts,
 * started activities and the test server's store. setUp opens a new MainActivity before each test,
 * and mine() selects a bottom-bar child and waits for its page. The personal-recommend test seeds
 * a cycle first, so the calendar is rebuilt while PaiBanDateHolder holds dates. The back-key test
 * installs a SecurityManager so that the process exit becomes an exception.
 */
package com.selberen.module_main.ui.fragment

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_webview.ui.activity.WebViewActivity
import com.selberen.module_main.R
import com.selberen.module_main.event.GenerateCirclePaiBanEvent
import com.selberen.module_main.holder.PaiBanDateHolder
import com.selberen.module_main.ui.activity.main.MainActivity
import com.selberen.module_main.ui.fragment.calendar.CalendarFragment
import com.selberen.module_main.ui.fragment.mine.MineFragment
import com.selberen.module_main.ui.openMain
import com.selberen.module_main.ui.started
import com.selberen.module_main.ui.texts
import com.selberen.module_main.ui.waitUntil
import com.selberen.stubs.server.PbgjServer
import com.selberen.stubs.server.Period
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.security.Permission

/** The Mine tab's jobs and the main screen's back key, as a user runs them. */
@RunWith(RobolectricTestRunner::class)
class MineAndTqaJobsTest {

    private lateinit var mActivity: MainActivity

    @Before
    fun setUp() {
        mActivity = openMain()
    }

    /**
     * Takes the activity as a parameter so it can also read the bar of the MainActivity that
     * routing starts.
     */
    private fun tabs(activity: MainActivity) = texts(activity.findViewById(R.id.main_bnv))

    /** Selects the Mine tab (the bar's [index]) and returns its page once it shows. */
    private fun mine(index: Int = 3): View {
        mActivity.findViewById<ViewGroup>(R.id.main_bnv).getChildAt(index).performClick()
        // The click only starts the tab switch, so the page is returned only once a MineFragment's
        // view is shown.
        waitUntil { mActivity.supportFragmentManager.fragments.any { it is MineFragment && it.view?.isShown == true } }
        // This uses last rather than single, since the fragment manager can hold more than one
        // MineFragment once the tabs are rebuilt.
        return mActivity.supportFragmentManager.fragments.last { it is MineFragment }.requireView()
    }

    @Test
    fun feedbackIsStoredAndThanked() {
        mine().findViewById<View>(R.id.main_ll_yjfk).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.main_edt_feedback).setText("夜班闹钟再早一点")
        dialog.findViewById<View>(R.id.main_btn_feedback).performClick()
        // The feedback goes to the server first, so the thank-you toast comes only after the
        // server answers.
        waitUntil { ShadowToast.getTextOfLatestToast() == "感谢您的反馈" }
        assertFalse(dialog.isShowing)
        // The feedback is looked up in the store under the signed-in user's id.
        val user = PbgjServer.store.users.single { it.id == UserInfoManager.userId }
        assertEquals(listOf("夜班闹钟再早一点"), user.feedback.map { it.feedback })
    }

    @Test
    fun agreementAndPrivacyOpenTheirConfiguredPages() {
        val page = mine()
        for ((id, name) in listOf(R.id.main_ll_yhxy to "user_agreement", R.id.main_ll_yszc to "privacy_policy")) {
            page.findViewById<View>(id).performClick()
            // The page is opened after the click returns, so the loop waits until an activity is
            // queued before started() reads it.
            waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
            // The expected URL is the server's base address followed by page/<name>.html.
            assertEquals(PbgjServer.start() + "page/$name.html", started<WebViewActivity>().intent.getStringExtra("url"))
        }
    }

    /** Switched off, the TQA tab goes at once and stays gone on the next start. */
    @Test
    fun personalRecommendSwitchRebuildsTheTabs() {
        // a saved cycle: the rebuilt calendar starts while the holder has it and its own range is not loaded
        synchronized(PbgjServer.store) {
            // The store is edited under its lock, as the server can read it while answering
            // requests.
            PbgjServer.store.users.last().periods.add(Period(PbgjServer.store.newId(), "白班,夜班", "我的班表", "2026-01-01 00:00", "2026-01-02 00:00", ""))
        }
        EventBus.getDefault().post(GenerateCirclePaiBanEvent())
        // Waits until the event has loaded the cycle into the holder, so the rebuild starts with
        // dates present.
        waitUntil { PaiBanDateHolder.getCirclePaiBanDateList().isNotEmpty() }
        val page = mine()
        // Takes a snapshot, so the rebuilt CalendarFragment can be told apart from the old one.
        val before = mActivity.supportFragmentManager.fragments.toList()
        page.findViewById<View>(R.id.main_iv_gxtj_switch).performClick()
        assertEquals("已关闭个性推荐", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("排班", "闹钟", "我的"), tabs(mActivity))
        // the rebuilt pages start on a new calendar, laid out in the next frame
        waitUntil { mActivity.supportFragmentManager.fragments.any { it is CalendarFragment && it !in before && it.requireView().width > 0 } }
        // With the TQA tab gone, Mine is the third child of the bar.
        mine(2)
        ARouter.getInstance().build("/main/MainActivity").navigation()
        // The newly routed MainActivity still shows three tabs, so the switch setting outlived
        // this screen.
        assertEquals(listOf("排班", "闹钟", "我的"), tabs(started()))
    }

    @Test
    fun backShowsTheExitTipAndASecondBackFinishes() {
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first back press is consumed and only shows the tip.
        assertTrue(mActivity.dispatchKeyEvent(back))
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(mActivity.isFinishing)
        // the second press ends the process: trapped here so that the test's JVM goes on
        System.setSecurityManager(object : SecurityManager() {
            // This is left empty so that installing this manager, and every other check, passes.
            override fun checkPermission(perm: Permission) {}
            // Turns System.exit into an exception that the test can catch.
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            assertThrows(SecurityException::class.java) { mActivity.dispatchKeyEvent(back) }
        } finally {
            // Removed in finally, so later tests run without this manager.
            System.setSecurityManager(null)
        }
        // The screen is already finishing by the time exit is called.
        assertTrue(mActivity.isFinishing)
    }

    /** An exit request closes the screen before it builds any page. */
    @Test
    fun anExitRequestBuildsNoPages() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("is_exit", true)
        // setup() runs the full create, start and resume sequence with the is_exit extra set.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertTrue(main.isFinishing)
        assertEquals(emptyList<Fragment>(), main.supportFragmentManager.fragments)
    }
}
