/*
 * Adds a read-only list field, data, to BaseBean. It is empty by default.
 */
package com.selberen.library_network.bean

/**
 * data 为列表的接口返回
 */
open class BaseListDataBean<T> : BaseBean() {

    val data: List<T> = emptyList()
}
