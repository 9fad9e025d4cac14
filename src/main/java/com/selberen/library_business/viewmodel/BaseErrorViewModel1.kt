package com.selberen.library_business.viewmodel

import com.selberen.library_base.mvvm.base.BaseViewModel
import com.selberen.library_base.mvvm.exception.LoginTokenInvalidException
import com.selberen.library_business.proxy.userinfo.UserInfoManager

internal class BaseErrorViewModel1 : BaseViewModel.IOnApiErrorListener {

    override fun onApiError(e: Throwable) {
        // An invalid login token clears the stored login; every other error is ignored here.
        if (e is LoginTokenInvalidException) {
            UserInfoManager.clearLogin()
        }
    }
}
