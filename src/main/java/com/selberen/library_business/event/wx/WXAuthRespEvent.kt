package com.selberen.library_business.event.wx

/**
 * 微信授权结果：errCode 为 0 时 code 是授权码，state 为请求时带的
 */
class WXAuthRespEvent(val errCode: Int, val code: String, val state: String)
