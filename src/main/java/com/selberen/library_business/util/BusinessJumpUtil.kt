/*
 * Collects navigation helpers: most screens are opened through ARouter by path string with
 * optional extras, while web pages start WebViewActivity with an explicit intent.
 * toUserPrivacyActivity fetches the system configuration asynchronously and then passes the chosen
 * URL to toWebViewActivity. The ARouter helpers take a context but never use it.
 */
package com.selberen.library_business.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color

import com.alibaba.android.arouter.launcher.ARouter
import com.selberen.library_business.proxy.configuration.SystemConfigurationManager
import com.selberen.library_webview.ui.activity.WebViewActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic
import kotlin.text.isBlank

class BusinessJumpUtil {
    companion object {
        /**
         * A type of 1 opens the user agreement, and any other value (2) opens the privacy policy.
         * The configuration is fetched on the io scheduler and the page opens on the main thread.
         * Errors are only printed, so nothing opens.
         */
        @JvmStatic
        fun toUserPrivacyActivity(context: Context, type: Int) {
            SystemConfigurationManager.getSystemConfiguration()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ configuration ->
                    // type selects which agreement page is opened
                    val url = if (type == 1) configuration.userProtocol else configuration.privacyPolicy
                    toWebViewActivity(context, url)
                }, { e ->
                    e.printStackTrace()
                })
        }

        @JvmStatic
        fun toSplashActivity(context: Context, notToMain: Boolean, coverCount: Int = 0) {
            // coverCount defaults to 0 and, with notToMain, is passed as the extras not_to_main
            // and cover_count.
            ARouter.getInstance().build("/splash/SplashActivity")
                .withBoolean("not_to_main", notToMain)
                .withInt("cover_count", coverCount)
                .navigation()
        }

        @JvmStatic
        fun toLoginActivity(context: Context) {
            // UserInfoManager.checkJumpLogin calls this when a login check fails.
            ARouter.getInstance().build("/account/LoginActivity").navigation()
        }

        @JvmStatic
        fun toUserInfoActivity(context: Context) {
            ARouter.getInstance().build("/account/UserInfoActivity").navigation()
        }

        @JvmStatic
        fun toBindPhoneActivity(context: Context, isChange: Boolean) {
            // isChange is passed as the boolean extra is_change.
            ARouter.getInstance().build("/account/BindPhoneActivity")
                .withBoolean("is_change", isChange)
                .navigation()
        }

        @JvmStatic
        fun toUnRegisterActivity(context: Context) {
            ARouter.getInstance().build("/account/UnRegisterActivity").navigation()
        }

        @JvmStatic
        fun toImageActivity(url: String) {
            // The image address is passed as the string extra url.
            ARouter.getInstance().build("/home/ImageActivity")
                .withString("url", url)
                .navigation()
        }

        @JvmStatic
        fun toARouterActivity(path: String) {
            // The path is used as given, with no extras and no check that it is blank.
            ARouter.getInstance().build(path).navigation()
        }

        @JvmStatic
        fun toWebViewActivity(
            context: Context,
            url: String,
            title: String = "",
            titleColor: Int = Color.BLACK
        ) {
            // A blank URL opens nothing and fails silently, so a configuration without the
            // agreement address leaves the user where they are.
            if (url.isBlank()) {
                return
            }
            val intent = Intent(context, WebViewActivity::class.java)
            // title defaults to an empty string and titleColor to black when callers omit them.
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("title_color", titleColor)
            // 从 Application 等非 Activity 的 context 打开时要新开任务栈
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
