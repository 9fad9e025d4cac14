package com.selberen.library_common.ui.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.selberen.library_common.R

/**
 * 圆角按钮，文字居中；布局未给背景时用主题色
 */
class CustomButton(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    // 圆角取很大的值，GradientDrawable 会收到高度的一半，成为胶囊形
    private val mBackground = GradientDrawable().apply { cornerRadius = 1000f }

    init {
        gravity = Gravity.CENTER
        if (background == null) {
            setBtnBackgroundColor(ContextCompat.getColor(context, R.color.primary))
        }
    }

    fun setBtnBackgroundColor(color: Int) {
        mBackground.setColor(color)
        background = mBackground
    }
}
