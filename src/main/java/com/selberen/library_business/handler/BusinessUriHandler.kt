/*
 * Parses a URI string and routes it by scheme to a screen. Web URLs open in the web view, and an
 * "image" URI opens its "url" query value in the image viewer. A "pbgj" URI is dispatched on its
 * host to a routed activity or a web page. Schemes and hosts that are not matched do nothing.
 */
package com.selberen.library_business.handler

import android.net.Uri
import com.selberen.library_business.util.BusinessJumpUtil
import com.selberen.library_common.LibraryCommon

/**
 * @Description: URI处理器
 *
 */
class BusinessUriHandler {

    companion object {
        @JvmStatic
        fun handle(uriStr: String) {
            // Blank input is dropped before any parsing happens.
            if (uriStr.isBlank()) return

            val uri: Uri = Uri.parse(uriStr)
            when (uri.scheme) {

                "http", "https" -> {
                    BusinessJumpUtil.toWebViewActivity(LibraryCommon.context, uriStr)
                }
                "image" -> {
                    // The ?.let skips a missing parameter, and the return inside this inline
                    // lambda exits handle itself when the value is blank.
                    uri.getQueryParameter("url")?.let {
                        try {
                            if (it.isBlank()) return
                            BusinessJumpUtil.toImageActivity(it)
                        } catch (e: Exception) {
                            // A failure while opening the image is only printed and is not
                            // rethrown.
                            e.printStackTrace()
                        }
                    }
                }
                "pbgj" -> {
                    when (uri.host) {
                        "qmy" -> {
                            BusinessJumpUtil.toARouterActivity("/memo/StrikeWoodenFishActivity")
                        }
                        "h5" -> {
                            uri.getQueryParameter("url")?.let {
                                if (it.isBlank()) return
                                BusinessJumpUtil.toWebViewActivity(LibraryCommon.context, it)
                            }
                        }
                        else -> {
                        }
                    }
                }
                else -> {

                }
            }
        }
    }
}
