/*
 * Sets a nullable view to VISIBLE, or else to GONE, which frees its space, or INVISIBLE, which
 * keeps it; a null view is left alone.
 */
package com.selberen.library_common.helper

import android.view.View
import kotlin.jvm.JvmStatic

class ViewHelper {

    companion object {

        /**
         * true 显示，false 隐藏（GONE）；view 为空时不处理
         */
        @JvmStatic
        fun setVisibility(isVisible: Boolean, view: View?) {
            view?.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        /**
         * true 显示，false 隐藏但保留位置（INVISIBLE）
         */
        @JvmStatic
        fun setVisibilityInvisible(isVisible: Boolean, view: View?) {
            view?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        }
    }
}
