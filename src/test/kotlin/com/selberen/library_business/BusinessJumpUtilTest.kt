/*
 * Checks navigation through BusinessJumpUtil and BusinessUriHandler by reading the intents that
 * the Robolectric shadows record, instead of starting real activities. It covers the extras put on
 * the splash route, the toast for an unknown route, a web link opening WebViewActivity with a url
 * extra, and the two privacy pages chosen by type. Those page urls come from the stub PbgjServer,
 * which is set as NetworkConfig.BASE_URL.
 */
package com.selberen.library_business

import androidx.test.core.app.ApplicationProvider
import android.app.Activity
import android.os.Looper
import org.robolectric.Robolectric
import com.selberen.library_business.config.NetworkConfig
import com.selberen.library_business.handler.BusinessUriHandler
import com.selberen.library_business.util.BusinessJumpUtil
import com.selberen.library_webview.ui.activity.WebViewActivity
import com.selberen.stubs.server.PbgjServer
import com.selberen.module_main.ModuleMainApplication
import com.selberen.module_splash.ui.activity.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BusinessJumpUtilTest {

    @Test
    fun theRouterOpensARouteWithItsExtrasAndRefusesAnUnknownPath() {
        // The application context is taken as ModuleMainApplication, so the test process must run
        // that application class.
        val app = ApplicationProvider.getApplicationContext<ModuleMainApplication>()
        BusinessJumpUtil.toSplashActivity(app, true, 2)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        // Both extras are compared as one pair: not_to_main true and cover_count 2.
        assertEquals(true to 2, intent.getBooleanExtra("not_to_main", false) to intent.getIntExtra("cover_count", 0))

        BusinessJumpUtil.toImageActivity("https://img")
        // A null next intent means nothing was started; the router shows a toast instead.
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There's no route matched!"))
    }

    @Test
    fun aWebLinkHandledFromTheApplicationOpensTheWebPage() {
        val app = ApplicationProvider.getApplicationContext<ModuleMainApplication>()
        BusinessUriHandler.handle("https://pbgj.test/page")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals("https://pbgj.test/page", intent.getStringExtra("url"))
    }

    @Test
    fun userPrivacyOpensTheAgreementFor1AndThePrivacyPolicyFor2() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // BASE_URL must point at the stub server before the call, because the page urls are
        // fetched from it and the intent arrives later.
        NetworkConfig.BASE_URL = PbgjServer.start()
        val urls = listOf(1, 2).map { type ->
            BusinessJumpUtil.toUserPrivacyActivity(activity, type)
            var intent = shadowOf(activity).nextStartedActivity
            // Polls for up to 10 s, idling the main looper so that the posted start can run.
            val end = System.currentTimeMillis() + 10_000
            while (intent == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
                intent = shadowOf(activity).nextStartedActivity
            }
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            // Only the file name is compared, because the server's address may change on each
            // start.
            intent.getStringExtra("url")!!.substringAfterLast('/')
        }
        assertEquals(listOf("user_agreement.html", "privacy_policy.html"), urls)
    }
}
