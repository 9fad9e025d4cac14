/*
 * Stand-in for uCrop's UCropImageEngine (com.yalantis.ucrop of the LuckSiege fork, not served):
 * how the crop screen loads its image, see UCrop.kt.
 */
package com.yalantis.ucrop

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

interface UCropImageEngine {

    fun loadImage(context: Context, url: String, imageView: ImageView)

    /**
     * 加载不超过 maxWidth x maxHeight 的位图，失败回调 null
     */
    fun loadImage(context: Context, url: Uri, maxWidth: Int, maxHeight: Int, call: OnCallbackListener<Bitmap>)

    interface OnCallbackListener<T> {
        fun onCall(data: T?)
    }
}
