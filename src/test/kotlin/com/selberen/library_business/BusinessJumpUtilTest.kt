package com.selberen.library_business

import androidx.test.core.app.ApplicationProvider
import com.selberen.library_business.util.BusinessJumpUtil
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
        val app = ApplicationProvider.getApplicationContext<ModuleMainApplication>()
        BusinessJumpUtil.toSplashActivity(app, true, 2)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        assertEquals(true to 2, intent.getBooleanExtra("not_to_main", false) to intent.getIntExtra("cover_count", 0))

        BusinessJumpUtil.toImageActivity("https://img")
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There's no route matched!"))
    }
}
