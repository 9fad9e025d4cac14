/*
 * Runs the splash screen from first-run consent through the server handshake and the ad's skip
 * countdown to the start of MainActivity. It then starts the splash again to check that the stored
 * consent suppresses the dialog. setUp points the network at the test server and fixes the device
 * id, which the server uses as the key for counting starts.
 */
package com.selberen.module_splash

import android.app.Application
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.selberen.library_business.config.NetworkConfig
import com.selberen.module_main.ui.activity.main.MainActivity
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.module_splash.ui.activity.splash.SplashActivity
import com.selberen.module_splash.ui.dialog.UserPrivacyDialog
import com.selberen.stubs.server.PbgjServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        NetworkConfig.BASE_URL = PbgjServer.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "splash-device")
    }

    private fun start() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Advances the main looper in 20 ms steps and sleeps between them, so network threads can
     * answer; it stops when done() holds or after seconds.
     */
    private fun idleUntil(seconds: Int = 15, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * Yields null when no dialog exists, or when the latest one is of another kind.
     */
    private fun consentDialog() = ShadowDialog.getLatestDialog() as? UserPrivacyDialog

    @Test
    fun agreeingStoresTheConsentShakesHandsCountsDownAndTakesTheMainRoute() {
        val first = start()
        val dialog = consentDialog()!!
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.splash_btn_agreen).performClick()

        // The handshake: device login, client start, the guest's profile saved.
        idleUntil { UserInfoManager.userInfo != null }
        // Exactly one client start was counted for this device.
        assertEquals(1, PbgjServer.store.starts["splash-device"])
        assertTrue(UserInfoManager.loginToken.isNotEmpty())

        // The splash ad's skip countdown runs 3, 2, 1, 0, then the splash leaves for the main route.
        val countdown = first.findViewById<TextView>(R.id.splash_tv_skip_countdown)
        // A LinkedHashSet keeps the order in which values were first seen and drops repeats, so
        // each countdown text appears once.
        val seen = LinkedHashSet<String>()
        idleUntil { seen.add(countdown.text.toString()); first.isFinishing }
        assertEquals(listOf("跳过 3", "跳过 2", "跳过 1", "跳过 0"), seen.filter { it.startsWith("跳过 ") })
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // The next start reads the stored consent and shows no dialog.
        ShadowDialog.reset()
        // ShadowDialog was reset just before this, so any dialog found here comes from this start.
        start()
        assertEquals(null, consentDialog())
    }
}
