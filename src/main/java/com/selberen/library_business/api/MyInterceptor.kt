/*
 * Adds a fixed set of identity headers to every outgoing OkHttp request. A lazily created
 * singleton keeps app values (version name, channel, package name) in fields. It fills each empty
 * field on the first request that finds it empty. Device values (Android ID, OS release, brand,
 * model) are cached the same way, but only while accessDeviceEnabled is true. Until then their
 * headers are sent as empty strings. The token is read from UserInfoManager on every request
 * rather than cached, so a new login token is used on the very next call.
 */
package com.selberen.library_business.api

import android.util.Log

import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_common.LibraryCommon
import com.selberen.library_common.util.DeviceUtil
import com.selberen.library_common.util.PackageUtil

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class MyInterceptor private constructor() : Interceptor {
    companion object {


        @Volatile
        private var instance: MyInterceptor? = null
        fun getInstance(): MyInterceptor {
            if (instance == null) {
                synchronized(MyInterceptor::class.java) {
                    if (instance == null) {
                        instance = MyInterceptor()
                    }
                }
            }
            return instance!!
        }


    }

    private var versionName = ""
    private var channel = ""
    private var packageName = ""
    private var deviceId = ""
    private var deviceSystem = ""
    private var deviceBrand = ""
    private var deviceModel = ""

    /**
     * Turning this on later fills the device fields on the next request. Turning it off again does
     * not clear values that are already cached.
     */
    var accessDeviceEnabled = false//访问用户设备信息的开关，默认关闭的

    override fun intercept(chain: Interceptor.Chain): Response {

        // The cache test is emptiness, so a lookup that returns an empty string is retried on
        // every request.
        if (versionName.isEmpty()) {
            versionName = PackageUtil.getPackageVersionName(LibraryCommon.context)
        }

        if (channel.isEmpty()) {
            channel = PackageUtil.getUmengChannelName(LibraryCommon.context)
        }

        if (packageName.isEmpty()) {
            packageName = PackageUtil.getPackageName(LibraryCommon.context)
        }
        if (deviceId.isEmpty() && accessDeviceEnabled) {
            deviceId = DeviceUtil.getAndroidId(LibraryCommon.context)
        }

        if (deviceSystem.isEmpty() && accessDeviceEnabled) {
            deviceSystem = android.os.Build.VERSION.RELEASE
        }
        if (deviceBrand.isEmpty() && accessDeviceEnabled) {
            deviceBrand = android.os.Build.BRAND
        }
        if (deviceModel.isEmpty() && accessDeviceEnabled) {
            deviceModel = android.os.Build.MODEL
        }
        val oldRequest: Request = chain.request()
        val newRequest: Request

        var hostAppName = ""
        if (packageName.isNotEmpty()) {
            // For example, "com.example.app" becomes "example_app". Every "com." is removed, not
            // just a leading one.
            hostAppName = packageName.replace("com.", "").replace(".", "_")
        }

        // addHeader appends, so a header of the same name already on the request is sent alongside
        // this one rather than replaced.
        newRequest = oldRequest.newBuilder()
            // 添加新的参数
            .addHeader("content-type", "application/json")
            .addHeader("versionname", versionName)
            .addHeader("channel", channel)
            .addHeader("packagename", packageName)
            .addHeader("device-id", deviceId)
            .addHeader("device-platform", "android")
            .addHeader("device-system", deviceSystem)
            .addHeader("device-brand", deviceBrand)
            .addHeader("device-model", deviceModel)
            .addHeader("host-version", versionName)
            .addHeader("host-app-name", hostAppName)
            .addHeader("token", UserInfoManager.loginToken)
            .build()
        // 传递修改变量后的请求
        val response = chain.proceed(newRequest)
        // Logs only whether a token was present, after the response arrives, so the token value
        // itself never reaches the log.
        Log.d("token数据", if (UserInfoManager.loginToken.isNotEmpty()) "<set>" else "<empty>")
        return response
    }
}
