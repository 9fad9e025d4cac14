/*
 * Exposes the unregister screen's network calls as Observables. Three go through
 * AccountApiManager.api: sending a verify code, unregistering by phone and code, and unregistering
 * by a Wx code. The device-ID sign-in goes through ApiManager.api.
 */
package com.selberen.module_account.ui.activity.unregister

import com.selberen.library_base.mvvm.base.BaseRepository
import com.selberen.library_business.api.ApiManager
import com.selberen.library_network.bean.BaseBean
import com.selberen.library_network.bean.BaseStringDataBean
import com.selberen.module_account.api.AccountApiManager
import io.reactivex.Observable

class UnRegisterRepository : BaseRepository() {
    fun sendUnRegisterVerify(phone: String): Observable<BaseBean> = AccountApiManager.api.sendUnRegisterVerify(phone)
    fun unregister(phone: String, code: String): Observable<BaseBean> = AccountApiManager.api.unregister(phone, code)

    fun unregisterByWx(code: String): Observable<BaseBean> = AccountApiManager.api.unregisterByWx(code)

    /**
     * The view model passes the returned data to UserInfoManager.saveLogin.
     */
    fun loginByDeviceId(deviceId: String): Observable<BaseStringDataBean> = ApiManager.api.loginByDeviceId(deviceId)
}
