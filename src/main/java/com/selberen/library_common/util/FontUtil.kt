package com.selberen.library_common.util

import android.graphics.Paint
import kotlin.jvm.JvmStatic

class FontUtil {

    companion object {

        @JvmStatic
        fun getFontMetrics(paint: Paint): Paint.FontMetrics {
            return paint.fontMetrics
        }

        /**
         * 文字垂直居中时，中线到基线的距离
         */
        @JvmStatic
        fun getCenterToBaseLine(fm: Paint.FontMetrics): Float {
            return (fm.bottom - fm.top) / 2 - fm.bottom
        }

        @JvmStatic
        fun measureText(text: String, paint: Paint): Float {
            return paint.measureText(text)
        }
    }
}
