/*
 * Thin data layer for the user-info screen. Each method forwards to a single Retrofit call and
 * returns it unsubscribed, so the caller chooses threads and when to subscribe.
 */
package com.selberen.module_account.ui.activity.userinfo

import com.selberen.library_base.mvvm.base.BaseRepository
import com.selberen.library_business.api.ApiManager
import com.selberen.library_network.bean.BaseBean
import com.selberen.library_network.bean.BaseStringDataBean
import com.selberen.module_account.api.AccountApiManager
import com.selberen.module_account.bean.OssParamsBean
import io.reactivex.Observable
import retrofit2.Call

/**
 * 头像上传参数与签名、头像、昵称在账号接口上，免登录在 ApiManager 上
 */
class UserInfoRepository : BaseRepository() {
    fun getOssParams(): Observable<OssParamsBean> = AccountApiManager.api.getOssParams()

    /**
     * Nothing is sent until the caller executes or enqueues the returned Call.
     */
    fun getOssSign(content: String): Call<BaseStringDataBean> = AccountApiManager.api.getOssSign(content)

    fun modifyUserAvatar(url: String, userId: Int): Observable<BaseBean> = AccountApiManager.api.modifyUserAvatar(url, userId)

    fun modifyUserNickName(nickName: String, userId: Int): Observable<BaseBean> =
        AccountApiManager.api.modifyUserNickName(nickName, userId)

    /**
     * Returns the same BaseStringDataBean shape that loginByPhone uses, so the caller reads the
     * result string from data either way.
     */
    fun loginByDeviceId(deviceId: String): Observable<BaseStringDataBean> = ApiManager.api.loginByDeviceId(deviceId)
}
