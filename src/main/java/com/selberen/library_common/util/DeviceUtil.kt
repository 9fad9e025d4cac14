package com.selberen.library_common.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import kotlin.jvm.JvmStatic

class DeviceUtil {

    companion object {

        /**
         * ANDROID_ID，作为设备号；取不到时返回空串
         */
        @SuppressLint("HardwareIds")
        @JvmStatic
        fun getAndroidId(context: Context): String {
            return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        }

        /**
         * 设备型号
         */
        @JvmStatic
        fun getDeviceName(): String {
            return Build.MODEL
        }
    }
}
