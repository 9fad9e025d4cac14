package com.selberen.module_main.ui.activity.alarm_clock_add

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

// 备注输入框的占位提示
internal val remarkHint: @Composable () -> Unit = {
    Text("可添加闹钟备注，不超过10个字", color = Color(0xB3666666), fontSize = 12.sp)
}
