/*
 * Shows a dialog with one text field, optionally prefilled with a colleague name, and hands the
 * entered text to the caller's callback on confirm. The CustomDialog base takes its content from
 * getView because hasView returns true. Both buttons close the dialog, and only confirm reports
 * the text.
 */
package com.selberen.module_main.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selberen.library_common.ui.dialog.CustomDialog
import com.selberen.library_common.ui.view.CustomContainerLayout
import com.selberen.library_common.ui.view.CustomEditText
import com.selberen.library_common.util.dp2px
import com.selberen.module_main.R

class AddColleagueDialog(
    context: Context,
    val colleague: String? = null,
    val block: (String) -> Unit
) : CustomDialog(context) {

    init {
        custom(10f)
        setSize(dp2px(332), dp2px(250))
    }

    override fun getView(root: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.main_dialog_add_colleague, root, false)
        val confirmBtn = view.findViewById<CustomContainerLayout>(R.id.main_btn_confirm)
        val cancelBtn = view.findViewById<CustomContainerLayout>(R.id.main_btn_cancel)
        val edt = view.findViewById<CustomEditText>(R.id.main_edt)
        // Only a non-null colleague is written into the field; with null the field keeps whatever
        // the layout gives it.
        if (colleague != null) {
            edt.setText(colleague)
        }
        cancelBtn.setOnClickListener {
            dismiss()
        }
        confirmBtn.setOnClickListener {
            // No check happens here: whatever the field holds, blank text included, reaches block,
            // and block runs before dismiss.
            block(edt.text.toString())
            dismiss()
        }
        return view
    }

    override fun hasView(): Boolean = true
}
