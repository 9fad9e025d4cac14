package com.selberen.library_common.util

import android.content.Context
import android.content.pm.PackageManager
import kotlin.jvm.JvmStatic

class PackageUtil {

    companion object {

        /**
         * 清单中 versionName，没有时返回空串
         */
        @JvmStatic
        fun getPackageVersionName(context: Context): String {
            return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        }

        /**
         * 清单 application 的 meta-data UMENG_CHANNEL，没有时返回空串
         */
        @JvmStatic
        fun getUmengChannelName(context: Context): String {
            val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            return appInfo.metaData?.getString("UMENG_CHANNEL") ?: ""
        }

        @JvmStatic
        fun getPackageName(context: Context): String {
            return context.packageName
        }

        /**
         * 应用名，即 application 的 label
         */
        @JvmStatic
        fun getAppName(context: Context): String {
            return context.applicationInfo.loadLabel(context.packageManager).toString()
        }
    }
}
