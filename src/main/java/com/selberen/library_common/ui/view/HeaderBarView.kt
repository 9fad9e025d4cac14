package com.selberen.library_common.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selberen.library_common.R
import com.selberen.library_common.util.dp2px

/**
 * 标题栏：返回键、标题、右侧按钮。页面都是沉浸式状态栏，所以顶部留出状态栏高度，默认总高 75dp
 */
class HeaderBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val mIvBack = ImageView(context)
    private val mTvTitle = TextView(context)
    private val mLlButtons = LinearLayout(context)

    private var mOnGoBackListener: IOnHeaderBarGoBackListener? = null

    /**
     * @param isDark 深色标题栏，见 [setStyle]
     * @param heightPx 总高度（含状态栏）
     * @param onGoBackListener 为 null 时返回键关闭所在 Activity
     * @param titleGravity 标题的水平对齐，如 Gravity.LEFT（3）
     */
    constructor(
        context: Context,
        title: String,
        isDark: Boolean,
        heightPx: Int,
        onGoBackListener: IOnHeaderBarGoBackListener?,
        isShowBackIcon: Boolean,
        titleGravity: Int
    ) : this(context, null) {
        setTitle(title)
        setStyle(isDark)
        minimumHeight = heightPx
        mOnGoBackListener = onGoBackListener
        showBackIcon(isShowBackIcon)
        mTvTitle.gravity = titleGravity or Gravity.CENTER_VERTICAL
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = dp2px(75)
        setPadding(0, getStatusBarHeight(), 0, 0)

        // 返回图标用右箭头转 180°
        mIvBack.setImageResource(R.mipmap.common_icon_arrow_right_gray)
        mIvBack.rotation = 180f
        mIvBack.scaleType = ImageView.ScaleType.CENTER_INSIDE
        val backPadding = dp2px(14)
        mIvBack.setPadding(backPadding, backPadding, backPadding, backPadding)
        mIvBack.setOnClickListener {
            val listener = mOnGoBackListener
            if (listener != null) listener.onGoBack() else (context as? Activity)?.finish()
        }
        addView(mIvBack, LayoutParams(dp2px(48), dp2px(48)))

        mTvTitle.gravity = Gravity.CENTER
        mTvTitle.textSize = 17f
        mTvTitle.maxLines = 1
        addView(mTvTitle, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

        mLlButtons.gravity = Gravity.CENTER_VERTICAL
        // 右侧没有按钮时与返回键等宽，标题居中
        mLlButtons.minimumWidth = dp2px(48)
        addView(mLlButtons, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))

        setStyle(false)
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun getStatusBarHeight(): Int {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    fun setTitle(title: String) {
        mTvTitle.text = title
    }

    fun setTitleColor(color: Int) {
        mTvTitle.setTextColor(color)
    }

    fun getTitleView(): TextView = mTvTitle

    fun showBackIcon(isShow: Boolean) {
        mIvBack.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    /**
     * isDark 为 true 时是深色标题栏：白色标题与返回键；否则黑色
     */
    fun setStyle(isDark: Boolean) {
        val color = if (isDark) Color.WHITE else Color.BLACK
        mTvTitle.setTextColor(color)
        mIvBack.setColorFilter(color)
    }

    fun setOnGoBackListener(l: IOnHeaderBarGoBackListener) {
        mOnGoBackListener = l
    }

    /**
     * 在右侧添加文字按钮
     */
    fun addTextButton(text: String, size: Float, textColor: Int, paddingEnd: Int, onClick: () -> Unit) {
        val tv = TextView(context)
        tv.text = text
        tv.textSize = size
        tv.setTextColor(textColor)
        tv.gravity = Gravity.CENTER_VERTICAL
        tv.setPadding(0, 0, paddingEnd, 0)
        tv.setOnClickListener { onClick() }
        mLlButtons.addView(tv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * 在右侧添加图片按钮
     */
    fun addImageButton(resId: Int, width: Int, height: Int, marginEnd: Int, onClick: () -> Unit) {
        val iv = ImageView(context)
        iv.setImageResource(resId)
        iv.setOnClickListener { onClick() }
        mLlButtons.addView(iv, LayoutParams(width, height).apply { this.marginEnd = marginEnd })
    }

    /**
     * 右侧第 index 个按钮，按添加顺序
     */
    fun getButton(index: Int): View? = mLlButtons.getChildAt(index)

    interface IOnHeaderBarGoBackListener {
        fun onGoBack()
    }
}
