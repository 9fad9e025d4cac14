package com.selberen.library_picker.pickerview.listener

import android.view.View

/**
 * 自定义布局加载后回调，v 是布局的根（放在 FrameLayout 里）
 */
fun interface CustomListener {
    fun customLayout(v: View)
}
