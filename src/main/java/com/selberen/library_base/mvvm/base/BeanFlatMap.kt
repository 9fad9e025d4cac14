/*
 * Holds the shared return-code check. checkBean maps a bean's code to null,
 * LoginTokenInvalidException or ApiCodeException. beanFlatMap uses it so the next request starts
 * only after a success code.
 */
package com.selberen.library_base.mvvm.base

import com.selberen.library_base.mvvm.exception.LoginTokenInvalidException
import com.selberen.library_network.bean.BaseBean
import io.reactivex.Observable

/**
 * 上一个请求返回成功码才接着请求 next，否则直接以对应的异常结束
 */
fun <T : BaseBean, R> Observable<T>.beanFlatMap(next: (T) -> Observable<R>): Observable<R> {
    return flatMap { bean ->
        val e = checkBean(bean)
        if (e == null) next(bean) else Observable.error(e)
    }
}

/**
 * 检查返回码：不是 BaseBean 或是成功码时返回 null，token 失效返回 LoginTokenInvalidException，
 * 其他返回码返回带 msg 的异常
 */
internal fun checkBean(bean: Any?): Throwable? {
    // Values that are not BaseBean, such as a plain list, always pass.
    if (bean !is BaseBean || bean.code == BaseBean.CODE_SUCCESS) {
        return null
    }
    if (bean.code == BaseBean.CODE_TOKEN_INVALID) {
        return LoginTokenInvalidException(bean.msg)
    }
    return ApiCodeException(bean.msg)
}

/**
 * 接口返回的出错码（非 token 失效），msg 即服务端的提示
 */
internal class ApiCodeException(message: String) : Exception(message)
