/*
 * Sends an analytics event through MobclickAgent, adding attribute pairs only when a map is given;
 * an empty map still goes to the attribute overload.
 */
package com.selberen.library_business.helper

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * 友盟事件上报
 */
class UMengHelper {
    companion object {

        @JvmStatic
        fun onUMEvent(context: Context, eventId: String, map: Map<String, String>? = null) {
            if (map == null) {
                MobclickAgent.onEvent(context, eventId)
            } else {
                MobclickAgent.onEvent(context, eventId, map)
            }
        }
    }
}
