/*
 * Stand-in for ARouter's Postcard (com.alibaba:arouter-api), see launcher/ARouter.kt.
 */
package com.alibaba.android.arouter.facade

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 一次跳转：路径与参数，navigation 时交给 ARouter
 */
class Postcard(val path: String) {

    val extras = Bundle()

    fun withBoolean(key: String, value: Boolean): Postcard = apply { extras.putBoolean(key, value) }

    fun withInt(key: String, value: Int): Postcard = apply { extras.putInt(key, value) }

    fun withString(key: String, value: String?): Postcard = apply { extras.putString(key, value) }

    @JvmOverloads
    fun navigation(context: Context? = null): Any? = ARouter.getInstance().navigation(context, this)
}
