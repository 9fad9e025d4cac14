package com.selberen.library_common.ui.view.compose

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/**
 * 显示 drawable 或 mipmap 资源图片
 */
@Composable
fun ComposeImage(modifier: Modifier = Modifier, drawableId: Int) {
    Image(painter = painterResource(drawableId), contentDescription = null, modifier = modifier)
}
