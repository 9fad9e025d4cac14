/*
 * Routes a URI string to a screen by its scheme, much like BusinessUriHandler. Here "qmy" is the
 * scheme whose host picks the target, and only the "h5" host is handled. Web URLs open in the web
 * view, and "image" URIs open their "url" query value in the image viewer. Anything else is
 * ignored.
 */
package com.selberen.library_business.handler

import android.net.Uri
import com.selberen.library_business.util.BusinessJumpUtil
import com.selberen.library_common.LibraryCommon

/**
 * @Description: URI处理器
 *
 */
class UriHandler {

    companion object {
        @JvmStatic
        fun handle(uriStr: String) {
            if (uriStr.isBlank()) return

            val uri: Uri = Uri.parse(uriStr)
            when (uri.scheme) {
                "http", "https" -> {
                    // The whole input string is passed to the web view, not a parsed part of it.
                    BusinessJumpUtil.toWebViewActivity(LibraryCommon.context, uriStr)
                }
                "image" -> {
                    // Plain let also runs for a null parameter; the isNullOrBlank check returns
                    // first.
                    uri.getQueryParameter("url").let {
                        try {
                            if (it.isNullOrBlank()) return
                            BusinessJumpUtil.toImageActivity(it)
                        } catch (e: Exception) {
                            // Exceptions from opening the image are printed and swallowed.
                            e.printStackTrace()
                        }
                    }

                }
                "qmy" -> {
                    when (uri.host) {
                        "h5" -> {
                            uri.getQueryParameter("url").let {
                                // The isNullOrBlank check smart-casts the value to a non-null
                                // String for the call below.
                                if (it.isNullOrBlank()) return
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
