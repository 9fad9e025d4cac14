/*
 * Runs the splash start-up sequence through the repository and the user and configuration
 * managers, and publishes its results as LiveData for the screen to observe.
 * getSystemConfiguration fetches the configuration, gets a device login token first if none is
 * stored, and then sets advertState and systemConfigurationState. firstLoginByDevice makes sure a
 * token exists before it calls appStart. When appStart succeeds, it updates the client IP and then
 * either refreshes the user's profile or logs in by device first. Each next request is started
 * from the success callback of the one before it.
 */
package com.selberen.module_splash.ui.activity.splash

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.selberen.library_base.interfaces.IApiResult
import com.selberen.library_business.bean.configuration.SystemConfigurationResultBean
import com.selberen.library_business.bean.user.UserInfoBean
import com.selberen.library_business.config.VarConfig
import com.selberen.library_business.proxy.configuration.SystemConfigurationManager
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_business.viewmodel.BaseErrorViewModel
import com.selberen.library_common.util.DeviceUtil
import com.selberen.library_network.bean.BaseBean
import com.selberen.library_network.bean.BaseStringDataBean

class SplashViewModel(app: Application) : BaseErrorViewModel<SplashRepository>(app) {

    /**
     * Holds the remaining seconds of the skip countdown and is written only through setCountDown.
     */
    val skipCountDown = MutableLiveData<Int>()
    /**
     * True only when the configuration enables adverts and the splash advert type is not the
     * disabled type.
     */
    val advertState = MutableLiveData<Boolean>()
    val systemConfigurationState = MutableLiveData<Boolean>()

    init {
        // The base class's repository is assigned here, before any request method can run.
        repository = SplashRepository()
    }

    fun appStart() {
        handleApiDataObserver(repository.appStart(), object : IApiResult<BaseBean> {
            override fun onSuccess(bean: BaseBean) {
                // Runs alongside the branch below, and its result is ignored.
                updateClientIp()
                // A logged-in user gets a profile refresh; otherwise a device login comes first,
                // and that login also loads the profile.
                if (UserInfoManager.checkLogin()) {
                    getUserInfo()
                } else {
                    loginByDevice()
                }
            }
        }, false, false, false)
    }

    /**
     * 更新用户IP
     */
    fun updateClientIp() {
        handleApiDataObserver(repository.updateClientIp(), object : IApiResult<BaseBean> {
            override fun onSuccess(bean: BaseBean) {
            }
        }, false, false, false)
    }

    /**
     * 获取用户个人信息
     */
    fun getUserInfo() {
        handleApiDataObserver(repository.getUserInfo(), object : IApiResult<UserInfoBean> {
            override fun onSuccess(bean: UserInfoBean) {
                UserInfoManager.saveUserInfo(bean.data)
            }
        }, false, false, false)
    }

    /**
     * Saves the returned token with the flag false and then loads the profile, so a device login
     * is always followed by getUserInfo.
     */
    fun loginByDevice() {
        handleApiDataObserver(
            repository.loginByDeviceId(DeviceUtil.getAndroidId(getApplication())),
            object : IApiResult<BaseStringDataBean> {
                override fun onSuccess(bean: BaseStringDataBean) {
                    UserInfoManager.saveLogin(bean.data, false)
                    getUserInfo()
                }
            }, false, false, false)
    }

    /**
     * Unlike loginByDevice, this goes on to appStart after saving the token rather than going
     * straight to getUserInfo.
     */
    fun firstLoginByDevice() {
        // A stored token (a signed-in account's too) is kept, and the start goes on with it.
        if (UserInfoManager.loginToken.isNotEmpty()) {
            appStart()
            return
        }
        handleApiDataObserver(
            repository.loginByDeviceId(DeviceUtil.getAndroidId(getApplication())),
            object : IApiResult<BaseStringDataBean> {
                override fun onSuccess(bean: BaseStringDataBean) {
                    UserInfoManager.saveLogin(bean.data, false)
                    appStart()
                }
            }, false, false, false)
    }

    fun getSystemConfiguration() {
        handleApiDataObserver(
            SystemConfigurationManager.getSystemConfiguration(),
            object : IApiResult<SystemConfigurationResultBean> {
                override fun onSuccess(configuration: SystemConfigurationResultBean) {
                    // Without a login token, log in by device before publishing the state
                    if (UserInfoManager.loginToken.isEmpty()) {
                        // The states are published only inside this login's success callback, so
                        // observers never see them before the token is saved.
                        handleApiDataObserver(
                            repository.loginByDeviceId(DeviceUtil.getAndroidId(getApplication())),
                            object : IApiResult<BaseStringDataBean> {
                                override fun onSuccess(bean: BaseStringDataBean) {
                                    UserInfoManager.saveLogin(bean.data, false)
                                    // For example, if configuration.advertState is true but
                                    // ADVERT_SPLASH_INFO.type equals ADVERT_TYPE_DIS_ENABLED, this
                                    // stores false.
                                    advertState.value =
                                        configuration.advertState && VarConfig.ADVERT_SPLASH_INFO.type != VarConfig.ADVERT_TYPE_DIS_ENABLED
                                    systemConfigurationState.value = true
                                }
                            }, false, false, false)
                    } else {
                        advertState.value =
                            configuration.advertState && VarConfig.ADVERT_SPLASH_INFO.type != VarConfig.ADVERT_TYPE_DIS_ENABLED
                        systemConfigurationState.value = true
                    }
                }

                // Both states become false, so the screen still gets a final result when the
                // configuration request fails.
                override fun onError(e: Throwable) {
                    advertState.value = false
                    systemConfigurationState.value = false
                }
            }, false, false, false)
    }

    fun setCountDown(countDown: Int) {
        skipCountDown.value = countDown
    }
}
