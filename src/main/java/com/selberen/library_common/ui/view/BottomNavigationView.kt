/*
 * Lays its BottomNavigationItemView children out as equal-width tabs. A tab click, or assigning a
 * ViewPager, calls select. select re-renders every tab, moves the pager to the same index, records
 * the tag and notifies the listener.
 */
package com.selberen.library_common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/**
 * 底部导航栏：子视图为 BottomNavigationItemView，第 i 个 Tab 对应 viewPager 的第 i 页
 */
class BottomNavigationView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var mListener: IOnBottomNavigationItemChangeListener? = null

    /**
     * 当前选中 Tab 的 TAG，未选中过为 null
     */
    var currentTag: String? = null
        private set

    /**
     * 设置后选中 viewPager 当前页对应的 Tab
     */
    var viewPager: ViewPager? = null
        set(value) {
            field = value
            if (value != null) select(value.currentItem)
        }

    init {
        orientation = HORIZONTAL
    }

    fun setOnBottomNavigationItemChangeListener(l: IOnBottomNavigationItemChangeListener) {
        mListener = l
    }

    // Tab 均分宽度，点击即切换
    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        if (child is BottomNavigationItemView) {
            (child.layoutParams as LayoutParams).apply {
                width = 0
                weight = 1f
            }
            // indexOfChild is read at click time, so the position stays correct if tabs are added
            // or removed later.
            child.setOnClickListener { select(indexOfChild(child)) }
        }
    }

    private fun select(position: Int) {
        // An index that is not a tab child leaves the selection, the pager and the listener
        // untouched.
        val item = getChildAt(position) as? BottomNavigationItemView ?: return
        for (i in 0 until childCount) {
            (getChildAt(i) as? BottomNavigationItemView)?.render(i == position)
        }
        // Reselecting the current tab still re-renders it, sets the pager and notifies the
        // listener again.
        viewPager?.currentItem = position
        currentTag = item.mTAG
        mListener?.onBottomNavigationItemChange(position, item.mTAG)
    }

    interface IOnBottomNavigationItemChangeListener {
        fun onBottomNavigationItemChange(position: Int, tag: String)
    }
}
