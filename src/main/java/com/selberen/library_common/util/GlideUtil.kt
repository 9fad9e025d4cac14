package com.selberen.library_common.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import kotlin.jvm.JvmStatic

class GlideUtil {

    companion object {

        /**
         * 加载网络图片到 ImageView
         */
        @JvmStatic
        fun loadNetImage(imageView: ImageView, url: String) {
            Glide.with(imageView).load(url).into(imageView)
        }
    }
}
