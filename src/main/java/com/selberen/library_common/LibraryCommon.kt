package com.selberen.library_common

import android.app.Application
import android.content.Context
import kotlin.jvm.JvmStatic

/**
 * 公共库入口：保存 Application，供各工具类取 Context
 */
class LibraryCommon {

    companion object {

        /**
         * Set by init; the static utilities of this library read it.
         */
        @JvmStatic
        lateinit var context: Context

        @JvmStatic
        fun init(application: Application) {
            context = application
        }
    }
}
