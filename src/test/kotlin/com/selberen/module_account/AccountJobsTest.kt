/*
 * Runs each account job end to end in Robolectric: it opens screens from the Intent that
 * AccountScreens.open captures, types and clicks as a user would, and waits on the looper until
 * the server's answer is applied. Results are checked in three places: the views and toasts,
 * UserInfoManager's stored login and profile, and PbgjServer's state or a fresh API call. The
 * class registers itself on the default EventBus around each test, so single() on mEvents shows
 * that exactly one event was posted.
 */
package com.selberen.module_account

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.Crop
import com.luck.picture.lib.entity.LocalMedia
import com.selberen.library_business.api.ApiManager
import com.selberen.library_business.event.account.LoginSuccessEvent
import com.selberen.library_business.event.account.LogoutEvent
import com.selberen.library_business.event.account.UnRegisterEvent
import com.selberen.library_business.event.wx.WXPayRespEvent
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_business.util.BusinessJumpUtil
import com.selberen.module_account.ui.activity.login.LoginActivity
import com.selberen.module_account.ui.activity.unregister.UnRegisterActivity
import com.selberen.module_account.ui.activity.userinfo.UserInfoActivity
import com.selberen.module_vip.ui.activity.recharge.VipRechargeActivity
import com.selberen.pbgj.wxapi.WXPayEntryActivity
import com.selberen.stubs.server.PbgjServer
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import com.yalantis.ucrop.UCropActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** Each account job from its start, through the app's screens, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobsTest : AccountScreens() {

    /**
     * JUnit creates a new instance for each test method, so this list starts empty in every test.
     */
    private val mEvents = mutableListOf<Any>()

    /** Every event the jobs post. */
    @Subscribe
    fun onEvent(event: Any) = mEvents.add(event)

    /**
     * Registration comes before the job runs, so no event the job posts is missed.
     */
    @Before
    fun register() = EventBus.getDefault().register(this)

    /**
     * Unregistering stops this finished instance from collecting events posted by later tests.
     */
    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /** Mine's account entry with no login opens the sign-in screen; signed in, the profile shows the account. */
    @Test
    fun loginByPhoneThenProfile() {
        // With no login, checkJumpLogin returns false, and that call is what starts the sign-in
        // screen that open captures.
        val login = open<LoginActivity> { assertFalse(UserInfoManager.checkJumpLogin()) }
        login.findViewById<EditText>(R.id.account_edt_phone).setText("13812345678")
        login.findViewById<View>(R.id.account_tv_send_verify).performClick()
        // The send is asynchronous. The server records the code it issued for each phone, and the
        // test reads that code back.
        waitUntil { PbgjServer.sentCode("13812345678") != null }
        login.findViewById<EditText>(R.id.account_edt_verify).setText(PbgjServer.sentCode("13812345678"))
        login.findViewById<View>(R.id.account_btn_login).performClick()
        // The first login click is refused because the agreement checkbox is not ticked yet.
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast())
        login.findViewById<CheckBox>(R.id.account_ccb).isChecked = true
        login.findViewById<View>(R.id.account_btn_login).performClick()
        // The sign-in screen finishing marks a completed login.
        waitUntil { login.isFinishing }
        assertTrue(UserInfoManager.checkLogin())
        assertTrue(mEvents.single() is LoginSuccessEvent)

        val profile = open<UserInfoActivity> { assertTrue(UserInfoManager.checkJumpLogin()); BusinessJumpUtil.toUserInfoActivity(app) }
        // The default nickname and the masked number both come from the phone: the nickname from
        // its last four digits, the masked number from its first three and last four digits around
        // four asterisks.
        assertEquals("用户5678", profile.findViewById<TextView>(R.id.account_tv_nickName).text.toString())
        assertEquals("138****5678", profile.findViewById<TextView>(R.id.account_tv_phone).text.toString())
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.account_btn_logout).visibility)
    }

    @Test
    fun nicknameChange() {
        signIn("13900000002")
        val profile = open<UserInfoActivity> { BusinessJumpUtil.toUserInfoActivity(app) }
        profile.findViewById<View>(R.id.account_ll_modify_nickname).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.account_edt).setText("夜班小王")
        dialog.findViewById<View>(R.id.account_btn_confirm).performClick()
        // The toast appears once the server has accepted the change. The profile text and a fresh
        // getUserInfo call then both carry the new nickname.
        waitUntil { ShadowToast.getTextOfLatestToast() == "修改成功" }
        assertEquals("夜班小王", profile.findViewById<TextView>(R.id.account_tv_nickName).text.toString())
        assertEquals("夜班小王", call(ApiManager.api.getUserInfo()).data.userNick)
    }

    /**
     * The avatar. The gallery can't run here, so after "选择照片" opened it the test plays
     * PictureSelector's part with the engines and listener the screen gave it, as PictureSelector
     * does after a pick: the picked file goes to the crop engine (uCrop), the crop's output to the
     * compress engine (Luban), and the compressed path to the result listener, which uploads it.
     */
    @Test
    fun avatarFromPickedFileThroughCropAndCompressToOss() {
        signIn("13900000001")
        val profile = open<UserInfoActivity> { BusinessJumpUtil.toUserInfoActivity(app) }
        val gallery = openGallery(profile)
        val picked = File(app.cacheDir, "picked.jpg")
        val photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        picked.outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }

        val picker = Fragment()
        profile.supportFragmentManager.beginTransaction().add(picker, "picker").commitNow()
        val cutPath = File(app.cacheDir, "cut.jpg")
        // The crop engine is given a host fragment added to the profile, and the UCropActivity it
        // starts is recorded as the profile's next started activity.
        gallery.cropFileEngine.onStartCrop(picker, Uri.fromFile(picked), Uri.fromFile(cutPath), arrayListOf(picked.path), Crop.REQUEST_CROP)
        val crop = Robolectric.buildActivity(UCropActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        // uCrop finishes itself once it has written the crop.
        waitUntil { crop.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        val cut = BitmapFactory.decodeFile(Crop.getOutput(shadowOf(crop).resultIntent)!!.path)
        // The 800×600 photo comes out 100 by 100, a square of fixed size.
        assertEquals(100 to 100, cut.width to cut.height)

        var compressPath: String? = null
        // The compress engine returns the compressed file's path through the callback
        // asynchronously, hence the wait below.
        gallery.compressFileEngine.onStartCompress(profile, arrayListOf(Uri.fromFile(cutPath))) { _, path -> compressPath = path }
        waitUntil { compressPath != null }
        // The listener gets a LocalMedia carrying only compressPath, and the upload reads that
        // path.
        gallery.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { this.compressPath = compressPath }))
        waitUntil { ShadowToast.getTextOfLatestToast() == "修改成功" }

        val avatar = UserInfoManager.userInfo!!.avatar
        // The avatar URL points at the server's storage host, and the bytes downloaded from it
        // must match the compressed file.
        assertTrue(avatar, avatar.startsWith("https://pbgj-avatar.oss.pbgj.test:"))
        assertEquals(avatar, call(ApiManager.api.getUserInfo()).data.avatar)
        assertTrue(URL(avatar).readBytes().contentEquals(File(compressPath!!).readBytes()))
        // the refreshed profile shows it, fetched from the storage
        val shown = profile.findViewById<ImageView>(R.id.account_iv_avatar)
        waitUntil { shown.drawable != null }
    }

    /** Logout clears the login and signs the device back in as its guest. */
    @Test
    fun logout() {
        signIn("13900000003")
        // Saved before logout so the test can check that the LogoutEvent names this account.
        val userId = UserInfoManager.userId
        val profile = open<UserInfoActivity> { BusinessJumpUtil.toUserInfoActivity(app) }
        profile.findViewById<View>(R.id.account_btn_logout).performClick()
        dialogText("确定").performClick()
        waitUntil { profile.isFinishing }
        assertEquals(userId, (mEvents.single() as LogoutEvent).userId)
        assertFalse(UserInfoManager.checkLogin())
        // The guest profile the device falls back to has an empty phone number.
        assertEquals("", UserInfoManager.userInfo!!.phonenumber)
        // is_login must read 0; the default of -1 would mean the key was never written.
        assertEquals(0, app.getSharedPreferences("login", 0).getInt("is_login", -1))
    }

    /** A logout whose device login fails still ends: the screen closes and the logout is told. */
    @Test
    fun logoutWithoutTheDeviceLogin() {
        signIn("13900000005")
        val profile = open<UserInfoActivity> { BusinessJumpUtil.toUserInfoActivity(app) }
        // the server refuses a device login without a device id
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "")
        profile.findViewById<View>(R.id.account_btn_logout).performClick()
        dialogText("确定").performClick()
        waitUntil { profile.isFinishing }
        assertTrue(mEvents.single() is LogoutEvent)
        assertFalse(UserInfoManager.checkLogin())
    }

    @Test
    fun unregisterByPhone() {
        signIn("13900000004")
        val profile = open<UserInfoActivity> { BusinessJumpUtil.toUserInfoActivity(app) }
        // The unregister screen is reached by clicking the profile's entry rather than by a
        // BusinessJumpUtil call.
        val screen = open<UnRegisterActivity> { profile.findViewById<View>(R.id.account_ll_unregister).performClick() }
        screen.findViewById<EditText>(R.id.account_edt_phone).setText("13900000004")
        val send = screen.findViewById<TextView>(R.id.account_tv_send_verify)
        send.performClick()
        // The send button disabling marks that the countdown has begun, and only after that does
        // the server hold a code to read.
        waitUntil { !send.isEnabled }
        screen.findViewById<EditText>(R.id.account_edt_verify).setText(PbgjServer.sentCode("13900000004"))
        screen.findViewById<View>(R.id.account_btn_unregister).performClick()
        waitUntil { mEvents.isNotEmpty() }
        assertTrue(mEvents.single() is UnRegisterEvent)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.account_ll_unregister_success).visibility)
        assertFalse(UserInfoManager.checkLogin())
        // The server's user store no longer holds the phone, so the account was deleted and not
        // just logged out.
        assertTrue(PbgjServer.store.users.none { it.phonenumber == "13900000004" })
    }

    /** Mine's VIP entry reaches the billing stand-in, which answers unpaid. */
    @Test
    fun vipEntry() {
        // No sign-in is done here; the VIP screen opens by its router path.
        val vip = open<VipRechargeActivity> { BusinessJumpUtil.toARouterActivity("/vip/VipRechargeActivity") }
        textIn(vip.window.decorView, "立即开通").performClick()
        assertEquals("支付未完成：此处不能付款", ShadowToast.getTextOfLatestToast())
        // After the refused payment the account is still not VIP.
        assertFalse(UserInfoManager.isVip())
    }

    /**
     * A pay result delivered as the WeChat app delivers it: through the SDK's channel
     * (MMessageActV2) from WeChat's package, with WeChat's token.
     */
    @Test
    fun wechatPayResultReachesEventBus() {
        // A context that reports WeChat's package name, so the SDK's send comes from that package.
        val wechat = object : ContextWrapper(app) {
            override fun getPackageName() = "com.tencent.mm"
        }
        MMessageActV2.send(wechat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            content = "weixin://sendresp"
            bundle = Bundle().also {
                // PayResp writes its fields into the bundle; errCode -2 must come back unchanged
                // on the WXPayRespEvent.
                PayResp().apply { errCode = -2 }.toBundle(it)
                it.putString("wx_token_key", "com.tencent.mm.openapi.token")
            }
        })
        // MMessageActV2.send starts the entry activity from app, and building the activity from
        // that Intent runs its handling during setup().
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(-2, (mEvents.single() as WXPayRespEvent).errCode)
        // The entry screen posts the event and finishes within setup().
        assertTrue(entry.isFinishing)
    }
}
