package com.selberen.library_base.mvvm.exception

/**
 * 接口返回登录 token 失效（BaseBean.CODE_TOKEN_INVALID）
 */
class LoginTokenInvalidException(message: String) : Exception(message)
