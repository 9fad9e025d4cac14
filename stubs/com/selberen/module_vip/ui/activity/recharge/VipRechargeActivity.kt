/*
 * Stand-in for the VIP recharge screen ("/vip/VipRechargeActivity"; the VIP module is not in the
 * first commit): shows the offer and answers unpaid, since billing is an outside service. Nothing
 * about the user's VIP state changes.
 */
package com.selberen.module_vip.ui.activity.recharge

import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.selberen.library_common.ui.view.CustomButton
import com.selberen.library_common.util.ToastUtil

@Route(path = "/vip/VipRechargeActivity")
class VipRechargeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.addView(TextView(this).apply {
            text = "开通VIP会员：免广告"
            textSize = 18f
        })
        layout.addView(CustomButton(this, null).apply {
            text = "立即开通"
            setOnClickListener { ToastUtil.show("支付未完成：此处不能付款") }
        }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120))
        setContentView(layout)
    }
}
