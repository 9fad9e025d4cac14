/*
 * Stand-in for Alipay's PayTask: answers unpaid (never resultStatus 9000). Billing goes through an
 * outside service, so payV2 reports that payment is not available here and nothing is charged.
 */
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {

    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String> =
        hashMapOf("resultStatus" to "4000", "result" to "", "memo" to "payment is not available here")
}
