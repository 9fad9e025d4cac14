/*
 * Runs the app's own network stack against the replacement server under Robolectric and checks
 * what the server stores and returns. setUp initialises LibraryCommon and UserInfoManager, points
 * NetworkConfig.BASE_URL at the address PbgjServer.start returns, and only then builds the view
 * model. Most tests first make a guest with guest(), which saves that guest's token through
 * UserInfoManager so the later main-module calls run as that guest. Every request goes through
 * result, which hands the observable to the view model's handleApiDataObserver, so successes and
 * errors arrive through the same callbacks the app uses.
 */
package com.selberen.stubs.server

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.selberen.library_base.interfaces.IApiResult
import com.selberen.library_base.mvvm.exception.LoginTokenInvalidException
import com.selberen.library_business.api.ApiManager
import com.selberen.library_business.config.NetworkConfig
import com.selberen.library_business.mvvm.BusinessRepository
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_business.viewmodel.BaseErrorViewModel
import com.selberen.library_common.LibraryCommon
import com.selberen.module_main.api.MainApiManager
import io.reactivex.Observable
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.UUID

/**
 * Adds nothing of its own. It gives the tests a BaseErrorViewModel whose repository and
 * handleApiDataObserver they can call.
 */
class ServerTestViewModel(app: Application) : BaseErrorViewModel<BusinessRepository>(app)

/**
 * The app's network path (ApiManager with MyInterceptor, BusinessRepository, a view model's
 * handleApiDataObserver, UserInfoManager, MainApiManager) against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReplacementServerTest {

    private lateinit var mViewModel: ServerTestViewModel
    /**
     * Lazy, so MainApiManager.api is first read inside a test, after setUp has set BASE_URL.
     */
    private val mMain by lazy { MainApiManager.api }

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        LibraryCommon.init(app)
        UserInfoManager.init()
        // Runs before every test, so each test starts the server again and moves BASE_URL to the
        // address that start gives.
        NetworkConfig.BASE_URL = PbgjServer.start()
        mViewModel = ServerTestViewModel(app)
    }

    /** Runs the request as the app does and waits for its result on the main looper. */
    private fun <T> result(observable: Observable<out T>): Result<T> {
        // Stays null until one of the two callbacks below runs on the main looper.
        var result: Result<T>? = null
        mViewModel.handleApiDataObserver(observable, object : IApiResult<T> {
            override fun onSuccess(bean: T) {
                result = Result.success(bean)
            }

            override fun onError(e: Throwable) {
                result = Result.failure(e)
            }
        }, false, false, false)
        // The loop idles the main looper every 5 ms, for at most 10 seconds. If no callback fires
        // in that time, result!! throws a NullPointerException, so the test fails instead of
        // hanging.
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result!!
    }

    /**
     * getOrThrow rethrows the throwable passed to onError, so a failed request fails the test with
     * the app's own exception.
     */
    private fun <T> ok(observable: Observable<out T>): T = result(observable).getOrThrow()

    /**
     * The media type is null, so the JSON text is sent as a body with no Content-Type.
     */
    private fun json(text: String) = RequestBody.create(null, text)

    /** A new guest: device login, its token saved as the app saves it. */
    private fun guest(): Int {
        // A random device id each time, so each call makes a new guest. deviceLoginThenUserInfo
        // asserts this.
        val token = ok(ApiManager.api.loginByDeviceId(UUID.randomUUID().toString())).data
        UserInfoManager.saveLogin(token, false)
        return ok(mViewModel.repository.getUserInfo()).data.id
    }

    @Test
    fun deviceLoginThenUserInfo() {
        val device = UUID.randomUUID().toString()
        val token = ok(ApiManager.api.loginByDeviceId(device)).data
        UserInfoManager.saveLogin(token, false)
        val user = ok(mViewModel.repository.getUserInfo()).data
        UserInfoManager.saveUserInfo(user)
        // A device login gives a guest: it has an empty phone number, and checkLogin stays false
        // even with its token saved.
        assertEquals("", user.phonenumber)
        assertFalse(UserInfoManager.checkLogin())
        assertEquals(user.id, UserInfoManager.userId)
        // the same device is the same guest; another device is another
        UserInfoManager.saveLogin(ok(ApiManager.api.loginByDeviceId(device)).data, false)
        assertEquals(user.id, ok(mViewModel.repository.getUserInfo()).data.id)
        assertNotEquals(user.id, guest())
    }

    @Test
    fun shiftTitleSavedListedDeleted() {
        // The id is not used. The call matters for the token it saves.
        guest()
        ok(mMain.addOrUpdatePaiBanTitle(json("""[{"classesName":"白班","color":"#FF00C8C3"}]""")))
        // single() fails if the new guest already has any title, so this also checks that a guest
        // starts with none.
        val title = ok(mMain.getPaiBanTitleList()).data.single()
        assertEquals(listOf("白班", "#FF00C8C3"), listOf(title.classesName, title.color))
        ok(mMain.delPaiBanTitle(title.id))
        assertTrue(ok(mMain.getPaiBanTitleList()).data.isEmpty())
    }

    @Test
    fun colleagueAddedRenamedDeleted() {
        guest()
        ok(mMain.addOrUpdateColleague(json("""[{"colleagueName":"小王","current":0}]""")))
        val added = ok(mMain.getColleagueList()).data.single()
        // Sending the existing id updates that colleague instead of adding one, so the list still
        // holds one entry.
        ok(mMain.addOrUpdateColleague(json("""[{"id":${added.id},"colleagueName":"老王","current":0}]""")))
        assertEquals(listOf(added.id to "老王"), ok(mMain.getColleagueList()).data.map { it.id to it.colleagueName })
        ok(mMain.delColleague(added.id))
        assertTrue(ok(mMain.getColleagueList()).data.isEmpty())
    }

    @Test
    fun dayShiftSetThenListedByDateRange() {
        guest()
        ok(mMain.addOrUpdatePaiBanDate(json(
            """[{"classesName":"夜班","colleagueName":"我的班表","color":"#FF5866F3","date":"2025-03-05 00:00"},
                {"classesName":"白班","colleagueName":"我的班表","color":"#FF00C8C3","date":"2025-04-01 00:00"}]"""
        )))
        // Of the two entries, only the one on 2025-03-05 lies in March, so the April one is left
        // out.
        val march = ok(mMain.getPaiBanDateList("2025-03-01", "2025-03-31", "我的班表")).data
        assertEquals(listOf("夜班" to "2025-03-05 00:00"), march.map { it.classesName to it.date })
        // The same range under another colleague name is empty, because both entries were saved
        // under 我的班表.
        assertTrue(ok(mMain.getPaiBanDateList("2025-03-01", "2025-03-31", "小王")).data.isEmpty())
    }

    @Test
    fun holidaysOf2025IncludeSpringFestival() {
        // No guest is made, so this request carries no saved login token.
        val holidays = ok(mMain.getHolidaysByYear(json("""{"year":2025}"""))).data.data
        // begin and end are compared with "20250129" as strings. This orders dates correctly only
        // when both are eight-digit yyyyMMdd values.
        val spring = holidays.single { it.holiday == "春节" }
        // 正月初一 is 2025-01-29
        assertTrue(spring.begin <= "20250129" && spring.end >= "20250129")
    }

    @Test
    fun unknownTokenTakesTheTokenInvalidPath() {
        // No guest is made first, so this token is one the server never issued.
        UserInfoManager.saveLogin("no-such-token", true)
        // Uses result rather than ok, because a failure is expected here.
        val e = result(mViewModel.repository.getUserInfo()).exceptionOrNull()
        assertTrue(e is LoginTokenInvalidException)
        // BaseErrorViewModel's listener clears the login
        assertEquals("", UserInfoManager.loginToken)
        assertFalse(UserInfoManager.isLogin)
    }
}
