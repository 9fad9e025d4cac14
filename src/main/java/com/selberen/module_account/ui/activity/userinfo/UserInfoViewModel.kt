/*
 * Handles profile edits and logout for the user-info screen. An avatar passes through three steps.
 * uploadAvatar checks the file size and fetches OSS parameters. uploadOssFile puts the image into
 * the bucket under a random name, with signatures computed by the server. modifyAvatar stores the
 * resulting URL and re-fetches the profile. Nickname changes follow the same store-then-refetch
 * path, and every outcome lands in the shared apiState. logout clears the login, signs in by
 * device ID through loginByDevice and getUserInfo, then posts a LogoutEvent, and a VIP-state event
 * when the flag changed, before calling its block.
 */
package com.selberen.module_account.ui.activity.userinfo

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.selberen.library_base.interfaces.IApiResult
import com.selberen.library_base.mvvm.base.BaseViewModel
import com.selberen.library_base.mvvm.base.beanFlatMap
import com.selberen.library_business.api.ApiManager
import com.selberen.library_business.bean.user.UserInfoBean
import com.selberen.library_business.event.account.LogoutEvent
import com.selberen.library_business.proxy.login.LoginEventProxy
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_common.LibraryCommon
import com.selberen.library_common.util.DeviceUtil
import com.selberen.library_common.util.ToastUtil
import com.selberen.library_network.bean.BaseStringDataBean
import com.selberen.module_account.bean.OssParamsBean
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.UUID

class UserInfoViewModel(app: Application) :
    BaseViewModel<UserInfoRepository>(app) {
    /**
     * Shared by the avatar and nickname flows. It is true when both the change and the profile
     * re-fetch succeed, and false after any failed step, so an observer cannot tell which action a
     * value belongs to.
     */
    var apiState = MutableLiveData<Boolean>()

    fun uploadAvatar(file: File) {
        // The limit is 1024 * 1024 = 1,048,576 bytes. A file of exactly that size passes, while
        // one byte more is refused with a toast and no request is made.
        if (file.length() > 1024 * 1024) {
            ToastUtil.show("图片大小不能大于1M")
            return
        }
        handleApiDataObserver(getRepository().getOssParams(),
            object : IApiResult<OssParamsBean> {
                // The upload waits for its end, so it runs on an io thread, not the main one.
                override fun onSuccess(bean: OssParamsBean) {
                    Schedulers.io().scheduleDirect { uploadOssFile(file, bean.data) }
                }

                override fun onError(e: Throwable) {
                    apiState.value = false
                }

            })
    }

    /**
     * Blocks the calling thread until the put finishes, because of waitUntilFinished at the end.
     * uploadAvatar calls it from an io scheduler thread.
     */
    fun uploadOssFile(file: File, ossParams: OssParamsBean.DataBean) {
        // The same uuid names both the stored object and the URL handed to modifyAvatar, so the
        // two must stay in step.
        val uuid = UUID.randomUUID().toString()
        val credentialProvider: OSSCredentialProvider =
            object : OSSCustomSignerCredentialProvider() {
                // The OSS SDK hands over the content to sign. That content is sent to the server
                // through a synchronous execute() call, and the body's data is returned as the
                // signature. Null content yields null without any request.
                override fun signContent(content: String?): String? {
                    //签名由服务端计算
                    if (content == null) {
                        return null
                    }
                    return getRepository().getOssSign(content).execute().body()!!.data
                }
            }
        val oss = OSSClient(LibraryCommon.context, "https://${ossParams.endpoint}", credentialProvider)
        // The object key is dir + uuid + ".jpg". For example, dir "avatar/" and uuid "abc" give
        // "avatar/abc.jpg". No separator is added, so dir must carry its own.
        val put = PutObjectRequest(ossParams.bucket, "${ossParams.dir}${uuid}.jpg", file.absolutePath)

        // Only logs progress; nothing is reported to apiState.
        put.progressCallback =
            OSSProgressCallback<PutObjectRequest?> { _, currentSize, totalSize ->
                Log.d(
                    "PutObject",
                    "currentSize: $currentSize totalSize: $totalSize"
                )
            }

        val task = oss.asyncPutObject(
            put,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    modifyAvatar("https://${ossParams.bucket}.${ossParams.endpoint}/${ossParams.dir}${uuid}.jpg")
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // postValue is used because, unlike setting value, it may be called from a
                    // thread other than the main one.
                    apiState.postValue(false)
                }
            }
        )
        // Keeps the io thread occupied until the upload has finished, so the task scheduled in
        // uploadAvatar ends only after it.
        task.waitUntilFinished()
    }

    fun modifyAvatar(url: String) {
        // Needs a cached user, since userInfo!! throws otherwise. The profile is re-fetched
        // after the change, so apiState is true only when both steps succeed.
        val observable = getRepository().modifyUserAvatar(
            url, UserInfoManager.userInfo!!.id
        )
            .beanFlatMap { ApiManager.api.getUserInfo() }
        handleApiDataObserver(observable, object : IApiResult<UserInfoBean> {
            override fun onSuccess(bean: UserInfoBean) {
                UserInfoManager.saveUserInfo(bean.data)
                apiState.value = true
            }

            override fun onError(e: Throwable) {
                apiState.value = false
            }

        })
    }

    /**
     * 修改昵称
     */
    fun modifyNickName(nickName: String, userId: Int) {
        // The profile fetch is chained after the rename with beanFlatMap, as in modifyAvatar.
        // Unlike there, userId comes from the caller instead of UserInfoManager.
        val observable = getRepository().modifyUserNickName(nickName, userId)
            .beanFlatMap { ApiManager.api.getUserInfo() }
        handleApiDataObserver(observable, object : IApiResult<UserInfoBean> {
            override fun onSuccess(bean: UserInfoBean) {
                UserInfoManager.saveUserInfo(bean.data)
                apiState.value = true
            }

            override fun onError(e: Throwable) {
                apiState.value = false
            }

        })
    }

    /**
     * On success the profile is saved before block runs, so isVip read inside logout's block sees
     * the fetched profile.
     */
    private fun getUserInfo(block:()->Unit) {
        //获取用户信息
        handleApiDataObserver(
            ApiManager.api.getUserInfo(),
            object : IApiResult<UserInfoBean> {
                override fun onSuccess(bean: UserInfoBean) {
                    UserInfoManager.saveUserInfo(bean.data)
                    block()
                }

                // The login is already the device's, so block runs without the profile too.
                override fun onError(e: Throwable) {
                    block()
                }

            }
        )
    }

    /**
     * Requests a device-ID login and stores it with saveLogin(data, false), then chains
     * getUserInfo. If the login itself fails, the default onError handling runs first, and block
     * is called without a profile fetch.
     */
    fun loginByDevice(block:()->Unit) {
        //获取免登录
        handleApiDataObserver(
            getRepository().loginByDeviceId(DeviceUtil.getAndroidId(getApplication())),
            object : IApiResult<BaseStringDataBean> {
                override fun onSuccess(bean: BaseStringDataBean) {
                    UserInfoManager.saveLogin(bean.data, false)
                    getUserInfo(block)
                }

                // The login is cleared either way, so block still runs.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    block()
                }

            }
        )
    }

    fun logout(block:()->Unit){
        // isVip and userId are captured before clearLogin, so the LogoutEvent and the VIP
        // comparison use the values of the account being logged out.
        val isVip = UserInfoManager.isVip()
        val userId = UserInfoManager.userId
        UserInfoManager.clearLogin()
        // After clearing, signs in by device; the events and block run whether or not that login
        // and the profile fetch succeed.
        loginByDevice {
            //通知其他页面退出登录
            EventBus.getDefault().post(LogoutEvent(userId))

            //通知vip页面状态改变
            val newIsVip = UserInfoManager.isVip()
            // Example: a VIP account logging out to a non-VIP device login gives true != false, so
            // the VIP change is posted. Equal flags post nothing.
            if(isVip != newIsVip){
                LoginEventProxy.postVipStateChangeEvent()
            }
            // The caller's block runs last, after both events have been posted.
            block()
        }
    }
}
