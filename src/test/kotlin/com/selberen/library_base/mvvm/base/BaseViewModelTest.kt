/*
 * Tests how BaseViewModel.handleApiDataObserver passes a BaseBean stream to an IApiResult. A bean
 * with the default code reaches onSuccess. Any other code reaches onError with the bean's msg as
 * the exception message, and the same exception goes to the view model's onApiErrorListener. The
 * token-invalid code becomes a LoginTokenInvalidException. setUp initialises LibraryCommon, builds
 * a fresh view model and hooks a listener that fills mListenerError. Each test then reads the
 * shared fields that the callbacks fill.
 */
package com.selberen.library_base.mvvm.base

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.selberen.library_base.interfaces.IApiResult
import com.selberen.library_base.mvvm.exception.LoginTokenInvalidException
import com.selberen.library_common.LibraryCommon
import com.selberen.library_network.bean.BaseBean
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Empty concrete subclass, so BaseViewModel's type parameter has a repository type to bind to.
 */
class TestRepository : BaseRepository()

class TestViewModel(app: Application) : BaseViewModel<TestRepository>(app)

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseViewModelTest {

    private lateinit var mViewModel: TestViewModel
    private var mSuccess: BaseBean? = null
    private var mError: Throwable? = null
    private var mListenerError: Throwable? = null
    private var mThread: Thread? = null

    /**
     * Each callback records the thread it ran on, so deliver can check that delivery happened on
     * the main looper.
     */
    private val mResult = object : IApiResult<BaseBean> {
        override fun onSuccess(bean: BaseBean) {
            mThread = Thread.currentThread()
            mSuccess = bean
        }

        override fun onError(e: Throwable) {
            mThread = Thread.currentThread()
            mError = e
        }
    }

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        LibraryCommon.init(app)
        mViewModel = TestViewModel(app)
        mViewModel.onApiErrorListener = object : BaseViewModel.IOnApiErrorListener {
            override fun onApiError(e: Throwable) {
                mListenerError = e
            }
        }
    }

    /**
     * Builds a bean with a chosen code; msg defaults to the empty string.
     */
    private fun bean(code: Int, msg: String = "") = BaseBean().apply { this.code = code; this.msg = msg }

    /** The request runs on RxJava's io thread; the result is posted to the main looper. */
    private fun deliver(observable: Observable<BaseBean>) {
        mViewModel.handleApiDataObserver(observable, mResult)
        // The deadline is 5 s, and the loop stops as soon as either callback has fired. idle()
        // runs the tasks queued on the main looper, which is where the result is posted; without
        // it the callback would never run.
        val end = System.currentTimeMillis() + 5000
        while (mSuccess == null && mError == null && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // If the deadline passes with no callback, mThread is still null and this assertion fails,
        // so a hang shows up as a failure.
        assertSame(Looper.getMainLooper().thread, mThread)
    }

    @Test
    fun successCodeReachesOnSuccess() {
        // A bean left at its default code must count as success, so the default code is the
        // success code here.
        val ok = BaseBean()
        deliver(Observable.just(ok))
        assertSame(ok, mSuccess)
        assertNull(mError)
        assertNull(mListenerError)
    }

    @Test
    fun errorCodeReachesOnErrorWithItsMessage() {
        // 500 is used only as a code other than the default and the token-invalid one; its msg
        // must come back as the exception message and as the toast text.
        deliver(Observable.just(bean(500, "昵称已存在")))
        assertNull(mSuccess)
        assertEquals("昵称已存在", mError!!.message)
        assertFalse(mError is LoginTokenInvalidException)
        assertSame(mError, mListenerError)
        assertEquals("昵称已存在", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tokenInvalidCodeReachesOnErrorAndListener() {
        deliver(Observable.just(bean(BaseBean.CODE_TOKEN_INVALID, "登录已失效")))
        assertNull(mSuccess)
        assertTrue(mError is LoginTokenInvalidException)
        assertSame(mError, mListenerError)
    }

    @Test
    fun beanFlatMapStopsOnErrorCode() {
        var nextSubscribed = false
        val next = Observable.just(BaseBean()).doOnSubscribe { nextSubscribed = true }
        // Observable.just emits at once, so test() sees the error synchronously. The stream
        // returned by the lambda is never subscribed, which the flag below checks.
        Observable.just(bean(500, "失败")).beanFlatMap { next }
            .test()
            .assertError { it.message == "失败" }
        assertFalse(nextSubscribed)
    }
}
