/*
 * Checks under Robolectric that starting the application sets up the shared library context,
 * creates the database and seeds six default shift titles. It then saves a login to preferences
 * and calls onCreate again. The second start must read the login back and leave the titles at six.
 */
package com.selberen.module_main

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.selberen.library_business.bean.user.UserInfoBean
import com.selberen.library_business.proxy.database.PaiBanTitleDaoManager
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_common.LibraryCommon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModuleMainApplicationTest {

    @Test
    fun startInitsLibrariesSeedsTitlesOnceAndRestoresTheLogin() {
        val app = ApplicationProvider.getApplicationContext<ModuleMainApplication>()
        // LibraryCommon.context must be this very instance, not a wrapper or another context.
        assertSame(app, LibraryCommon.context)
        assertTrue(app.getDatabasePath("pbgj.db").exists())
        val seeded = PaiBanTitleDaoManager.getList()
        assertEquals(listOf("白班", "夜班", "早班", "休息", "中班", "值班"), seeded.map { it.title })

        // A login saved by an earlier run is read back on the next start.
        val user = UserInfoBean.DataBean(7, "游客", "", "", "", "")
        // commit writes synchronously, unlike apply, so the file already holds the login when
        // onCreate runs again.
        app.getSharedPreferences(UserInfoManager.LOGIN_FILE_NAME, Context.MODE_PRIVATE).edit()
            .putInt("is_login", 1).putString("login_token", "t-7")
            .putString("user_info", Gson().toJson(user)).commit()
        app.onCreate()

        assertTrue(UserInfoManager.checkLogin())
        assertEquals(listOf("t-7", 7), listOf(UserInfoManager.loginToken, UserInfoManager.userId))
        // A repeat start adds no duplicate titles.
        assertEquals(6, PaiBanTitleDaoManager.getList().size)
    }
}
