package com.selberen.library_business.viewmodel

import android.app.Application
import com.selberen.library_base.mvvm.base.BaseRepository
import com.selberen.library_base.mvvm.base.BaseViewModel
import com.selberen.library_base.mvvm.exception.LoginTokenInvalidException
import com.selberen.library_business.proxy.userinfo.UserInfoManager

/**
 * A view model whose API errors go through its own listener: an invalid token clears the login.
 */
open class BaseErrorViewModel<R : BaseRepository>(app: Application) : BaseViewModel<R>(app) {
    init {
        onApiErrorListener = object : BaseViewModel.IOnApiErrorListener {

            override fun onApiError(e: Throwable) {
                // An invalid login token clears the stored login; every other error is ignored here.
                if (e is LoginTokenInvalidException) {
                    UserInfoManager.clearLogin()
                }
            }
        }
    }
}
