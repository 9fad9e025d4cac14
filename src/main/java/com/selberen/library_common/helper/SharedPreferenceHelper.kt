/*
 * Reads and writes single boolean, int and string values in private SharedPreferences files named
 * by the caller, using the Context stored by LibraryCommon.init. That init must run first, or
 * every call throws because the lateinit context is unset. Writes use apply, so they return before
 * the value reaches disk, but later reads in this process already see it.
 */
package com.selberen.library_common.helper

import android.content.Context
import android.content.SharedPreferences
import com.selberen.library_common.LibraryCommon
import kotlin.jvm.JvmStatic

/**
 * SharedPreferences 读写，按文件名 + key
 */
class SharedPreferenceHelper {

    companion object {

        private fun getSp(fileName: String): SharedPreferences {
            // The platform keeps one instance per file name, so repeated calls with the same name
            // share one store.
            return LibraryCommon.context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        }

        @JvmStatic
        fun getBoolean(fileName: String, key: String, defValue: Boolean = false): Boolean {
            // A key saved with a different type makes the getter throw ClassCastException.
            return getSp(fileName).getBoolean(key, defValue)
        }

        @JvmStatic
        fun setBoolean(fileName: String, key: String, value: Boolean) {
            getSp(fileName).edit().putBoolean(key, value).apply()
        }

        @JvmStatic
        fun getInt(fileName: String, key: String, defValue: Int = 0): Int {
            return getSp(fileName).getInt(key, defValue)
        }

        @JvmStatic
        fun setInt(fileName: String, key: String, value: Int) {
            getSp(fileName).edit().putInt(key, value).apply()
        }

        /**
         * 没有保存过时返回 defValue，不会返回 null
         */
        @JvmStatic
        fun getString(fileName: String, key: String, defValue: String = ""): String {
            return getSp(fileName).getString(key, defValue) ?: defValue
        }

        @JvmStatic
        fun setString(fileName: String, key: String, value: String) {
            getSp(fileName).edit().putString(key, value).apply()
        }
    }
}
