/*
 * Stand-in for UMeng's analytics SDK (com.umeng.umsdk:common): analytics would send to an outside
 * server, so init only records the settings here and nothing leaves the machine.
 */
package com.umeng.commonsdk

import android.content.Context
import android.util.Log

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @JvmStatic
    fun init(context: Context, appkey: String, channel: String, deviceType: Int, pushSecret: String?) {
        Log.i("UMConfigure", "init appkey=$appkey channel=$channel deviceType=$deviceType (stand-in, nothing is sent)")
    }
}
