package com.selberen.library_business.bean.pay

/**
 * 微信支付参数，由 H5 传来的 JSON 解析，字段名即 JSON 的键
 */
data class WxPayBean(
    val appid: String,
    val partnerId: String,
    val prepayId: String,
    val nonceStr: String,
    val timestamp: String,
    val sign: String,
    val packageVal: String,
)
