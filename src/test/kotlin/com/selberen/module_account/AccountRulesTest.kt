/*
 * Checks the limits the account screens enforce, each on a freshly signed-in account: nickname
 * length in the modify dialog, the avatar's size cap before upload, and the unregister screen's
 * phone check, countdown and wrong-code handling. Refusals made by the screen show their toast at
 * once, while those made by the server are awaited with waitUntil. After each refusal, a fresh
 * getUserInfo call or UserInfoManager confirms that nothing changed.
 */
package com.selberen.module_account

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.luck.picture.lib.entity.LocalMedia
import com.selberen.library_business.api.ApiManager
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_business.util.BusinessJumpUtil
import com.selberen.module_account.ui.activity.unregister.UnRegisterActivity
import com.selberen.module_account.ui.activity.userinfo.UserInfoActivity
import com.selberen.stubs.server.PbgjServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The rules the account jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest : AccountScreens() {

    /**
     * Signs in first, so the profile screen opens on a logged-in account.
     */
    private fun profile(phone: String): UserInfoActivity {
        signIn(phone)
        return open { BusinessJumpUtil.toUserInfoActivity(app) }
    }

    @Test
    fun nicknameIsOneToTenCharacters() {
        val profile = profile("13700000001")
        // Each call reopens the nickname dialog, because ShadowDialog's latest dialog is the one
        // that gets filled in.
        fun confirm(nick: String) {
            profile.findViewById<View>(R.id.account_ll_modify_nickname).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.account_edt).setText(nick)
            dialog.findViewById<View>(R.id.account_btn_confirm).performClick()
        }
        confirm("")
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast())
        // Eleven characters is one over the limit; the ten-character name below is accepted.
        confirm("一二三四五六七八九十百")
        assertEquals("昵称不能超过10个字符", ShadowToast.getTextOfLatestToast())
        // Neither refusal reached the server, so the nickname is still the default built from the
        // phone's last four digits.
        assertEquals("用户0001", call(ApiManager.api.getUserInfo()).data.userNick)
        // only spaces pass the screen, and the server's refusal is what shows
        confirm("  ")
        waitUntil { ShadowToast.getTextOfLatestToast() == "昵称不能为空" }
        confirm("一二三四五六七八九十")
        waitUntil { ShadowToast.getTextOfLatestToast() == "修改成功" }
        assertEquals("一二三四五六七八九十", call(ApiManager.api.getUserInfo()).data.userNick)
    }

    /** The picked image reaches the upload at 1 MB at most (the gallery's part as in the avatar job). */
    @Test
    fun avatarIsOneMegabyteAtMost() {
        val profile = profile("13700000002")
        val gallery = openGallery(profile)
        fun pick(size: Int) {
            // Only the file's length matters to this check; the file holds exactly size bytes.
            val file = File(app.cacheDir, "avatar-$size.jpg").apply { writeBytes(ByteArray(size)) }
            gallery.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { compressPath = file.path }))
        }
        // One byte over 1024·1024 = 1,048,576 is refused before any upload, so the avatar stays
        // empty. Exactly 1,048,576 bytes passes.
        pick(1024 * 1024 + 1)
        assertEquals("图片大小不能大于1M", ShadowToast.getTextOfLatestToast())
        assertEquals("", call(ApiManager.api.getUserInfo()).data.avatar)
        pick(1024 * 1024)
        waitUntil { ShadowToast.getTextOfLatestToast() == "修改成功" }
        assertTrue(UserInfoManager.userInfo!!.avatar.isNotEmpty())
    }

    /**
     * Sending the code: only to the account's own phone, then a countdown that blocks resending;
     * a wrong code leaves the account and the form as they were.
     */
    @Test
    fun unregisterStates() {
        signIn("13700000003")
        val screen = open<UnRegisterActivity> { BusinessJumpUtil.toUnRegisterActivity(app) }
        val phone = screen.findViewById<EditText>(R.id.account_edt_phone)
        val send = screen.findViewById<TextView>(R.id.account_tv_send_verify)
        // A seven-digit number fails the screen's format check.
        phone.setText("1370000")
        send.performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        // A well-formed but different number is refused by the server, and the button stays
        // enabled for another try.
        phone.setText("13700000009")
        send.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "手机号与当前账号不一致" }
        assertTrue(send.isEnabled)

        phone.setText("13700000003")
        send.performClick()
        waitUntil { !send.isEnabled }
        // The countdown starts at 60s, so seeing 59s shows that it ticks down.
        assertEquals("60s", send.text.toString())
        waitUntil { send.text.toString() == "59s" }

        // Picks a code certain to differ from the one sent: 000000, or 111111 if 000000 was the
        // code sent.
        screen.findViewById<EditText>(R.id.account_edt_verify).setText("000000".takeIf { it != PbgjServer.sentCode("13700000003") } ?: "111111")
        screen.findViewById<View>(R.id.account_btn_unregister).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // A wrong code leaves the success panel hidden, keeps the verify form shown and leaves the
        // user signed in.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.account_ll_unregister_success).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.account_ll_verify).visibility)
        assertTrue(UserInfoManager.checkLogin())
    }
}
