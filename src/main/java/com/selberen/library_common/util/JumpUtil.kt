package com.selberen.library_common.util

import android.content.Context
import android.content.Intent
import kotlin.jvm.JvmStatic

class JumpUtil {

    companion object {

        /**
         * 打开页面，不带参数
         */
        @JvmStatic
        fun toActivity(context: Context, clazz: Class<*>) {
            context.startActivity(Intent(context, clazz))
        }
    }
}
