/*
 * A callback pair for a request result; onError does nothing by default.
 */
package com.selberen.library_base.interfaces

/**
 * 接口请求结果回调，在主线程回调
 */
interface IApiResult<T> {

    fun onSuccess(bean: T)

    fun onError(e: Throwable) {}
}
