/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android): answers unpaid (never
 * resultStatus 9000). Billing is an outside service, so nothing is charged here.
 */
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {

    /**
     * resultStatus 4000 (订单支付失败) with a memo saying payment is not available here
     */
    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "4000", "result" to "", "memo" to "payment is not available here")
}
