/*
 * Performs MainActivity's device-id login: it reads the Android id, requests login through
 * MainRepository and, on success, stores the returned data through UserInfoManager.
 */
package com.selberen.module_main.ui.activity.main

import android.app.Application

import com.selberen.library_base.interfaces.IApiResult
import com.selberen.library_base.mvvm.base.BaseViewModel
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_common.util.DeviceUtil
import com.selberen.library_network.bean.BaseStringDataBean

class MainViewModel(app: Application) : BaseViewModel<MainRepository>(app) {

    fun loginByDeviceId() {
        handleApiDataObserver(
            repository.loginByDeviceId(
                DeviceUtil.getAndroidId(
                    getApplication()
                )
            ), object : IApiResult<BaseStringDataBean> {
                override fun onSuccess(bean: BaseStringDataBean) {
                    // The response data is saved as the login through UserInfoManager.saveLogin;
                    // on error nothing is stored.
                    val data = bean.getData()
                    UserInfoManager.saveLogin(data, false)
                }

                override fun onError(e: Throwable) {
                }
            })
    }
}
