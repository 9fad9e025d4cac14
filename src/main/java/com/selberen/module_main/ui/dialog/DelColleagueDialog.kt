/*
 * Asks the user to confirm deleting a colleague, with the name placed inside the message text, and
 * runs the caller's block only on confirm. CustomDialog takes the content from getView because
 * hasView returns true.
 */
package com.selberen.module_main.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selberen.library_common.ui.dialog.CustomDialog
import com.selberen.library_common.ui.view.CustomContainerLayout
import com.selberen.library_common.util.dp2px
import com.selberen.module_main.R

class DelColleagueDialog(
    context: Context,
    val colleague: String,
    val block: () -> Unit
) : CustomDialog(context) {

    init {
        custom(10f)
        setSize(dp2px(332), dp2px(250))
    }

    override fun getView(root: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.main_dialog_del_colleague, root, false)
        val confirmBtn = view.findViewById<CustomContainerLayout>(R.id.main_btn_confirm)
        val cancelBtn = view.findViewById<CustomContainerLayout>(R.id.main_btn_cancel)
        view.findViewById<TextView>(R.id.main_tv_msg).apply {
            // colleague is non-null, so the message always carries the given name between the
            // fixed question text.
            text = "确定要删除${colleague}吗？"
        }
        cancelBtn.setOnClickListener {
            dismiss()
        }
        confirmBtn.setOnClickListener {
            // Here dismiss comes before block, the reverse of AddColleagueDialog, so block runs
            // after the dialog has been asked to close.
            dismiss()
            block()
        }
        return view
    }

    override fun hasView(): Boolean = true
}
