/*
 * Builds and shows a wheel-style date and time picker dialog with optional lunar calendar tabs, a
 * title and an extra view, and passes the chosen date back through a callback. The picker and the
 * solar and lunar tab labels are kept in companion fields so the click listeners wired in the
 * layout callback can reach them. Each call replaces these fields, so they always refer to the
 * most recently shown dialog. Confirming asks the picker to return its date, which runs the
 * builder's selection lambda, splits the date into fields and invokes the caller's block.
 */
package com.selberen.library_business.helper

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.selberen.library_business.R
import com.selberen.library_common.helper.ViewHelper
import com.selberen.library_common.ui.view.CustomButton
import com.selberen.library_common.util.ColorUtil
import com.selberen.library_common.util.DateUtil
import com.selberen.library_common.util.dp2px
import com.selberen.library_picker.pickerview.builder.TimePickerBuilder
import com.selberen.library_picker.pickerview.view.TimePickerView
import com.selberen.library_picker.wheelview.view.WheelView
import java.util.Calendar

class TimePickerDialogHelper {
    companion object {

        /**
         * The listeners only run after build() has assigned this field, which is why their
         * non-null assertions hold while the dialog is shown.
         */
        private var mTimePicker: TimePickerView? = null
        private var mTvSolar: TextView? = null
        private var mTvLunar: TextView? = null

        /**
         * Position 0 highlights the solar label and dims the lunar one, and any other value does
         * the reverse; it does nothing until both labels have been found in the layout.
         */
        @JvmStatic
        private fun setIndicatorSelect(position: Int) {
            if (mTvSolar == null || mTvLunar == null) return
            if (position == 0) {
                mTvSolar?.setTextColor(Color.parseColor("#403B3B"))
                mTvLunar?.setTextColor(Color.parseColor("#DADCE3"))
            } else {
                mTvSolar?.setTextColor(Color.parseColor("#DADCE3"))
                mTvLunar?.setTextColor(Color.parseColor("#403B3B"))
            }
        }

        /**
         * Years run from startYear to endYear, with null falling back to 1901 for the start and
         * the current year for the end. Year, month and day wheels are always shown, while the
         * three show flags turn on the hour, minute and second wheels.
         */
        @JvmStatic
        fun showTimePickerDialog(
            context: Context,
            showLunar: Boolean,
            calendar: Calendar? = null,
            startYear: Int? = 1901,
            endYear: Int? = null,
            title: String? = null,
            showHour: Boolean = false,
            showMinute: Boolean = false,
            showSecond: Boolean = false,
            addView: View? = null,
            isBgTitle: Boolean? = false,
            themeColor: Int? = null,
            cancelColor: Int? = null,
            block: (time: Long, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, isSolar: Boolean) -> Unit,
        ) {
            // This lambda fires when returnDate is called from the confirm button; the date is
            // split through DateUtil and isSolar is passed on unchanged.
            mTimePicker = TimePickerBuilder(context) { date, isSolar, view ->
                val year = DateUtil.getYear(date)
                val month = DateUtil.getMonth(date)
                val day = DateUtil.getDay(date)
                val hour = DateUtil.getHour(date)
                val minute = DateUtil.getMinute(date)
                val second = DateUtil.getSecond(date)
                block.invoke(date.time, year, month, day, hour, minute, second, isSolar)
            }
                .isDialog(true)
                .setGravity(Gravity.CENTER)
                .setLayoutRes(R.layout.business_dialog_picker_time) { view ->
                    val layoutParams = view.layoutParams as FrameLayout.LayoutParams
                    // Fixes the dialog content at 312 dp wide and clears any left margin.
                    layoutParams.width = dp2px(312)
                    layoutParams.leftMargin = 0
                    view.layoutParams = layoutParams
                    // The extra view goes into a frame in the layout; as with any Android view, it
                    // must not already have a parent, or addView throws.
                    addView?.let {
                        val frameLayout =
                            view.findViewById<FrameLayout>(R.id.business_fl_add_view)
                        frameLayout.addView(addView)
                    }
                    val dpt = view.findViewById<LinearLayout>(R.id.business_dpt_tab)
                    ViewHelper.setVisibility(showLunar, dpt)

                    val tvTitle = view.findViewById<TextView>(R.id.business_tv_title)
                    val llTitle = view.findViewById<LinearLayout>(R.id.business_ll_title)
                    val tvBgTitle = view.findViewById<TextView>(R.id.business_tv_bg_title)
                    val llBgTitle = view.findViewById<LinearLayout>(R.id.business_ll_bg_title)
                    // With a null or empty title, both title rows keep their layout visibility.
                    // Otherwise isBgTitle must be non-null, and it picks which row shows the text.
                    if (!title.isNullOrEmpty()) {
                        if (isBgTitle!!) {
                            ViewHelper.setVisibility(true, llBgTitle)
                            ViewHelper.setVisibility(false, llTitle)
                            tvBgTitle.text = title
                        } else {
                            ViewHelper.setVisibility(false, llBgTitle)
                            ViewHelper.setVisibility(true, llTitle)
                            tvTitle.text = title
                        }
                    }

                    val btnCancel = view.findViewById<CustomButton>(R.id.business_btn_cancel)
                    val btnConfirm = view.findViewById<CustomButton>(R.id.business_btn_confirm)
                    mTvSolar = view.findViewById<TextView>(R.id.business_tv_solar)
                    mTvLunar = view.findViewById<TextView>(R.id.business_tv_lunar)

                    // themeColor colours the confirm button and the background title row, and it also
                    // sets the wheel divider colour. cancelColor affects only the cancel button.
                    if (themeColor != null) {
                        btnConfirm.setBtnBackgroundColor(themeColor)
                        llBgTitle.setBackgroundColor(themeColor)
                    }
                    if (cancelColor != null) {
                        btnCancel.setBtnBackgroundColor(cancelColor)
                    }

                    // The dialog always opens with the solar tab highlighted.
                    setIndicatorSelect(0)

                    btnCancel.setOnClickListener {
                        mTimePicker!!.dismiss()
                    }
                    btnConfirm.setOnClickListener {
                        // returnDate must run before dismiss so that the block receives the
                        // current wheel values.
                        mTimePicker!!.returnDate()
                        mTimePicker!!.dismiss()
                    }
                    mTvSolar!!.setOnClickListener {
                        setIndicatorSelect(0)
                        // Changing tabs also switches the wheels between solar and lunar mode, and
                        // the highlight is kept in step with that mode.
                        mTimePicker!!.setLunarCalendar(false, true)
                    }
                    mTvLunar!!.setOnClickListener {
                        setIndicatorSelect(1)
                        mTimePicker!!.setLunarCalendar(true, false)
                    }
                }
                .setItemVisibleCount(5)
                .setDividerColor(themeColor ?: ColorUtil.getResourceColor(context, com.selberen.library_common.R.color.primary))
                .setDividerType(WheelView.DividerType.BACKGROUND)
                .setTextColorCenter(Color.WHITE)
                .setTextColorOut(Color.parseColor("#A0A0A0"))
                .setContentTextSize(14)
                .setLineSpacingMultiplier(2.5f)
                .setRangYear(startYear ?: 1901, endYear ?: DateUtil.getCurrentYear())
                .setType(
                    booleanArrayOf(
                        true,
                        true,
                        true,
                        showHour,
                        showMinute,
                        showSecond
                    )
                )
                .build()
            calendar?.let {
                // Without a calendar, no initial date is set here, and the picker keeps whatever
                // date the builder gives it.
                mTimePicker!!.setDate(calendar)
            }
            mTimePicker!!.show()
        }
    }
}
