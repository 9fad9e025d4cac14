package com.selberen.module_account

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.luck.picture.lib.config.SelectorConfig
import com.luck.picture.lib.config.SelectorProviders
import com.selberen.library_business.api.ApiManager
import com.selberen.library_business.config.NetworkConfig
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.module_account.api.AccountApiManager
import com.selberen.module_account.ui.activity.userinfo.UserInfoActivity
import com.selberen.module_main.ModuleMainApplication
import com.selberen.stubs.server.PbgjServer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * What the account tests share: the app against the replacement server, screens started from the
 * Intent their caller builds (the router's), and waiting for the app's asynchronous results.
 */
abstract class AccountScreens {

    protected val app: ModuleMainApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        NetworkConfig.BASE_URL = PbgjServer.start()
        // the device login's id: Robolectric's device has no ANDROID_ID
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "account-test-device")
    }

    /** Starts the screen that [jump] (a BusinessJumpUtil call or a click) asks the router for. */
    protected inline fun <reified A : Activity> open(jump: () -> Unit): A {
        jump()
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    /** Runs the main looper until [done] holds (network and worker threads finish meanwhile). */
    protected fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out (last toast: ${ShadowToast.getTextOfLatestToast()})" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    protected fun <T : Any> call(observable: Observable<T>): T = observable.subscribeOn(Schedulers.io()).blockingFirst()

    /** Signs [phone] in as the sign-in screen does (its own test goes through the screen). */
    protected fun signIn(phone: String) {
        call(AccountApiManager.api.sendLoginVerify(phone))
        UserInfoManager.saveLogin(call(AccountApiManager.api.loginByPhone(phone, PbgjServer.sentCode(phone)!!)).data, true)
        UserInfoManager.saveUserInfo(call(ApiManager.api.getUserInfo()).data)
    }

    /** The view showing [text] in the latest dialog (CustomDialog's buttons, ListDialog's items). */
    protected fun dialogText(text: String): View = textIn(ShadowDialog.getLatestDialog().window!!.decorView, text)

    protected fun textIn(root: View, text: String): View = find(root, text)!!

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The avatar's "选择照片": PictureSelector's gallery opens with the screen's engines and result listener. */
    protected fun openGallery(profile: UserInfoActivity): SelectorConfig {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        profile.findViewById<View>(R.id.account_ccl_modify_avatar).performClick()
        // PictureSelector takes a call within 600 ms of the clock's start for a double click
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        dialogText("选择照片").performClick()
        check(shadowOf(profile).nextStartedActivity.component!!.className.endsWith("PictureSelectorSupporterActivity"))
        return SelectorProviders.getInstance().selectorConfig
    }
}
