/*
 * Runs the account-deletion screen. UnRegisterViewModel holds the request state, while the
 * activity validates input and reacts to its LiveData. Deleting by phone takes two requests:
 * sendVerify, whose success starts a one-second ticker that feeds verifyCountDown, then unregister
 * with the phone and code. Deleting by WeChat sends an auth request tagged WX_AUTH_STATE; the
 * reply comes back over EventBus into onWxAuth, which passes the code to the view model. The
 * EventBus registration made in initView is undone in onDestroy, which also stops the ticker.
 */
package com.selberen.module_account.ui.activity.unregister

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.selberen.library_base.base.BaseActivity
import com.selberen.library_business.event.wx.WXAuthRespEvent
import com.selberen.library_business.helper.WxHelper
import com.selberen.library_common.ui.view.CustomEditText
import com.selberen.library_common.util.ToastUtil
import com.selberen.module_account.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit

/**
 * 注销账号：绑定的手机号收验证码后注销，或经微信授权注销；成功后显示结果
 */
@Route(path = "/account/UnRegisterActivity")
class UnRegisterActivity : BaseActivity() {

    private lateinit var mViewModel: UnRegisterViewModel
    private lateinit var mEdtPhone: CustomEditText
    private lateinit var mEdtVerify: CustomEditText
    private lateinit var mTvSendVerify: TextView
    private var mCountDownDispose: Disposable? = null

    override fun getLayoutId() = R.layout.account_activity_unregister

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))[UnRegisterViewModel::class.java]
        mEdtPhone = findViewById(R.id.account_edt_phone)
        mEdtVerify = findViewById(R.id.account_edt_verify)
        mTvSendVerify = findViewById(R.id.account_tv_send_verify)
        // Paired with unregister in onDestroy; onWxAuth receives events only between the two
        // calls.
        EventBus.getDefault().register(this)

        //发送验证码
        mTvSendVerify.setOnClickListener {
            // checkPhone has already shown a toast when it returns null, so the click simply ends.
            val phone = checkPhone() ?: return@setOnClickListener
            mViewModel.sendVerify(phone)
        }
        //手机号注销
        findViewById<View>(R.id.account_btn_unregister).setOnClickListener {
            val phone = checkPhone() ?: return@setOnClickListener
            val code = mEdtVerify.text.toString().trim()
            if (code.isEmpty()) {
                ToastUtil.show(getString(R.string.account_please_input_verify))
                return@setOnClickListener
            }
            mViewModel.unregister(phone, code)
        }
        //微信注销：授权的 code 由 WXEntryActivity 回传
        findViewById<View>(R.id.account_ll_type_wx).setOnClickListener {
            if (!WxHelper.checkWxInstalled()) {
                ToastUtil.show("请先安装微信")
                return@setOnClickListener
            }
            // The state string travels through WeChat and comes back in the response. onWxAuth
            // compares it, so auth replies that carry any other state are ignored.
            WxHelper.sendAuthReq(WX_AUTH_STATE)
        }
        findViewById<View>(R.id.account_btn_unregister_success).setOnClickListener {
            finish()
        }

        // 发送成功后倒计时 60 秒，倒计时中不能再发
        mViewModel.sendVerifySuccess.observe(this) {
            if (it) {
                // intervalRange(0, 61, 0, 1, SECONDS) emits ticks 0 to 60 at once and then every
                // second, so the count shown runs 60, 59, … 0. The final 0 re-enables the button.
                mCountDownDispose = Observable.intervalRange(0, VERIFY_COUNT_DOWN + 1, 0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { tick -> mViewModel.setCountDown((VERIFY_COUNT_DOWN - tick).toInt()) }
            }
        }
        mViewModel.verifyCountDown.observe(this) {
            // Enabled only at 0, so the button stays disabled for the whole countdown; for
            // example, tick 15 sets 45 and the label reads "45s".
            mTvSendVerify.isEnabled = it == 0
            mTvSendVerify.text = if (it == 0) "发送验证码" else "${it}s"
        }
        // 失败时服务端的原因已提示，表单留着重试
        mViewModel.unregisterState.observe(this) {
            if (it) {
                findViewById<View>(R.id.account_ll_verify).visibility = View.GONE
                findViewById<View>(R.id.account_ll_unregister_success).visibility = View.VISIBLE
            }
        }
    }

    private fun checkPhone(): String? {
        val phone = mEdtPhone.text.toString().trim()
        if (phone.isEmpty()) {
            ToastUtil.show(getString(R.string.account_please_input_phone))
            return null
        }
        // Accepts exactly eleven digits starting with 1. Surrounding spaces were trimmed above,
        // but inner spaces or a leading "+" fail.
        if (!phone.matches(Regex("1\\d{10}"))) {
            ToastUtil.show(getString(R.string.account_invalid_phone))
            return null
        }
        return phone
    }

    @Subscribe
    fun onWxAuth(event: WXAuthRespEvent) {
        // errCode 0 is the SDK's success code, so failed or cancelled authorisations do nothing
        // here.
        if (event.state == WX_AUTH_STATE && event.errCode == 0) {
            mViewModel.unregisterByWx(event.code)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops the ticker so no further ticks reach the view model after the screen is destroyed.
        mCountDownDispose?.dispose()
    }

    companion object {
        /**
         * Seconds. It is a Long because intervalRange takes a long count; the count passed is 61,
         * so the 0 tick is included.
         */
        private const val VERIFY_COUNT_DOWN = 60L
        private const val WX_AUTH_STATE = "unregister"
    }
}
