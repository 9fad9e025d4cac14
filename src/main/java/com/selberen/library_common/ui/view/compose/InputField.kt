package com.selberen.library_common.ui.view.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/**
 * 单行输入框；内容为空时显示 placeholder。alignment 为输入内容与占位提示在框内的位置
 */
@Composable
fun InputField(
    modifier: Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: @Composable () -> Unit,
    alignment: Alignment = Alignment.CenterStart
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        singleLine = true,
        textStyle = TextStyle(color = Color(0xFF333333), fontSize = 14.sp),
        decorationBox = { innerTextField ->
            Box(Modifier.fillMaxSize(), contentAlignment = alignment) {
                if (value.isEmpty()) placeholder()
                innerTextField()
            }
        }
    )
}
