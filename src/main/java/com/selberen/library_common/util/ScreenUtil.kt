package com.selberen.library_common.util

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import com.selberen.library_common.LibraryCommon
import kotlin.jvm.JvmStatic

class ScreenUtil {

    companion object {

        @JvmStatic
        fun getScreenWidth(): Int {
            return LibraryCommon.context.resources.displayMetrics.widthPixels
        }

        /**
         * 屏幕真实高度，含状态栏与导航栏
         */
        @JvmStatic
        fun getScreenRealHeight(): Int {
            val wm = LibraryCommon.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = Point()
            @Suppress("DEPRECATION")
            wm.defaultDisplay.getRealSize(point)
            return point.y
        }

        @JvmStatic
        fun getDensity(): Float {
            return LibraryCommon.context.resources.displayMetrics.density
        }

        @JvmStatic
        fun getDensityDpi(): Int {
            return LibraryCommon.context.resources.displayMetrics.densityDpi
        }
    }
}
