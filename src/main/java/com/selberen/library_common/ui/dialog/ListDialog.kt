/*
 * Builds a CustomDialog whose body is a vertical column with one centred 52dp row per string.
 * Every row tap goes through the single listener, whose answer decides whether the dialog closes.
 */
package com.selberen.library_common.ui.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.selberen.library_common.util.dp2px

/**
 * 列表弹窗：每项一行，点击回调其下标（从 0 开始），回调返回 true 时关闭弹窗
 */
class ListDialog(context: Context, private val items: MutableList<String>) : CustomDialog(context) {

    private var mOnListDialogItemClickListener: ((index: Int) -> Boolean)? = null

    init {
        setShowBtn(false)
    }

    fun setOnListDialogItemClickListener(l: (index: Int) -> Boolean) {
        mOnListDialogItemClickListener = l
    }

    override fun getView(root: ViewGroup): View {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        // The rows are built from the list as it stands when getView runs, and each row keeps the
        // index it had then.
        items.forEachIndexed { index, item ->
            layout.addView(TextView(context).apply {
                text = item
                textSize = 16f
                setTextColor(Color.parseColor("#FF333333"))
                gravity = Gravity.CENTER
                setOnClickListener {
                    // With no listener set, invoke yields null, which is not false, so the dialog
                    // closes. Only an explicit false keeps it open.
                    if (mOnListDialogItemClickListener?.invoke(index) != false) dismiss()
                }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(52)))
        }
        return layout
    }

    override fun hasView(): Boolean = true
}
