/*
 * Callback for the picked time. TimePickerView.returnDate always passes null for v.
 */
package com.selberen.library_picker.pickerview.listener

import android.view.View
import java.util.Date

/**
 * 时间选中：date 是公历时间，isSolar 表示是否按公历选的
 */
fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, isSolar: Boolean, v: View?)
}
