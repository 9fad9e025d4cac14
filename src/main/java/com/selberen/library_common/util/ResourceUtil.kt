package com.selberen.library_common.util

import kotlin.jvm.JvmStatic

class ResourceUtil {

    companion object {

        /**
         * 按名字从 R 的内部类（如 R.mipmap::class.java）反射取资源 id，没有时返回 0
         */
        @JvmStatic
        fun getResId(name: String, clazz: Class<*>): Int {
            return try {
                clazz.getField(name).getInt(null)
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }
    }
}
