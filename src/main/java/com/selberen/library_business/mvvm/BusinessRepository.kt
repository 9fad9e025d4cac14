/*
 * Exposes business network calls as RxJava Observables. Each one passes straight through to an
 * ApiManager service, and subclasses inherit them because the class is open.
 */
package com.selberen.library_business.mvvm

import com.selberen.library_base.mvvm.base.BaseRepository
import com.selberen.library_business.api.ApiManager
import com.selberen.library_business.bean.configuration.SystemConfigurationBean
import com.selberen.library_business.bean.user.UserInfoBean
import com.selberen.library_network.bean.BaseBean

import io.reactivex.Observable

open class BusinessRepository : BaseRepository(){

    // 获取用户信息
    fun getUserInfo(): Observable<UserInfoBean> {
        return ApiManager.api.getUserInfo()
    }

    fun appStart(): Observable<BaseBean> {
        return ApiManager.api.appStart()
    }

    fun updateClientIp(): Observable<BaseBean> {
        return ApiManager.api.updateClientIp()
    }

    fun getSystemConfiguration(): Observable<SystemConfigurationBean> {
        // Unlike the other three calls, this one uses the api_timeout15 service rather than api.
        return ApiManager.api_timeout15.getSystemConfiguration()
    }

}
