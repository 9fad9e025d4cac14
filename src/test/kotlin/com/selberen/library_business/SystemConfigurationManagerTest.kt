/*
 * Fetches the system configuration from the stub PbgjServer through quickGetSystemConfiguration.
 * It then checks that the call fills the global FunctionConfig and VarConfig fields (switches,
 * urls, the CSJ app id and the splash ad slot) and caches the result bean that getResult returns.
 */
package com.selberen.library_business

import android.os.Looper
import com.selberen.library_business.bean.configuration.SystemConfigurationResultBean
import com.selberen.library_business.config.FunctionConfig
import com.selberen.library_business.config.NetworkConfig
import com.selberen.library_business.config.VarConfig
import com.selberen.library_business.proxy.configuration.SystemConfigurationManager
import com.selberen.stubs.server.PbgjServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SystemConfigurationManagerTest {

    @Test
    fun theServersConfigurationFillsTheSwitchesAndAdSlotsAndIsCached() {
        val server = PbgjServer.start()
        NetworkConfig.BASE_URL = server
        var result: SystemConfigurationResultBean? = null
        // The error callback rethrows, and the success callback ends the wait. If neither happens
        // within 10 s, the loop ends and result!! below fails.
        SystemConfigurationManager.quickGetSystemConfiguration({ result = it }, { throw it })
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }

        assertEquals(true to true, FunctionConfig.IS_ADVERT_ENABLED to FunctionConfig.IS_VIP_ENABLED)
        // The server url ends with a slash, and page paths are appended straight onto it.
        assertEquals("${server}page/tqa.html", VarConfig.TQA_URL)
        assertEquals("pbgj_csj_app", VarConfig.ADVERT_APP_ID_CSJ)
        with(VarConfig.ADVERT_SPLASH_INFO) {
            assertEquals(listOf(1, 2), listOf(type, cover_type))
            assertEquals(5L, timeout)
            assertEquals("pbgj_splash_csj", code_ids.csj.single().id)
        }
        // Types 101, 100 and 102 become the agreement, privacy policy and VIP protocol.
        with(result!!) {
            assertTrue(advertState)
            assertEquals(listOf("user_agreement", "privacy_policy", "vip_protocol").map { "${server}page/$it.html" },
                listOf(userProtocol, privacyPolicy, vipProtocol))
        }
        // assertSame checks that the cached result is the very instance passed to the callback.
        assertSame(result, SystemConfigurationManager.getResult())
    }
}
