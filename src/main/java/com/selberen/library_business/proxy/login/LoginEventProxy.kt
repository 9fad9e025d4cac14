/*
 * Posts login-success and VIP-state-change events to the default EventBus as static calls usable
 * from Java; each call posts a new, empty event to any subscribers.
 */
package com.selberen.library_business.proxy.login

import com.selberen.library_business.event.account.LoginSuccessEvent
import com.selberen.library_business.event.account.VipStateChangeEvent

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus

class LoginEventProxy {
    companion object {
        @JvmStatic
        fun postLoginSuccessEvent() {
            EventBus.getDefault().post(LoginSuccessEvent())
        }

        @JvmStatic
        fun postVipStateChangeEvent() {
            EventBus.getDefault().post(VipStateChangeEvent())
        }
    }
}
