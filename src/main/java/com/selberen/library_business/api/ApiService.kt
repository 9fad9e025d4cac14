/*
 * Declares the HTTP GET endpoints as Retrofit methods, each returning an RxJava Observable of the
 * bean that its response body is parsed into. Only the device login method takes a parameter.
 */
package com.selberen.library_business.api

import com.selberen.library_business.bean.configuration.SystemConfigurationBean
import com.selberen.library_business.bean.user.UserInfoBean
import com.selberen.library_network.bean.BaseBean
import com.selberen.library_network.bean.BaseStringDataBean

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    @GET("/api/startClient")
    fun appStart(): Observable<BaseBean>

    @GET("/api/getSystemControl")
    fun getSystemConfiguration(): Observable<SystemConfigurationBean>

    /**
     * The device ID is sent as a deviceId query parameter, not as a header.
     */
    @GET("/api/deviceLogin")
    fun loginByDeviceId(@Query("deviceId") deviceId: String): Observable<BaseStringDataBean>

    @GET("/api/token/updateClientIp")
    fun updateClientIp(): Observable<BaseBean>

    @GET("/api/token/getUserInfoByToken")
    fun getUserInfo(): Observable<UserInfoBean>
}
