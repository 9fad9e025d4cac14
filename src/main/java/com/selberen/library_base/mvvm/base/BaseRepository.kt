package com.selberen.library_base.mvvm.base

/**
 * 数据仓库基类，BaseViewModel 按类型参数无参创建
 */
open class BaseRepository
