/*
 * Stand-in for the bind-phone screen ("/account/BindPhoneActivity"; the app's own is not in the
 * first commit). It reads is_change (a phone is bound already: the old one is asked for too). The
 * replacement server has no endpoint to bind a phone, so binding answers that it is not available
 * here; a phone account is had by signing in with it.
 */
package com.selberen.module_account.ui.activity.bind_phone

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.selberen.library_base.base.BaseActivity
import com.selberen.library_common.ui.view.CustomEditText
import com.selberen.library_common.util.ToastUtil
import com.selberen.module_account.R

@Route(path = "/account/BindPhoneActivity")
class BindPhoneActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.account_activity_bind_phone

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val isChange = intent.getBooleanExtra("is_change", false)
        findViewById<TextView>(R.id.account_tv_title).text = if (isChange) "更换手机号" else "绑定手机号"
        findViewById<View>(R.id.account_ccl_origin_phone).visibility = if (isChange) View.VISIBLE else View.GONE
        findViewById<View>(R.id.account_btn_bind).setOnClickListener {
            if (isChange && findViewById<CustomEditText>(R.id.account_edt_origin_phone).text.isNullOrBlank()) {
                ToastUtil.show(getString(R.string.account_please_input_origin_phone))
            } else if (findViewById<CustomEditText>(R.id.account_edt_phone).text.isNullOrBlank()) {
                ToastUtil.show(getString(R.string.account_please_input_phone))
            } else {
                ToastUtil.show("绑定手机号暂不可用")
            }
        }
    }
}
