/*
 * Drives account deletion and reports each result through LiveData. It asks UnRegisterRepository
 * either to send a verify code or to delete the account, by phone and code or by a Wx code. After
 * a successful deletion it sets unregisterState to true and clears the stored login. It then signs
 * in by device ID and fetches the profile through getUserInfo. When that chain ends, whether or
 * not it succeeded, it posts UnRegisterEvent, and also a VIP-state event if the VIP flag read
 * before the request differs from the one read afterwards.
 */
package com.selberen.module_account.ui.activity.unregister

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.selberen.library_base.interfaces.IApiResult
import com.selberen.library_base.mvvm.base.BaseViewModel
import com.selberen.library_business.api.ApiManager
import com.selberen.library_business.bean.user.UserInfoBean
import com.selberen.library_business.event.account.UnRegisterEvent
import com.selberen.library_business.proxy.login.LoginEventProxy
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_common.util.DeviceUtil
import com.selberen.library_network.bean.BaseBean
import com.selberen.library_network.bean.BaseStringDataBean
import org.greenrobot.eventbus.EventBus

class UnRegisterViewModel(app: Application) :
    BaseViewModel<UnRegisterRepository>(app) {
    /**
     * Starts at 0, and only setCountDown writes it, so nothing in this class decrements it.
     */
    val verifyCountDown = MutableLiveData(0)
    /**
     * Set to true when the server accepts the code request and to false on any error. It stays
     * null until the first reply.
     */
    val sendVerifySuccess = MutableLiveData<Boolean>()
    val unregisterState = MutableLiveData<Boolean>()

    fun setCountDown(countDown: Int) {
        verifyCountDown.value = countDown
    }

    /**
     * 发送验证码
     */
    fun sendVerify(phone: String) {
        handleApiDataObserver(getRepository().sendUnRegisterVerify(phone),
            object : IApiResult<BaseBean> {
                override fun onSuccess(bean: BaseBean) {
                    sendVerifySuccess.value = true
                }

                override fun onError(e: Throwable) {
                    sendVerifySuccess.value = false
                }

            }
        )
    }

    /**
     * Device sign-in by Android ID, then the user-info fetch. block runs after both, whether or
     * not they succeed, as the account's login is already cleared.
     */
    fun loginByDevice(block: () -> Unit) {
        //获取免登录
        handleApiDataObserver(
            getRepository().loginByDeviceId(DeviceUtil.getAndroidId(getApplication())),
            object : IApiResult<BaseStringDataBean> {
                override fun onSuccess(bean: BaseStringDataBean) {
                    // The login is stored before getUserInfo is called, so the profile fetch only
                    // happens once the device login is in place.
                    UserInfoManager.saveLogin(bean.data, false)
                    getUserInfo(block)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    block()
                }

            }
        )
    }

    /**
     * On success the profile is saved before block runs, so isVip read inside block sees the
     * fetched profile.
     */
    private fun getUserInfo(block: () -> Unit) {
        //获取用户信息
        handleApiDataObserver(
            ApiManager.api.getUserInfo(),
            object : IApiResult<UserInfoBean> {
                override fun onSuccess(bean: UserInfoBean) {
                    UserInfoManager.saveUserInfo(bean.data)
                    block.invoke()
                }

                // On failure block still runs, so the unregister event and VIP check follow.
                override fun onError(e: Throwable) {
                    block.invoke()
                }

            }
        )
    }

    var registerType = 1
    fun unregisterByWx(code: String) {
        // Read before the request, because clearLogin and the device login below can change it,
        // and the callback needs the prior value. Example: a VIP user who deletes and gets a
        // non-VIP device login gives true != false, so the VIP change event is posted.
        val oldIsVip = UserInfoManager.isVip()
        handleApiDataObserver(getRepository().unregisterByWx(code),
            object : IApiResult<BaseBean> {
                override fun onSuccess(bean: BaseBean) {
                    // Set true as soon as the server accepts, before the device login finishes;
                    // UnRegisterEvent comes after it.
                    unregisterState.value = true
                    // Cleared before the device login, so if that login fails, no login of the
                    // deleted account stays stored.
                    UserInfoManager.clearLogin()
                    loginByDevice {
                        EventBus.getDefault().post(UnRegisterEvent())
                        val newVip = UserInfoManager.isVip()
                        // Equal flags, such as false and false for a non-VIP user, post nothing.
                        if (oldIsVip != newVip) {
                            LoginEventProxy.postVipStateChangeEvent()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    unregisterState.value = false
                }

            }
        )
    }

    /**
     * 注销
     */
    fun unregister(phone: String, code: String) {
        // Same flow as unregisterByWx, but with phone and code. The VIP flag is captured before
        // the call for the same comparison.
        val oldIsVip = UserInfoManager.isVip()
        handleApiDataObserver(getRepository().unregister(phone, code),
            object : IApiResult<BaseBean> {
                override fun onSuccess(bean: BaseBean) {
                    unregisterState.value = true
                    UserInfoManager.clearLogin()
                    loginByDevice {
                        EventBus.getDefault().post(UnRegisterEvent())
                        val newVip = UserInfoManager.isVip()
                        if (oldIsVip != newVip) {
                            LoginEventProxy.postVipStateChangeEvent()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    unregisterState.value = false
                }

            }
        )
    }
}
