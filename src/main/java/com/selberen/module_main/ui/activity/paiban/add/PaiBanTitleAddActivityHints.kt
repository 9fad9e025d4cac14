package com.selberen.module_main.ui.activity.paiban.add

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

object PaiBanTitleAddActivityHints {

    /**
     * Created once in this object, so every caller shares the same lambda instance.
     */
    internal val titleNameHint: @Composable () -> Unit = {
        Text("仅限2个字", color = Color(0xb3666666), fontSize = 12.sp)
    }

}
