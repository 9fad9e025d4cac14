package com.selberen.library_common.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * 复选框
 */
class CustomCheckBox(context: Context, attrs: AttributeSet?) : AppCompatCheckBox(context, attrs)
