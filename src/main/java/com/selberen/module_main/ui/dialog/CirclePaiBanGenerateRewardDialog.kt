/*
 * Asks the user to confirm or decline and reports the choice through one of two callbacks supplied
 * by the caller. The content comes from getView, since hasView returns true. Each button calls
 * dismiss first and then invokes its own callback.
 */
package com.selberen.module_main.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.selberen.library_common.ui.dialog.CustomDialog
import com.selberen.library_common.ui.view.CustomButton
import com.selberen.library_common.util.dp2px
import com.selberen.module_main.R

class CirclePaiBanGenerateRewardDialog(
    context: Context,
    val onConfirm: () -> Unit,
    val onCancel: () -> Unit,
) : CustomDialog(context) {

    init {
        custom(15f)
        setSize(dp2px(320), dp2px(220))
    }

    override fun getView(root: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.main_dialog_circle_paiban_generate_reward, root, false)
        // The confirm control is an ImageView while cancel is a CustomButton, so these
        // findViewById types must match the views in the layout.
        view.findViewById<ImageView>(R.id.main_btn_confirm).setOnClickListener {
            dismiss()
            onConfirm.invoke()
        }
        view.findViewById<CustomButton>(R.id.main_btn_cancel).setOnClickListener {
            dismiss()
            onCancel.invoke()
        }
        return view
    }

    override fun hasView(): Boolean = true

}
