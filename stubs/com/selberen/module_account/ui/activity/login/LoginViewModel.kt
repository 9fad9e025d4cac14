/*
 * Stand-in for the sign-in service's view model (the app's own login module is not in the first
 * commit): phone code and sign-in through the replacement server, see LoginActivity.
 */
package com.selberen.module_account.ui.activity.login

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.selberen.library_base.interfaces.IApiResult
import com.selberen.library_base.mvvm.base.beanFlatMap
import com.selberen.library_business.bean.user.UserInfoBean
import com.selberen.library_business.mvvm.BusinessRepository
import com.selberen.library_business.proxy.login.LoginEventProxy
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_business.viewmodel.BaseErrorViewModel
import com.selberen.library_network.bean.BaseBean
import com.selberen.module_account.api.AccountApiManager

class LoginViewModel(app: Application) : BaseErrorViewModel<BusinessRepository>(app) {
    val sendVerifySuccess = MutableLiveData<Boolean>()
    val loginSuccess = MutableLiveData<Boolean>()

    fun sendVerify(phone: String) {
        handleApiDataObserver(AccountApiManager.api.sendLoginVerify(phone), object : IApiResult<BaseBean> {
            override fun onSuccess(bean: BaseBean) {
                sendVerifySuccess.value = true
            }
        })
    }

    /**
     * 登录得到 token 后取用户信息，两步都成功才算登录
     */
    fun login(phone: String, code: String) {
        val observable = AccountApiManager.api.loginByPhone(phone, code).beanFlatMap { bean ->
            UserInfoManager.saveLogin(bean.data, true)
            getRepository().getUserInfo()
        }
        handleApiDataObserver(observable, object : IApiResult<UserInfoBean> {
            override fun onSuccess(bean: UserInfoBean) {
                UserInfoManager.saveUserInfo(bean.data)
                LoginEventProxy.postLoginSuccessEvent()
                loginSuccess.value = true
            }
        })
    }
}
