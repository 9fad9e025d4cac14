/*
 * Holds one tab's content and asks onDelDefault for a view on every render. It swaps its child
 * only when a different view object comes back. BottomNavigationView calls render whenever the
 * selection changes.
 */
package com.selberen.library_common.ui.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/**
 * 底部导航的一个 Tab。内容由 onDelDefault 绘制：第一次传入的旧视图为 null，之后每次选中状态变化
 * 都把上次返回的视图传回去，由调用方就地更新
 */
class BottomNavigationItemView(
    context: Context,
    private val onDelDefault: (container: LinearLayout, isSelect: Boolean, old: View?) -> View
) : LinearLayout(context) {

    private var mView: View? = null

    /**
     * 对应页面的 TAG，切换时回传给监听者
     */
    internal var mTAG: String = ""

    init {
        gravity = Gravity.CENTER
        render(false)
    }

    fun setTAG(tag: String) {
        mTAG = tag
    }

    internal fun render(isSelect: Boolean) {
        val view = onDelDefault(this, isSelect, mView)
        // If the callback returns the same object, the child stays in place. A new object replaces
        // the old one and is passed back as old next time.
        if (view !== mView) {
            removeAllViews()
            addView(view)
            mView = view
        }
    }
}
