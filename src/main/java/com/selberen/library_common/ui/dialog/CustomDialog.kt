/*
 * Builds the dialog view in code during onCreate. The view is a rounded white body with an
 * optional bold title, then either a subclass view or a message, then an optional cancel/confirm
 * button row. It can be wrapped in padding for a shadow. Every setting is a plain field read only
 * in onCreate, which runs once before the first show, so later changes do not rebuild the view.
 * Builder writes the same fields and returns the dialog.
 */
package com.selberen.library_common.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import com.selberen.library_common.R
import com.selberen.library_common.util.dp2px

/**
 * 通用弹窗：标题、内容、取消/确定按钮，界面在代码中搭建。
 * 子类重写 hasView() 返回 true 时，getView() 的视图代替内容文字；标题为空时不显示标题
 */
open class CustomDialog(context: Context) : Dialog(context) {

    private var mDialogTitle = "提示"
    private var mDialogMsg = ""
    private var mIsShowBtn = true
    /**
     * Width and height are window layout values: px, or MATCH_PARENT / WRAP_CONTENT.
     */
    private var mWidth = dp2px(290)
    private var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    private var mGravity = Gravity.CENTER

    // 左上、右上、右下、左下四个圆角（px）
    private var mRadius = FloatArray(4) { dp2px(10f) }
    private var mAnim = 0
    private var mTitleTextSize = 17f
    private var mTitleColor = Color.parseColor("#FF333333")
    /**
     * Used as the title's top padding, in px.
     */
    private var mTitleMarginTop = dp2px(20f)
    private var mMsgTextAlign = View.TEXT_ALIGNMENT_CENTER
    private var mCancelText = "取消"
    private var mConfirmText = "确定"

    /**
     * 确定按钮回调，返回 true 时关闭弹窗
     */
    private var mOnConfirmListener: (() -> Boolean)? = null

    /**
     * 是否在弹窗四周显示阴影，阴影宽度为 shadowWidth（px）
     */
    var isShowShadow = false
    var shadowWidth = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Each corner radius is given twice, as x and y, in the order top-left, top-right,
        // bottom-right, bottom-left.
        val r = mRadius
        val body = LinearLayout(context)
        body.orientation = LinearLayout.VERTICAL
        body.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadii = floatArrayOf(r[0], r[0], r[1], r[1], r[2], r[2], r[3], r[3])
        }
        val padding = dp2px(20)
        // An empty title, as custom sets, leaves out the title view.
        if (mDialogTitle.isNotEmpty()) {
            body.addView(TextView(context).apply {
                text = mDialogTitle
                textSize = mTitleTextSize
                setTextColor(mTitleColor)
                typeface = Typeface.DEFAULT_BOLD
                gravity = Gravity.CENTER
                setPadding(padding, mTitleMarginTop.toInt(), padding, 0)
            })
        }
        // A custom view replaces the message even when a message is set. An empty message with no
        // custom view adds nothing.
        if (hasView()) {
            body.addView(getView(body))
        } else if (mDialogMsg.isNotEmpty()) {
            body.addView(TextView(context).apply {
                text = mDialogMsg
                textSize = 15f
                setTextColor(Color.parseColor("#FF666666"))
                textAlignment = mMsgTextAlign
                setPadding(padding, padding, padding, 0)
            })
        }
        if (mIsShowBtn) {
            val btnLayout = LinearLayout(context)
            btnLayout.setPadding(0, padding, 0, 0)
            // Both buttons have zero width and weight 1, so they split the row equally at 50dp
            // tall. Cancel only dismisses.
            btnLayout.addView(createButton(mCancelText, Color.parseColor("#FF999999")) {
                dismiss()
            }, LinearLayout.LayoutParams(0, dp2px(50), 1f))
            btnLayout.addView(createButton(mConfirmText, ContextCompat.getColor(context, R.color.primary)) {
                // With no listener the result is null, which is not false, so the dialog closes;
                // only a listener returning false keeps it open.
                if (mOnConfirmListener?.invoke() != false) dismiss()
            }, LinearLayout.LayoutParams(0, dp2px(50), 1f))
            body.addView(btnLayout)
        }
        if (isShowShadow) {
            // The shadow width is both the body's elevation and the padding on every side of a
            // wrapping FrameLayout, so the shadow has room inside the window.
            val shadow = shadowWidth.toInt()
            body.elevation = shadowWidth
            setContentView(FrameLayout(context).apply {
                setPadding(shadow, shadow, shadow, shadow)
                addView(body)
            })
        } else {
            setContentView(body)
        }
        // Window settings follow setContentView. The transparent background lets the rounded body
        // and the shadow padding show.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(mWidth, mHeight)
            setGravity(mGravity)
            if (mAnim != 0) setWindowAnimations(mAnim)
        }
    }

    private fun createButton(text: String, color: Int, onClick: () -> Unit): TextView {
        return TextView(context).apply {
            this.text = text
            textSize = 16f
            setTextColor(color)
            gravity = Gravity.CENTER
            setOnClickListener { onClick() }
        }
    }

    /**
     * 自定义内容视图，hasView() 为 true 时调用
     */
    open fun getView(root: ViewGroup): View = View(context)

    /**
     * The default getView returns an empty View, so a subclass returning true here overrides both.
     */
    open fun hasView(): Boolean = false

    /**
     * 只显示 getView() 的内容（无标题、内容文字与按钮），四角圆角为 radius（dp）
     */
    fun custom(radius: Float) {
        // With title, message and buttons cleared, the body holds content only if hasView returns
        // true.
        mDialogTitle = ""
        mDialogMsg = ""
        mIsShowBtn = false
        // radius is converted from dp to px here, unlike setRadius, which takes px.
        mRadius = FloatArray(4) { dp2px(radius) }
    }

    fun setDialogTitle(title: String) {
        mDialogTitle = title
    }

    fun setDialogMsg(msg: String) {
        mDialogMsg = msg
    }

    fun setShowBtn(isShow: Boolean) {
        mIsShowBtn = isShow
    }

    fun setWidth(width: Int) {
        mWidth = width
    }

    fun setHeight(height: Int) {
        mHeight = height
    }

    fun setSize(width: Int, height: Int) {
        mWidth = width
        mHeight = height
    }

    fun setGravity(gravity: Int) {
        mGravity = gravity
    }

    /**
     * 四个圆角（px），依次为左上、右上、右下、左下
     */
    fun setRadius(radius: FloatArray) {
        // The array is kept as passed and must hold at least four values, which onCreate reads by
        // index.
        mRadius = radius
    }

    fun setAnim(@StyleRes anim: Int) {
        mAnim = anim
    }

    fun setTitleTextSize(size: Float) {
        mTitleTextSize = size
    }

    fun setTitleColor(color: Int) {
        mTitleColor = color
    }

    fun setTitleMarginTop(marginTop: Float) {
        mTitleMarginTop = marginTop
    }

    fun setCancelOnTouchOutside(cancel: Boolean) {
        // Passed straight to Dialog, so it applies at once, unlike the field-based setters.
        setCanceledOnTouchOutside(cancel)
    }

    fun setCanCancelable(cancelable: Boolean) {
        setCancelable(cancelable)
    }

    fun setOnConfirmListener(l: () -> Boolean) {
        mOnConfirmListener = l
    }

    companion object {

        /**
         * 链式创建提示弹窗
         */
        class Builder(context: Context) {

            /**
             * Each Builder makes one dialog, and create returns that same instance on every call.
             */
            private val mDialog = CustomDialog(context)

            /**
             * Builder can write the private fields because it is nested inside CustomDialog.
             */
            fun setDialogTitle(title: String) = apply { mDialog.mDialogTitle = title }

            fun setDialogMsg(msg: String) = apply { mDialog.mDialogMsg = msg }

            /**
             * 内容文字的对齐方式，取值同 View.setTextAlignment（2 为 TEXT_START）
             */
            fun setMsgTextAlign(align: Int) = apply { mDialog.mMsgTextAlign = align }

            fun setCancelText(text: String) = apply { mDialog.mCancelText = text }

            fun setConfirmText(text: String) = apply { mDialog.mConfirmText = text }

            /**
             * Return true to close the dialog after confirming, false to keep it open.
             */
            fun setOnConfirmListener(l: () -> Boolean) = apply { mDialog.mOnConfirmListener = l }

            fun create(): CustomDialog = mDialog
        }
    }
}
