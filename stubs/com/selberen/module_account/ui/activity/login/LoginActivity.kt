/*
 * Stand-in for the sign-in screen ("/account/LoginActivity"; the app's own is not in the first
 * commit) on the committed AccountActivityLoginBinding: phone, code and agreement box. It signs in
 * only through the replacement server (sendLoginVerify, loginByPhone), saves the login and the
 * user info, and posts LoginEventProxy.postLoginSuccessEvent().
 */
package com.selberen.module_account.ui.activity.login

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.selberen.library_base.mvvm.base.BaseMvvmActivity
import com.selberen.library_business.util.BusinessJumpUtil
import com.selberen.library_common.util.ToastUtil
import com.selberen.module_account.R
import com.selberen.module_account.databinding.AccountActivityLoginBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@Route(path = "/account/LoginActivity")
class LoginActivity : BaseMvvmActivity<LoginViewModel, AccountActivityLoginBinding>() {

    private var mCountDownDispose: Disposable? = null

    override fun getLayoutId() = R.layout.account_activity_login

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        databinding.accountIvBack.setOnClickListener { finish() }
        databinding.accountTvUserPrivacy.setOnClickListener {
            BusinessJumpUtil.toUserPrivacyActivity(this, 1)
        }
        databinding.accountTvSendVerify.setOnClickListener {
            val phone = checkPhone() ?: return@setOnClickListener
            viewModel.sendVerify(phone)
        }
        databinding.accountBtnLogin.setOnClickListener {
            val phone = checkPhone() ?: return@setOnClickListener
            val code = databinding.accountEdtVerify.text.toString().trim()
            if (code.isEmpty()) {
                ToastUtil.show(getString(R.string.account_please_input_verify))
            } else if (!databinding.accountCcb.isChecked) {
                ToastUtil.show(getString(R.string.account_please_agreen_protocol))
            } else {
                viewModel.login(phone, code)
            }
        }
        // 验证码发出后倒计时 60 秒
        viewModel.sendVerifySuccess.observe(this) {
            mCountDownDispose = Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { tick ->
                    val left = 60 - tick
                    databinding.accountTvSendVerify.isEnabled = left == 0L
                    databinding.accountTvSendVerify.text = if (left == 0L) "发送验证码" else "${left}s"
                }
        }
        viewModel.loginSuccess.observe(this) {
            ToastUtil.show("登录成功")
            finish()
        }
    }

    private fun checkPhone(): String? {
        val phone = databinding.accountEdtPhone.text.toString().trim()
        if (phone.isEmpty()) {
            ToastUtil.show(getString(R.string.account_please_input_phone))
            return null
        }
        if (!phone.matches(Regex("1\\d{10}"))) {
            ToastUtil.show(getString(R.string.account_invalid_phone))
            return null
        }
        return phone
    }

    override fun onDestroy() {
        super.onDestroy()
        mCountDownDispose?.dispose()
    }
}
