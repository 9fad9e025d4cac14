/*
 * Forwards the result of the GDT ad SDK initialization to SplashActivity, which shows the splash
 * ad on success or goes to the main screen on error.
 */
package com.selberen.module_splash.ui.activity.splash

import com.selberen.library_business.helper.AdvertHelper

class AdvertInitSuccessListener(private val activity: SplashActivity) :
    AdvertHelper.IOnAdvertInitListener {

    override fun onSuccess() {
        SplashActivity.onInitAdvertSuccess(activity)
    }

    override fun onError(
        code: Int,
        msg: String,
    ) {
        SplashActivity.onInitAdvertError(activity)
    }
}
