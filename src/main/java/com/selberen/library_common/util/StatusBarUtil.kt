package com.selberen.library_common.util

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.core.view.WindowCompat
import com.selberen.library_common.LibraryCommon
import kotlin.jvm.JvmStatic

class StatusBarUtil {

    companion object {

        /**
         * 内容延伸到状态栏下，状态栏透明
         */
        @JvmStatic
        fun immerseStatusBar(activity: Activity) {
            val window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.statusBarColor = Color.TRANSPARENT
        }

        /**
         * 全屏，隐藏状态栏
         */
        @JvmStatic
        fun fullScreen(activity: Activity) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            @Suppress("DEPRECATION")
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        /**
         * isDark 为 true 时状态栏文字与图标为深色
         */
        @JvmStatic
        fun setStatusBarStyle(activity: Activity, isDark: Boolean) {
            WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                .isAppearanceLightStatusBars = isDark
        }

        @JvmStatic
        fun getStatusBarHeight(activity: Activity): Int {
            return getDimensionPixelSize(activity, "status_bar_height")
        }

        @JvmStatic
        fun getBottomBarHeight(): Int {
            return getDimensionPixelSize(LibraryCommon.context, "navigation_bar_height")
        }

        @SuppressLint("DiscouragedApi", "InternalInsetResource")
        private fun getDimensionPixelSize(context: android.content.Context, name: String): Int {
            val id = context.resources.getIdentifier(name, "dimen", "android")
            return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        }
    }
}
