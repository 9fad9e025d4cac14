/*
 * Builds and shows a bottom dialog with year, month and day wheels, and passes the picked date to
 * a callback. The picker is kept in a companion field because the cancel and confirm buttons,
 * wired up inside the custom layout, must reach it. Each call builds a new picker and replaces the
 * previous one in that field.
 */
package com.selberen.module_main.helper

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.selberen.library_common.util.DateUtil
import com.selberen.library_common.util.dp2px
import com.selberen.library_picker.pickerview.builder.TimePickerBuilder
import com.selberen.library_picker.pickerview.view.TimePickerView
import com.selberen.library_picker.wheelview.view.WheelView
import com.selberen.module_main.R
import java.util.Calendar
import kotlin.jvm.JvmStatic

/**
 * 时间选择器
 */
class PaiBanTimePickerDialogHelper {

    companion object {

        private var mTimePicker: TimePickerView? = null

        /**
         * 显示年月日选择器
         */
        @JvmStatic
        fun showTimePickerDialog(
            context: Context,
            calendar: Calendar? = null,
            startYear: Int? = 1901,
            endYear: Int? = null,
            block: (dateLong: Long, year: Int, month: Int, day: Int) -> Unit
        ) {

            // The callback splits the picked Date into epoch milliseconds plus year, month and day
            // values from DateUtil. It asserts that the library passes a non-null date.
            mTimePicker = TimePickerBuilder(context) { date, v , view ->
                val year = DateUtil.getYear(date!!)
                val month = DateUtil.getMonth(date)
                val day = DateUtil.getDay(date)
                block(date.time, year, month, day)
            }
                .isDialog(true)
                .setDialogGravity(Gravity.BOTTOM)
                .setGravity(Gravity.CENTER)
                .setLayoutRes(R.layout.main_dialog_paiban_time_picker) { dialogLayout ->
                    val dialogMaxWidth = dp2px(360)
                    // Fixes the dialog width at 360 dp converted to pixels.
                    val layoutParams = dialogLayout.layoutParams as FrameLayout.LayoutParams
                    layoutParams.width = dialogMaxWidth
                    dialogLayout.layoutParams = layoutParams

                    val tvCancel = dialogLayout.findViewById<TextView>(R.id.main_tv_cancel)
                    val tvConfirm = dialogLayout.findViewById<TextView>(R.id.main_tv_confirm)
                    tvCancel.setOnClickListener {
                        mTimePicker!!.dismiss()
                    }
                    // Confirm calls returnDate before dismissing; cancel only dismisses and never
                    // calls returnDate.
                    tvConfirm.setOnClickListener {
                        mTimePicker!!.returnDate()
                        mTimePicker!!.dismiss()
                    }
                }
                .setItemVisibleCount(5)
                .setBgColor(Color.TRANSPARENT)
                .setDividerType(WheelView.DividerType.NONE)
                .setTextColorCenter(Color.parseColor("#FF31A18E"))
                .setTextColorOut(Color.parseColor("#FF666666"))
                .setContentTextSize(15)
                .setLineSpacingMultiplier(2.5f)
                .setRangYear(startYear ?: 1901, endYear ?: 2099)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .build()

            // mTimePicker holds the new picker only after build(), so the initial date is set
            // here. With no calendar given, the picker keeps its own default date.
            if(calendar != null){
                mTimePicker!!.setDate(calendar)
            }

            mTimePicker!!.show()
        }

    }

}
