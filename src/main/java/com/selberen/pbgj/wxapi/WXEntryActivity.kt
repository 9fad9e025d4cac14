/*
 * Receives WeChat's callbacks. onCreate and onNewIntent both hand the intent to an IWXAPI built
 * with the app id, which then calls onReq or onResp. Only auth responses are posted on EventBus,
 * carrying errCode, code and state. The activity finishes after any response.
 */
package com.selberen.pbgj.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.selberen.library_business.R
import com.selberen.library_business.event.wx.WXAuthRespEvent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * 微信授权结果回到这里（微信按包名找 .wxapi.WXEntryActivity），以 WXAuthRespEvent 转给页面
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var mWxApi: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mWxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_appid))
        mWxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so getIntent matches the one just delivered, then has the SDK
        // handle it.
        setIntent(intent)
        mWxApi.handleIntent(intent, this)
    }

    /**
     * Requests coming from WeChat are ignored, and unlike onResp this does not finish the
     * activity.
     */
    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            // A null code or state becomes an empty string, so subscribers such as
            // UnRegisterActivity can compare them without null checks.
            EventBus.getDefault().post(WXAuthRespEvent(resp.errCode, resp.code ?: "", resp.state ?: ""))
        }
        finish()
    }
}
