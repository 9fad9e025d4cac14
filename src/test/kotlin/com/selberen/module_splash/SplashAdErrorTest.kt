/*
 * Checks that an ad init error makes the splash leave for MainActivity within a second, well
 * before the countdown could finish. Consent is stored beforehand so no dialog blocks the start.
 * onError is then called directly on a listener built for this splash, and the loop idles the main
 * looper until the splash is finishing or the second runs out.
 */
package com.selberen.module_splash

import android.app.Application
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.selberen.library_business.config.NetworkConfig
import com.selberen.module_main.ui.activity.main.MainActivity
import com.selberen.module_splash.ui.activity.splash.AdvertInitSuccessListener
import com.selberen.module_splash.ui.activity.splash.SplashActivity
import com.selberen.stubs.server.PbgjServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashAdErrorTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun anAdInitErrorLeavesAtOnce() {
        NetworkConfig.BASE_URL = PbgjServer.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "splash-device")
        // commit() writes the preference synchronously, so the splash reads the consent when it is
        // created.
        app.getSharedPreferences("splash", 0).edit().putInt("isAgreen", 1).commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        AdvertInitSuccessListener(splash).onError(-1, "init failed")
        // Well before a 3-second skip countdown could end.
        val end = System.currentTimeMillis() + 1000
        // Idles in 20 ms steps until the splash finishes, for at most one second.
        while (!splash.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
