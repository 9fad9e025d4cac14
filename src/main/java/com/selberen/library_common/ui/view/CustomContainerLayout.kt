package com.selberen.library_common.ui.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.selberen.library_common.util.dp2px

/**
 * 圆角容器，可点击，背景色由代码设置
 */
class CustomContainerLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val mBackground = GradientDrawable().apply { cornerRadius = dp2px(6f) }

    fun setContainerBackgroundColor(color: Int) {
        mBackground.setColor(color)
        background = mBackground
    }
}
