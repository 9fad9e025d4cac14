/*
 * Checks that a login outlives the splash. The first test signs in by phone through the account
 * API, saves the token and profile, starts the splash, then checks that the account is kept. The
 * second test fetches the system configuration with no stored token and checks that a device login
 * token is saved.
 */
package com.selberen.module_splash

import android.app.Application
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.selberen.library_business.api.ApiManager
import com.selberen.library_business.config.NetworkConfig
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.module_account.api.AccountApiManager
import com.selberen.module_main.ui.waitUntil
import com.selberen.module_splash.ui.activity.splash.SplashActivity
import com.selberen.module_splash.ui.activity.splash.SplashViewModel
import com.selberen.stubs.server.PbgjServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashSignInTest {

    /** A user signed in by phone starts the app again: the launcher's splash keeps the account. */
    @Test
    fun aSignedInUserStaysSignedInAfterARestart() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        NetworkConfig.BASE_URL = PbgjServer.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "signed-in-device")
        app.getSharedPreferences("splash", 0).edit().putInt("isAgreen", 1).commit()
        // Asks the server to send a code, which sentCode then reads back for the login.
        AccountApiManager.api.sendLoginVerify("13800001111").blockingFirst()
        val token = AccountApiManager.api.loginByPhone("13800001111", PbgjServer.sentCode("13800001111")!!).blockingFirst().data
        UserInfoManager.saveLogin(token, true)
        UserInfoManager.saveUserInfo(ApiManager.api.getUserInfo().blockingFirst().data)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits until the splash has finished and the server has counted exactly one start for
        // this device.
        waitUntil { splash.isFinishing && PbgjServer.store.starts["signed-in-device"] == 1 }
        // the start's own requests answer meanwhile
        val end = System.currentTimeMillis() + 1000
        // Waits one more second so the requests started by the splash finish before the assertions
        // read the saved login.
        waitUntil { System.currentTimeMillis() > end }
        assertTrue(UserInfoManager.checkLogin())
        assertEquals(token, UserInfoManager.loginToken)
        assertEquals("13800001111", UserInfoManager.userInfo!!.phonenumber)
    }

    /** The configuration fetched with no stored token signs the device in and keeps that login. */
    @Test
    fun theConfigurationsDeviceLoginIsKept() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        NetworkConfig.BASE_URL = PbgjServer.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "signed-in-device")
        // Clears the login, so the configuration fetch runs with no stored token.
        UserInfoManager.clearLogin()
        val viewModel = SplashViewModel(app)
        viewModel.getSystemConfiguration()
        waitUntil { viewModel.systemConfigurationState.value == true }
        assertTrue(UserInfoManager.loginToken.isNotEmpty())
    }
}
