package com.selberen.library_common.util

import android.util.TypedValue
import com.selberen.library_common.LibraryCommon

/**
 * dp、sp 与 px 的换算，按当前屏幕密度
 */
fun dp2px(dp: Int): Int = dp2px(dp.toFloat()).toInt()

fun dp2px(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, LibraryCommon.context.resources.displayMetrics)

fun px2dp(px: Float): Float = px / LibraryCommon.context.resources.displayMetrics.density

fun sp2px(sp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, LibraryCommon.context.resources.displayMetrics)
