/*
 * Supplies MainViewModel's device-id login by passing the id unchanged to ApiManager.api and
 * returning its Observable for the caller to observe.
 */
package com.selberen.module_main.ui.activity.main

import com.selberen.library_base.mvvm.base.BaseRepository
import com.selberen.library_business.api.ApiManager
import com.selberen.library_network.bean.BaseStringDataBean

import io.reactivex.Observable

class MainRepository : BaseRepository() {

    fun loginByDeviceId(deviceId: String): Observable<BaseStringDataBean> {
        return ApiManager.api.loginByDeviceId(deviceId)
    }
}
