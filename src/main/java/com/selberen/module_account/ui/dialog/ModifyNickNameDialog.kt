/*
 * Dialog with a text field plus confirm and cancel buttons. Confirm hands the entered text to the
 * caller's callback and then closes the dialog, while cancel only closes it.
 */
package com.selberen.module_account.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.selberen.library_common.ui.dialog.CustomDialog
import com.selberen.library_common.ui.view.CustomContainerLayout
import com.selberen.library_common.ui.view.CustomEditText
import com.selberen.library_common.util.dp2px
import com.selberen.module_account.R

/**
 * The block receives the field's raw text when the user confirms.
 */
class ModifyNickNameDialog(context: Context, val block: (String) -> Unit) :
    CustomDialog(context) {

    init {
        custom(10f)
        // Width and height are given in dp and converted to pixels, so the dialog keeps the same
        // physical size across screen densities.
        setSize(dp2px(332), dp2px(250))
    }

    /**
     * Inflates with attachToRoot false, so the returned view is not yet added to root.
     */
    override fun getView(root: ViewGroup): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.account_dialog_modify_nickname, root, false)
        val btnConfirm = view.findViewById<CustomContainerLayout>(R.id.account_btn_confirm)
        val btnCancel = view.findViewById<CustomContainerLayout>(R.id.account_btn_cancel)
        val editText = view.findViewById<CustomEditText>(R.id.account_edt)
        btnCancel.setOnClickListener {
            dismiss()
        }
        btnConfirm.setOnClickListener {
            // The text is passed on unchanged, even when empty. The callback runs before dismiss,
            // so it still sees the dialog as showing.
            block.invoke(editText.text.toString())
            dismiss()
        }
        return view
    }

    /**
     * Always true, reporting that this dialog supplies its own content view.
     */
    override fun hasView(): Boolean {
        return true
    }
}
