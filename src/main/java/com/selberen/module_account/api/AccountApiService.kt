/*
 * Retrofit declarations of the account endpoints, each a GET with query parameters. Every call
 * except one returns an RxJava Observable of BaseBean or a subtype. getOssSign returns a Call, so
 * it can be run synchronously inside the OSS signing callback. loginByPhone yields the token
 * string as its data.
 */
package com.selberen.module_account.api

import com.selberen.library_network.bean.BaseBean
import com.selberen.library_network.bean.BaseStringDataBean
import com.selberen.module_account.bean.OssParamsBean

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 账号相关接口：手机号登录、头像与昵称、注销。Paths start with "/", as in ApiService; those under
 * /api/token need the login token, which MyInterceptor adds.
 */
interface AccountApiService {
    /**
     * 发送登录验证码
     */
    @GET("/api/sendLoginVerify")
    fun sendLoginVerify(@Query("phone") phone: String): Observable<BaseBean>

    /**
     * 手机号 + 验证码登录，data 为登录 token
     */
    @GET("/api/loginByPhone")
    fun loginByPhone(
        @Query("phone") phone: String,
        @Query("code") code: String
    ): Observable<BaseStringDataBean>

    /**
     * Returns OssParamsBean, which carries its own structured data object rather than
     * BaseStringDataBean's single string.
     */
    @GET("/api/token/getOssParams")
    fun getOssParams(): Observable<OssParamsBean>

    /**
     * 由服务端签名 OSS 请求；同步调用（在 OSS SDK 的签名回调里执行），data 为签名
     */
    @GET("/api/token/getOssSign")
    fun getOssSign(@Query("content") content: String): Call<BaseStringDataBean>

    /**
     * The Kotlin parameter url is sent under the query key "avatar", and userId names whose avatar
     * changes.
     */
    @GET("/api/token/updateUserAvatar")
    fun modifyUserAvatar(
        @Query("avatar") url: String,
        @Query("userId") userId: Int
    ): Observable<BaseBean>

    /**
     * Sent under the query key userNick, although the Kotlin parameter is called nickName.
     */
    @GET("/api/token/updateUserNick")
    fun modifyUserNickName(
        @Query("userNick") nickName: String,
        @Query("userId") userId: Int
    ): Observable<BaseBean>

    /**
     * 发送注销验证码，手机号须是当前账号的
     */
    @GET("/api/token/sendUnRegisterVerify")
    fun sendUnRegisterVerify(@Query("phone") phone: String): Observable<BaseBean>

    /**
     * Takes the phone number together with the code delivered by sendUnRegisterVerify.
     */
    @GET("/api/token/unregister")
    fun unregister(
        @Query("phone") phone: String,
        @Query("code") code: String
    ): Observable<BaseBean>

    /**
     * code 为微信授权返回的 code
     */
    @GET("/api/token/unregisterByWx")
    fun unregisterByWx(@Query("code") code: String): Observable<BaseBean>
}
