/*
 * Holds login state, token, user info and user id in companion fields mirrored in the "login"
 * preference file. init loads them, saveLogin and saveUserInfo update memory and file together,
 * and clearLogin resets both. checkLogin demands a true flag, a non-blank token and loaded user
 * info, and the sign-in and VIP queries build on it. Until init runs, the fields keep their
 * defaults, so checkLogin returns false.
 */
package com.selberen.library_business.proxy.userinfo

import com.google.gson.Gson
import com.selberen.library_business.bean.user.UserInfoBean
import com.selberen.library_business.util.BusinessJumpUtil
import com.selberen.library_common.LibraryCommon
import com.selberen.library_common.helper.SharedPreferenceHelper
import com.selberen.library_common.util.TimeUtil

import kotlin.jvm.JvmStatic

class UserInfoManager {
    companion object {
        const val LOGIN_FILE_NAME = "login"

        var isLogin = false
        var loginToken = ""
        var userInfo: UserInfoBean.DataBean? = null
        var userId = 0

        @JvmStatic
        fun init() {
            // The flag is stored as an int; only 1 reads as logged in, and any other stored value
            // reads as false.
            isLogin = SharedPreferenceHelper.getInt(LOGIN_FILE_NAME, "is_login") == 1
            loginToken = SharedPreferenceHelper.getString(LOGIN_FILE_NAME, "login_token")
            // With a blank token the saved user info is never read, so userInfo stays null and
            // checkLogin fails even if is_login is 1.
            if (loginToken.isNotBlank()) {
                val userInfoString = SharedPreferenceHelper.getString(LOGIN_FILE_NAME, "user_info")
                if (userInfoString.isNotBlank()) {
                    try {
                        userInfo = Gson().fromJson(userInfoString, UserInfoBean.DataBean::class.java)
                        userId = userInfo!!.id
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A user info string that cannot be parsed wipes the whole login, in
                        // memory and in the file, rather than keeping a half-loaded state.
                        clearLogin()
                    }
                }
            }
        }

        @JvmStatic
        fun saveLogin(token: String, _isLogin: Boolean) {
            isLogin = _isLogin
            loginToken = token
            SharedPreferenceHelper.setInt(LOGIN_FILE_NAME, "is_login", if (_isLogin) 1 else 0)
            SharedPreferenceHelper.setString(LOGIN_FILE_NAME, "login_token", token)
        }

        @JvmStatic
        fun saveUserInfo(userInfo: UserInfoBean.DataBean) {
            // userId is copied from the bean so it stays in step with userInfo.
            this.userId = userInfo.id
            this.userInfo = userInfo
            val userInfoString = Gson().toJson(userInfo)
            SharedPreferenceHelper.setString(LOGIN_FILE_NAME, "user_info", userInfoString)
        }

        @JvmStatic
        fun clearLogin() {
            isLogin = false
            loginToken = ""
            userInfo = null
            userId = 0

            SharedPreferenceHelper.setInt(LOGIN_FILE_NAME, "is_login", 0)
            SharedPreferenceHelper.setString(LOGIN_FILE_NAME, "login_token", "")
            SharedPreferenceHelper.setString(LOGIN_FILE_NAME, "user_info", "")
        }

        @JvmStatic
        fun checkLogin(): Boolean {
            return isLogin && loginToken.isNotBlank() && userInfo != null
        }

        @JvmStatic
        fun checkJumpLogin(): Boolean {
            // This is the same test as checkLogin; on failure it also opens the login page through
            // the application context.
            if (isLogin && loginToken.isNotBlank() && userInfo != null) {
                return true
            }
            BusinessJumpUtil.toLoginActivity(LibraryCommon.context)
            return false
        }

        @JvmStatic
        fun isTodaySignIn(): Boolean {
            if (!checkLogin()) {
                return false
            }
            val lastSignTimeStamp =
                TimeUtil.dateString2Stamp(userInfo!!.lastSigninDate) / 1000
            if (lastSignTimeStamp <= 0) {
                return false
            }
            return lastSignTimeStamp >= TimeUtil.getTodayZeroTimeStamp()
        }

        @JvmStatic
        fun isVip(): Boolean {
            if (!checkLogin()) {
                return false
            }
            // Unlike the sign-in check, the expiry stamp is compared undivided with the current
            // time; VIP only while it lies strictly in the future.
            return TimeUtil.dateString2Stamp(userInfo!!.vipLastTime) > TimeUtil.getCurrentTime()
        }

        @JvmStatic
        fun getVipExpireTime(): Long {
            // 0 is returned when not logged in, the same value callers see for no expiry date.
            if (!checkLogin()) {
                return 0
            }
            return TimeUtil.dateString2Stamp(userInfo!!.vipLastTime)
        }
    }
}
