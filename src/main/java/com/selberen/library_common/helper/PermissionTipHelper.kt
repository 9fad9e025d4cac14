/*
 * Shows a titled dialog at the top of the screen explaining why a permission is asked, or returns
 * null when the context is not a running Activity. The caller dismisses the returned dialog once
 * the answer arrives.
 */
package com.selberen.library_common.helper

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import kotlin.jvm.JvmStatic

class PermissionTipHelper {

    companion object {

        /**
         * 申请权限时在屏幕顶部说明用途，调用方在得到结果后 dismiss；
         * context 不是可用的 Activity 时无法显示，返回 null
         */
        @JvmStatic
        fun showPermissionTip(context: Context, tip: String): Dialog? {
            if (context !is Activity || context.isFinishing) {
                return null
            }
            val dialog = AlertDialog.Builder(context)
                .setTitle("权限说明")
                .setMessage(tip)
                .create()
            // 系统的权限弹窗在中间或底部，说明放在顶部不被挡住
            dialog.window?.setGravity(Gravity.TOP)
            dialog.show()
            return dialog
        }
    }
}
