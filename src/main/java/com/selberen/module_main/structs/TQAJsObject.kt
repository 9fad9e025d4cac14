/*
 * Bridges a web page in a WebView to native features: payment hand-off, device and login details,
 * opening links, and styling the header bar and status bar. Page script calls the
 * JavascriptInterface methods on a background thread. Most of them post their work to the main
 * thread and then either act on the activity or views, pass data to the constructor's payment
 * callbacks, or reply by evaluating a call to a global function the page must define. setIsInHome
 * and setCanGoBack are the exceptions: they store flags directly, and the host reads one of them
 * back through canGoBack.
 */
package com.selberen.module_main.structs

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.google.gson.Gson
import com.selberen.library_business.bean.pay.WxPayBean
import com.selberen.library_business.helper.WxHelper
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_common.helper.ViewHelper
import com.selberen.library_common.ui.view.HeaderBarView
import com.selberen.library_common.util.DeviceUtil
import com.selberen.library_common.util.PackageUtil
import com.selberen.library_common.util.ScreenUtil
import com.selberen.library_common.util.StatusBarUtil
import com.selberen.module_main.holder.TQAHolder

import org.json.JSONObject

/**
 * The class performs no payment itself. It parses or forwards the page's order data to
 * onInvokeWxPay or onInvokeAlipay and sends the page no result.
 */
class TQAJsObject(
    val activity: Activity,
    val webView: WebView,
    val hbv: HeaderBarView,
    val onInvokeWxPay: (wxPayBean: WxPayBean) -> Unit,
    val onInvokeAlipay: (orderInfo: String) -> Unit
) {
    /**
     * Starts as true. Only the page changes it through setCanGoBack, and only native code reads it
     * through canGoBack.
     */
    private var mCanGoBack = true

    /**
     * Posts even when the caller is already on the main thread, so the block always runs on a
     * later turn of the main loop, never inline.
     */
    private fun runOnMainThread(block: () -> Unit){
        Handler(Looper.getMainLooper()).post {
            block.invoke()
        }
    }

    @JavascriptInterface
    fun invokeWxPay(orderInfo: String) {
        runOnMainThread {
            try {
                // Malformed or mismatched JSON is caught below, so the callback is skipped and the
                // page gets no reply.
                val wxPayBean: WxPayBean = Gson().fromJson(orderInfo, WxPayBean::class.java)
                onInvokeWxPay.invoke(wxPayBean)
            } catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    @JavascriptInterface
    fun invokeAlipayPay(orderInfo: String) {
        runOnMainThread {
            // The order string goes through unparsed, unlike the JSON that invokeWxPay expects.
            onInvokeAlipay.invoke(orderInfo)
        }
    }

    @JavascriptInterface
    fun checkWxInstalled() {
        runOnMainThread {
            // The boolean is written into the script text as a literal, so the page receives
            // checkWxInstalledRet(true) or checkWxInstalledRet(false).
            webView.evaluateJavascript("javascript:checkWxInstalledRet(${WxHelper.checkWxInstalled()});"){}
        }
    }

    @JavascriptInterface
    fun getLoginInfo() {
        loginInfoRet()
    }

    private fun loginInfoRet() {
        runOnMainThread {
            val obj = JSONObject()
            obj.put("packageName", PackageUtil.getPackageName(activity))
            obj.put("channel", PackageUtil.getUmengChannelName(activity))
            obj.put("version", PackageUtil.getPackageVersionName(activity))
            obj.put("isLogin", UserInfoManager.isLogin)
            obj.put("isVip", UserInfoManager.isVip())
            obj.put("token", UserInfoManager.loginToken)
            // Sends 0 when there is no user info object, so the page gets a number either way.
            obj.put("userId", if (UserInfoManager.userInfo != null) UserInfoManager.userInfo!!.id else 0)
            obj.put("devicePlatform", "android")
            obj.put("deviceSystem", Build.VERSION.RELEASE)
            obj.put("deviceBrand", Build.BRAND)
            obj.put("deviceModel", Build.MODEL)
            obj.put("deviceId", DeviceUtil.getAndroidId(activity))
            val params = obj.toString()
            // JSONObject.toString yields a valid JavaScript object literal, so it is spliced in
            // directly as the single argument to loginInfoRet.
            webView.evaluateJavascript("javascript:loginInfoRet(${params});"){}
        }
    }

    @JavascriptInterface
    fun openLink(uriStr: String) {
        runOnMainThread {
            try {
                val uri = Uri.parse(uriStr)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Catches a failure to start an activity, such as no app handling the URI, and
                // leaves the page without any reply.
                activity.startActivity(intent)
            } catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    @JavascriptInterface
    fun getScreenInfo(){
        screenInfoRet()
    }

    private fun screenInfoRet(){
        runOnMainThread {
            val obj = JSONObject()
            obj.put("screenWidth", ScreenUtil.getScreenWidth())
            obj.put("screenHeight", ScreenUtil.getScreenRealHeight())
            obj.put("statusBarHeight", StatusBarUtil.getStatusBarHeight(activity))
            obj.put("bottomBarHeight", StatusBarUtil.getBottomBarHeight())
            obj.put("density", ScreenUtil.getDensity())
            obj.put("densityDpi", ScreenUtil.getDensityDpi())
            val params = obj.toString()
            // Same reply pattern as loginInfoRet: the collected metrics reach the page as one
            // object literal passed to screenInfoRet.
            webView.evaluateJavascript("javascript:screenInfoRet(${params});"){}
        }
    }

    @JavascriptInterface
    fun showHeaderBar(isShow: Boolean) {
        runOnMainThread {
            ViewHelper.setVisibility(isShow, hbv)
        }
    }

    @JavascriptInterface
    fun showHeaderBarBackIcon(isShow: Boolean) {
        runOnMainThread {
            hbv.showBackIcon(isShow)
        }
    }

    @JavascriptInterface
    fun setHeaderBarStyle(isDark: Boolean) {
        runOnMainThread {
            hbv.setStyle(isDark)
        }
    }

    @JavascriptInterface
    fun setHeaderBarBackGroundColor(color: String) {
        runOnMainThread {
            // A colour that Color.parseColor rejects leaves the header bar as it is
            try {
                hbv.setBackgroundColor(Color.parseColor(color))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JavascriptInterface
    fun setHeaderBarTitle(title: String) {
        runOnMainThread {
            hbv.setTitle(title)
        }
    }

    @JavascriptInterface
    fun setHeaderBarTitleSize(titleSize: Float) {
        runOnMainThread {
            // The float reaches the title view's textSize setter unchanged; no unit conversion
            // happens here.
            hbv.getTitleView().textSize = titleSize
        }
    }

    @JavascriptInterface
    fun setStatusBarStyle(isDark: Boolean) {
        runOnMainThread {
            StatusBarUtil.setStatusBarStyle(activity, isDark)
        }
    }

    @JavascriptInterface
    fun setIsInHome(isInHome: Boolean) {
        // Writes the shared holder flag directly on the calling bridge thread, with no hop to the
        // main thread.
        TQAHolder.isInHome = isInHome
    }

    /**
     * Not annotated with JavascriptInterface, so page script cannot call it; only native code
     * reads the flag here.
     */
    fun canGoBack(): Boolean {
        return mCanGoBack
    }

    @JavascriptInterface
    fun setCanGoBack(canGoBack: Boolean) {
        // Assigned on the calling thread without posting, like setIsInHome.
        mCanGoBack = canGoBack
    }
}
