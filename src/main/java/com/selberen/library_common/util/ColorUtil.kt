package com.selberen.library_common.util

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmStatic

class ColorUtil {

    companion object {

        /**
         * 颜色资源 id 转颜色值
         */
        @JvmStatic
        fun getResourceColor(context: Context, @ColorRes colorId: Int): Int {
            return ContextCompat.getColor(context, colorId)
        }
    }
}
