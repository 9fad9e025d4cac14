/*
 * Stand-in for UMeng's event reporting (com.umeng.umsdk:common): events would go to an outside
 * server, so they are only logged here and nothing leaves the machine.
 */
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {

    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        Log.i("MobclickAgent", "event $eventId (stand-in, nothing is sent)")
    }

    @JvmStatic
    fun onEvent(context: Context, eventId: String, map: Map<String, String>) {
        Log.i("MobclickAgent", "event $eventId $map (stand-in, nothing is sent)")
    }
}
