/*
 * Reads the direct superclass's first type argument. A non-generic superclass or a non-class
 * argument throws ClassCastException.
 */
package com.selberen.library_base.mvvm.base

import java.lang.reflect.ParameterizedType

/**
 * 子类声明的第一个类型参数（ViewModel 或仓库的类）
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Any.firstTypeArgument(): Class<T> {
    return (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
}
