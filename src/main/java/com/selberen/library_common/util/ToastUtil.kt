/*
 * Shows a short toast through the context held by LibraryCommon, so callers pass no Context.
 */
package com.selberen.library_common.util

import android.widget.Toast
import com.selberen.library_common.LibraryCommon
import kotlin.jvm.JvmStatic

class ToastUtil {

    companion object {

        @JvmStatic
        fun show(msg: String) {
            Toast.makeText(LibraryCommon.context, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
