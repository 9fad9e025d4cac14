/*
 * Shows a consent dialog that cannot be cancelled, whose body text holds two clickable links: one
 * opens the user-privacy screen with 1 and the other with 2. The app name replaces the ${app_name}
 * placeholder in the string resource, and both link ranges are shifted by the length of that name.
 * Agreeing stores isAgreen = 1 under "splash", runs mOnConfirm and then dismisses the dialog.
 * Declining dismisses the dialog and ends the process.
 */
package com.selberen.module_splash.ui.dialog

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.selberen.library_business.util.BusinessJumpUtil
import com.selberen.library_common.helper.SharedPreferenceHelper
import com.selberen.library_common.ui.dialog.CustomDialog
import com.selberen.library_common.ui.view.CustomButton
import com.selberen.library_common.util.ColorUtil
import com.selberen.library_common.util.PackageUtil
import com.selberen.library_common.util.dp2px
import com.selberen.module_splash.R

import kotlin.system.exitProcess

/**
 * mOnConfirm is called only from the agree button, after the consent flag is written and before
 * dismiss.
 */
class UserPrivacyDialog(context: Context, val mOnConfirm: () -> Unit) :
    CustomDialog(context) {

    init {
        setDialogTitle("温馨提示")
        setTitleTextSize(24f)
        setTitleColor(Color.parseColor("#FF4DC3AE"))
        setTitleMarginTop(dp2px(30f))
        // The message is empty and the built-in buttons are hidden, because the whole body and its
        // buttons come from getView.
        setDialogMsg("")
        setShowBtn(false)
        setWidth(dp2px(300))
        setHeight(dp2px(460))
        // Touching outside and pressing back are both turned off, so the user has to choose one of
        // the two buttons.
        setCancelOnTouchOutside(false)
        setCanCancelable(false)
        isShowShadow = true
        shadowWidth = dp2px(10f)
    }

    override fun getView(root: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.splash_dialog_agreenment, null)

        val tv = view.findViewById<TextView>(R.id.splash_tv)

        val appName = PackageUtil.getAppName(context)
        // The dollar sign is escaped, so the literal text ${app_name} is searched for rather than
        // a Kotlin template being expanded.
        val str =
            context.resources.getString(R.string.splash_dialog_user_agreenment)
                .replace("\${app_name}", appName)

        val ss = SpannableString(str)
        val userProtocolSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                BusinessJumpUtil.toUserPrivacyActivity(widget.context, 1)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Both links are drawn in the library's primary color with no underline.
                ds.color = ColorUtil.getResourceColor(context, com.selberen.library_common.R.color.primary)
                ds.isUnderlineText = false
            }
        }

        val privacyPolicySpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                BusinessJumpUtil.toUserPrivacyActivity(widget.context, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ColorUtil.getResourceColor(context, com.selberen.library_common.R.color.primary)
                ds.isUnderlineText = false
            }
        }
        val appNameLength = appName.length
        // Each link covers six characters at a fixed offset plus the name's length; for a
        // 4-character name, the first covers 51 to 57 and the second 58 to 64.
        ss.setSpan(userProtocolSpan, appNameLength + 47, appNameLength + 53, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ss.setSpan(privacyPolicySpan, appNameLength + 54, appNameLength + 60, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        tv.movementMethod = LinkMovementMethod()
        tv.text = ss
        view.findViewById<CustomButton>(R.id.splash_btn_agreen).setOnClickListener {
            SharedPreferenceHelper.setInt("splash", "isAgreen", 1)
            mOnConfirm.invoke()
            dismiss()
        }

        view.findViewById<CustomButton>(R.id.splash_btn_not_agreen).setOnClickListener {
            // Exit code 0 ends the app right after the dialog closes, so the app cannot be used
            // without consent.
            dismiss()
            exitProcess(0)
        }
        return view
    }

    override fun hasView(): Boolean {
        return true
    }
}
