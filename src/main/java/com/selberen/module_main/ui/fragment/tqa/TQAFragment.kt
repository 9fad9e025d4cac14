/*
 * Shows a web page in a WebView and connects it to native payment: a TQAJsObject, exposed to
 * JavaScript as Android, calls back into invokeWxPay or invokeAlipay. Each payment outcome is
 * built into a JSON object and passed to the page's onPayCallback. Alipay runs on a worker thread
 * and returns its result map through a main-looper Handler, while WeChat Pay results arrive as an
 * EventBus event. Back presses from the header bar or an OnTQAKeyBackEvent open the page's
 * showTestRetentionDialog when the JS object reports it cannot go back, and otherwise step back in
 * WebView history. An interstitial advert is requested when the bottom navigation selects this
 * fragment's tag.
 */
package com.selberen.module_main.ui.fragment.tqa

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.alipay.sdk.app.PayTask
import com.selberen.library_business.bean.pay.WxPayBean
import com.selberen.library_business.config.VarConfig
import com.selberen.library_business.event.wx.WXPayRespEvent
import com.selberen.library_business.helper.AdvertCoverHelper
import com.selberen.library_business.helper.AdvertHelper
import com.selberen.library_business.helper.WxHelper
import com.selberen.library_common.ui.view.BottomNavigationView
import com.selberen.library_common.ui.view.HeaderBarView
import com.selberen.library_webview.ui.fragment.WebViewFragment
import com.selberen.module_main.event.OnTQAKeyBackEvent
import com.selberen.module_main.structs.TQAJsObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class TQAFragment : WebViewFragment(), BottomNavigationView.IOnBottomNavigationItemChangeListener {

    init {
        TAG = "TQAFragment"
    }

    private var mTqaJsObject: TQAJsObject? = null


    /**
     * Bound to the main looper so the Alipay result, produced on a worker thread, reaches the
     * WebView on the main thread; only message code 1 is handled.
     */
    private val mAlipayHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    val map = msg.obj as HashMap<String, String>
                    onAlipay(map)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)


        // Without a WebView the method returns here, so the JS object, back listener, JavaScript
        // interface and EventBus registration are all skipped.
        val webView = mWebView ?: return
        mTqaJsObject = TQAJsObject(
            requireActivity(),
            webView,
            mHbvTitle!!,
            this::invokeWxPay,
            this::invokeAlipay
        )

        //后退判断
        mHbvTitle!!.setOnGoBackListener(object : HeaderBarView.IOnHeaderBarGoBackListener {
            override fun onGoBack() {
                if (mTqaJsObject != null && !mTqaJsObject!!.canGoBack()) {
                    invokeJsMethod("showTestRetentionDialog()")
                    return
                }
                handleGoBack()
            }
        })

        //向WebView注入JavaScript接口对象
        webView.addJavascriptInterface(mTqaJsObject!!, "Android")
        //注册EventBus
        EventBus.getDefault().register(this)
    }


    /**
     * 后退回调
     */
    private fun handleGoBack() {
        if (mWebView != null && mWebView!!.canGoBack()) {
            mWebView!!.goBack()
        }
    }

    private fun invokeJsMethod(method: String) {
        if (mWebView == null) {
            return
        }
        // A call such as invokeJsMethod("showTestRetentionDialog()") runs
        // javascript:showTestRetentionDialog(); and the returned value is ignored.
        mWebView!!.evaluateJavascript(
            "javascript:$method;"
        ) { }
    }

    private fun onAlipay(map: HashMap<String, String>) {
        val resultStatus = map["resultStatus"]
        val result = map["result"]
        val memo = map["memo"]
        val jsonObject = JSONObject()
        jsonObject.put("type", 2)
        // Status 9000 gives code 0, 6001 gives -2, and any other status, including a missing one,
        // gives -1; type 2 marks Alipay, so a cancel sends
        // onPayCallback({"type":2,"code":-2,...}).
        if (resultStatus == "9000") {
            jsonObject.put("code", 0)
            jsonObject.put("msg", "支付成功")
        } else if (resultStatus == "6001") {
            jsonObject.put("code", -2)
            jsonObject.put("msg", "用户取消支付")
        } else {
            jsonObject.put("code", -1)
            jsonObject.put("msg", "支付异常")
        }
        invokeJsMethod("onPayCallback(" + jsonObject.toString() + ")")
    }

    @Subscribe
    fun onWxPayEvent(event: WXPayRespEvent) {
        val jsonObject = JSONObject()
        jsonObject.put("type", 1)
        // WeChat errCode 0 and -2 pass through unchanged and every other code becomes -1; type 1
        // marks WeChat Pay.
        if (event.errCode == 0) {
            jsonObject.put("code", 0)
            jsonObject.put("msg", "支付成功")
        } else if (event.errCode == -2) {
            jsonObject.put("code", -2)
            jsonObject.put("msg", "用户取消支付")
        } else {
            jsonObject.put("code", -1)
            jsonObject.put("msg", "支付异常")
        }
        invokeJsMethod("onPayCallback(" + jsonObject.toString() + ")")
    }


    private fun invokeWxPay(bean: WxPayBean?) {
        // A null bean from the page is ignored, so no request is sent and the page gets no
        // callback.
        if (bean == null) {
            return
        }
        WxHelper.sendReq(
            bean.appid,
            bean.partnerId,
            bean.prepayId,
            bean.nonceStr,
            bean.timestamp,
            bean.sign,
            bean.packageVal
        )
    }

    private fun invokeAlipay(orderInfo: String) {
        if (orderInfo.isBlank()) {
            return
        }
        // payV2 waits for the user to finish paying, so it runs off the main thread; its result
        // map is then posted to mAlipayHandler as message 1.
        Thread {
            // 构造PayTask 对象
            val alipay = PayTask(requireActivity())
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            mAlipayHandler.sendMessage(msg)
        }.start()
    }

    //================插屏广告========================
    private var mIsLoadAdvert = false

    private fun initAdvert() {
        // Once an advert has loaded, the flag stays true and later tab selections skip loading; an
        // error or a pending load leaves it false, so the next selection tries again.
        if (mIsLoadAdvert) return

        AdvertCoverHelper.loadAdvertByCoverInsertScreen(
            requireActivity(),
            VarConfig.ADVERT_TQA_INSERT_SCREEN_INFO,
            object : AdvertHelper.ILoadAdvertCommonListener {
                override fun onSuccess(type: Int, height: Int, view: View?) {
                    mIsLoadAdvert = true
                }

                override fun onClose(type: Int) {}

                override fun onError(type: Int, codeId: String, code: Int, msg: String) {}

            }
        )
    }

    override fun onBottomNavigationItemChange(position: Int, tag: String) {
        // Only a selection whose tag equals TAG, set to TQAFragment in init, triggers the advert.
        if (tag == TAG) {
            initAdvert()
        }
    }

    /**
     * 按下返回键
     */
    @Subscribe
    fun onTQAKeyBack(event: OnTQAKeyBackEvent) {
        // Same rule as the header bar back button.
        if (mTqaJsObject != null && !mTqaJsObject!!.canGoBack()) {
            invokeJsMethod("showTestRetentionDialog()")
            return
        }
        handleGoBack()
    }


    override fun onDestroy() {
        super.onDestroy()
        //取消EventBus注册
        EventBus.getDefault().unregister(this)
    }
}
