package com.selberen.library_business.viewmodel

import com.selberen.library_base.mvvm.base.BaseViewModel

internal class BaseErrorRefreshLoadMoreViewModel1 : BaseViewModel.IOnApiErrorListener {

    /**
     * Unlike BaseErrorViewModel's listener, a LoginTokenInvalidException here leaves the stored
     * login untouched.
     */
    override fun onApiError(e: Throwable) {
        // token 失效时不做额外处理
    }
}
