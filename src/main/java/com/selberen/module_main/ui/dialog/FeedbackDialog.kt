/*
 * Presents a bottom sheet where the user types feedback and passes accepted text to the caller's
 * block. Init clears the shared CustomDialog's title and message, hides its built-in buttons,
 * makes it screen-wide and bottom-aligned, and getView supplies the form. Only a successful submit
 * calls block and dismisses, while the close icon just dismisses.
 */
package com.selberen.module_main.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.selberen.library_common.R
import com.selberen.library_common.ui.dialog.CustomDialog
import com.selberen.library_common.ui.view.CustomButton
import com.selberen.library_common.ui.view.CustomEditText
import com.selberen.library_common.util.ScreenUtil
import com.selberen.library_common.util.ToastUtil
import com.selberen.library_common.util.dp2px

class FeedbackDialog(
    context: Context,
    val block: (String) -> Unit,
) : CustomDialog(context) {

    init {
        setDialogTitle("")
        setDialogMsg("")
        setShowBtn(false)
        setWidth(ScreenUtil.getScreenWidth())
        setHeight(dp2px(372))
        setGravity(Gravity.BOTTOM)
        // The first two radii are 10 dp each and the last two are 0.
        setRadius(floatArrayOf(dp2px(10f), dp2px(10f), 0f, 0f))
        setAnim(R.style.dialogBottomSlideWindowAnim)
    }

    override fun getView(root: ViewGroup): View {
        // The imported R belongs to library_common, so module_main resources need their full
        // package name.
        val view = LayoutInflater.from(context).inflate(com.selberen.module_main.R.layout.main_dialog_feedback, root, false)
        val editText = view.findViewById<CustomEditText>(com.selberen.module_main.R.id.main_edt_feedback)
        view.findViewById<CustomButton>(com.selberen.module_main.R.id.main_btn_feedback).apply {
            setOnClickListener {
                val feedback = editText.text.toString()
                // Text made only of whitespace, or longer than 200 characters, shows a toast and
                // returns early with the dialog still open; for example, 201 characters is
                // rejected while exactly 200 passes.
                if (feedback.isBlank()) {
                    ToastUtil.show("请输入意见")
                    return@setOnClickListener
                }
                if (feedback.length > 200) {
                    ToastUtil.show("意见反馈不能超过200个字符")
                    return@setOnClickListener
                }
                block(feedback)
                dismiss()
            }
        }
        view.findViewById<ImageView>(com.selberen.module_main.R.id.main_dialog_iv_close).setOnClickListener {
            dismiss()
        }
        return view
    }

    override fun hasView(): Boolean = true

}
