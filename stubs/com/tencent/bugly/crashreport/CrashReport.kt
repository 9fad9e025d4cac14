/*
 * Stand-in for Bugly's crash reporting (com.tencent.bugly:crashreport): it would send crashes to an
 * outside server, so init only records the settings here and nothing leaves the machine.
 */
package com.tencent.bugly.crashreport

import android.content.Context
import android.util.Log

object CrashReport {

    class UserStrategy(context: Context) {
        internal var mAppChannel: String? = null
        var deviceModel: String? = null

        fun setAppChannel(channel: String) {
            mAppChannel = channel
        }
    }

    @JvmStatic
    fun initCrashReport(context: Context, appId: String, isDebug: Boolean, strategy: UserStrategy) {
        Log.i("CrashReport", "init appId=$appId channel=${strategy.mAppChannel} model=${strategy.deviceModel} (stand-in, nothing is sent)")
    }
}
