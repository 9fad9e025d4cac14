/*
 * Turns a subclass layout into a title-less dialog. Its window width, gravity and animation are
 * stored by the setters and applied in onStart. Subclasses give the layout id and bind views in
 * initView, which runs in onCreateView before the view is returned. Setter calls made while the
 * dialog is showing take effect only at the next onStart.
 */
package com.selberen.library_common.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment

/**
 * 以布局为内容的 DialogFragment。initView 中可设置窗口宽度、位置与动画，显示时生效
 */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * The height is always WRAP_CONTENT; only the width can be changed.
     */
    private var mWidth = ViewGroup.LayoutParams.WRAP_CONTENT
    private var mGravity = Gravity.CENTER
    /**
     * 0 keeps the default window animation.
     */
    private var mAnim = 0

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        initView(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // A transparent window background lets the layout's own background and corners show.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(mGravity)
            if (mAnim != 0) setWindowAnimations(mAnim)
        }
    }

    fun setWidth(width: Int) {
        mWidth = width
    }

    fun setGravity(gravity: Int) {
        mGravity = gravity
    }

    fun setAnim(@StyleRes anim: Int) {
        mAnim = anim
    }
}
