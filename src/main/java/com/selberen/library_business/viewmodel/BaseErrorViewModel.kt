package com.selberen.library_business.viewmodel

import android.app.Application
import com.selberen.library_base.mvvm.base.BaseRepository
import com.selberen.library_base.mvvm.base.BaseViewModel

/**
 * A view model whose API errors go through BaseErrorViewModel1: an invalid token clears the login.
 */
open class BaseErrorViewModel<R : BaseRepository>(app: Application) : BaseViewModel<R>(app) {
    init {
        onApiErrorListener = BaseErrorViewModel1()
    }
}
