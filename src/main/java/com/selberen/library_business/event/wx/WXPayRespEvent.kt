package com.selberen.library_business.event.wx

/**
 * 微信支付结果，errCode 为微信返回的错误码（0 成功）
 */
class WXPayRespEvent(val errCode: Int)
