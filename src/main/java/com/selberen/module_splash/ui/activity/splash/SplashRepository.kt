/*
 * Gives the splash screen its data access: loginByDeviceId returns the API's Observable for a
 * device-id login as is, leaving subscription and threading to the caller.
 */
package com.selberen.module_splash.ui.activity.splash

import com.selberen.library_business.api.ApiManager
import com.selberen.library_business.mvvm.BusinessRepository
import com.selberen.library_network.bean.BaseStringDataBean

import io.reactivex.Observable

class SplashRepository : BusinessRepository() {
    public fun loginByDeviceId(deviceId: String): Observable<BaseStringDataBean> {
        return ApiManager.api.loginByDeviceId(deviceId)
    }
}
