/*
 * A base ViewModel that owns a repository and runs RxJava requests. handleApiDataObserver
 * subscribes on io, observes on the main thread and checks each bean with checkBean. It sends
 * every failure through one onError lambda. Subscriptions are kept in a CompositeDisposable that
 * onCleared clears, so no callback arrives after clearing.
 */
package com.selberen.library_base.mvvm.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.selberen.library_base.interfaces.IApiResult
import com.selberen.library_base.mvvm.exception.LoginTokenInvalidException
import com.selberen.library_common.util.ToastUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A subclass must extend BaseViewModel with a concrete repository class directly, because
 * repository is created through firstTypeArgument on the ViewModel's own superclass and needs a
 * no-arg constructor.
 */
open class BaseViewModel<R : BaseRepository>(app: Application) : AndroidViewModel(app) {

    /**
     * 按第一个类型参数无参创建；字段加 getRepository()，两种写法的调用方都能用
     */
    @JvmField
    var repository: R = firstTypeArgument<R>().newInstance()

    /**
     * 请求出错时在 IApiResult.onError 之后回调
     */
    var onApiErrorListener: IOnApiErrorListener? = null

    private val mCompositeDisposable = CompositeDisposable()

    fun getRepository(): R = repository

    /**
     * io 线程请求，主线程回调：成功码回调 onSuccess；其他返回码（token 失效为
     * LoginTokenInvalidException）和请求失败回调 onError，再按开关提示，最后交给 onApiErrorListener。
     * 后台静默的请求（如启动页）把三个提示都关掉。
     *
     * @param isToastApiError 返回码出错时提示服务端的 msg
     * @param isToastTokenInvalid token 失效时提示服务端的 msg
     * @param isToastNetError 请求失败（网络等）时提示
     */
    fun <T> handleApiDataObserver(
        observable: Observable<out T>,
        apiResult: IApiResult<T>,
        isToastApiError: Boolean = true,
        isToastTokenInvalid: Boolean = true,
        isToastNetError: Boolean = true
    ) {
        // The toast switch is chosen in order: a LoginTokenInvalidException follows only
        // isToastTokenInvalid, even though it also counts as an API error. The text is the
        // server's msg for API errors and a fixed network message for the rest.
        val onError = { e: Throwable, isApiError: Boolean ->
            apiResult.onError(e)
            val isToast = when {
                e is LoginTokenInvalidException -> isToastTokenInvalid
                isApiError -> isToastApiError
                else -> isToastNetError
            }
            if (isToast) {
                ToastUtil.show(if (isApiError) e.message ?: "" else "网络异常")
            }
            onApiErrorListener?.onApiError(e)
        }
        mCompositeDisposable.add(
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    val e = checkBean(bean)
                    if (e == null) apiResult.onSuccess(bean) else onError(e, true)
                }, { e -> onError(e, e is ApiCodeException || e is LoginTokenInvalidException) })
        )
    }

    override fun onCleared() {
        super.onCleared()
        mCompositeDisposable.clear()
    }

    /**
     * 接口出错的统一处理（如 token 失效时清除登录）
     */
    interface IOnApiErrorListener {
        fun onApiError(e: Throwable)
    }
}
