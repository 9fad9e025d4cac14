/*
 * Keeps one shared WeChat OpenSDK handle, created by initWxApi, and uses it to send payment and
 * authorization requests and to check whether WeChat is installed. initWxApi must run first. Until
 * then mWxApi is null, so sendReq and sendAuthReq do nothing and checkWxInstalled returns false. A
 * later initWxApi call replaces the handle.
 */
package com.selberen.library_business.helper

import android.app.Application
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信 OpenSDK：注册、支付与授权请求、是否安装。支付结果由 WXPayEntryActivity、授权结果由
 * WXEntryActivity 回传
 */
class WxHelper {
    companion object {

        /**
         * Null until initWxApi runs; every other method reads it through a null-safe call.
         */
        private var mWxApi: IWXAPI? = null

        @JvmStatic
        fun initWxApi(application: Application, appId: String) {
            mWxApi = WXAPIFactory.createWXAPI(application, appId, true)
            mWxApi!!.registerApp(appId)
        }

        @JvmStatic
        fun sendReq(
            appid: String,
            partnerId: String,
            prepayId: String,
            nonceStr: String,
            timestamp: String,
            sign: String,
            packageVal: String
        ) {
            // Every field is copied as given, including sign; nothing is computed or checked here.
            val req = PayReq()
            req.appId = appid
            req.partnerId = partnerId
            req.prepayId = prepayId
            req.nonceStr = nonceStr
            req.timeStamp = timestamp
            req.sign = sign
            req.packageValue = packageVal
            mWxApi?.sendReq(req)
        }

        /**
         * 请求微信授权（用户信息），state 原样随结果带回
         */
        @JvmStatic
        fun sendAuthReq(state: String) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = state
            mWxApi?.sendReq(req)
        }

        @JvmStatic
        fun checkWxInstalled(): Boolean {
            return mWxApi?.isWXAppInstalled ?: false
        }
    }
}
