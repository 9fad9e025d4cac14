/*
 * Collects the settings for the time picker through chained setters, and build() hands the builder
 * itself to TimePickerView, which reads its internal fields. Plain values are stored directly.
 * Styling calls for the wheels are queued as lambdas in mWheelOptions and replayed in call order
 * on each of the six wheels when the view is built. setLayoutRes must come before build(), because
 * mLayoutRes starts at 0 and the view inflates whatever id it holds.
 */
package com.selberen.library_picker.pickerview.builder

import android.content.Context
import android.view.Gravity
import androidx.annotation.LayoutRes
import com.selberen.library_picker.pickerview.listener.CustomListener
import com.selberen.library_picker.pickerview.listener.OnTimeSelectListener
import com.selberen.library_picker.pickerview.view.TimePickerView
import com.selberen.library_picker.wheelview.view.WheelView

/**
 * 时间选择器的配置，build() 生成 TimePickerView；布局由 setLayoutRes 给出，
 * 其中 timepicker（LinearLayout）里放 year、month、day、hour、min、second 六个 WheelView
 */
class TimePickerBuilder(context: Context, listener: OnTimeSelectListener) {

    internal val mContext = context
    internal val mListener = listener
    internal var mIsDialog = false
    internal var mDialogGravity = Gravity.CENTER
    internal var mGravity: Int? = null
    internal var mBgColor: Int? = null
    internal var mLayoutRes = 0
    internal var mCustomListener: CustomListener? = null
    /**
     * The start year is both the first year shown and the offset that turns a wheel index back
     * into a year.
     */
    internal var mStartYear = 1901
    internal var mEndYear = 2099
    /**
     * There is one flag per wheel, in the order year, month, day, hour, minute, second, and a
     * false flag hides that wheel. The array needs at least six entries, because the view reads
     * indices 0 to 5.
     */
    internal var mType = booleanArrayOf(true, true, true, true, true, true)

    // 依次作用到每个滚轮上的设置
    internal val mWheelOptions = ArrayList<(WheelView) -> Unit>()

    /**
     * 是否以对话框显示，否则盖在 Activity 上
     */
    fun isDialog(isDialog: Boolean): TimePickerBuilder {
        mIsDialog = isDialog
        return this
    }

    /**
     * 对话框在窗口中的位置
     */
    fun setDialogGravity(gravity: Int): TimePickerBuilder {
        mDialogGravity = gravity
        return this
    }

    /**
     * 滚轮在 timepicker 中的对齐
     */
    fun setGravity(gravity: Int): TimePickerBuilder {
        mGravity = gravity
        return this
    }

    fun setLayoutRes(@LayoutRes res: Int, listener: CustomListener): TimePickerBuilder {
        mLayoutRes = res
        mCustomListener = listener
        return this
    }

    /**
     * The setting is queued, not applied: it reaches the wheels only when TimePickerView is
     * constructed.
     */
    fun setItemVisibleCount(count: Int) = wheelOption { it.setItemsVisibleCount(count) }

    /**
     * 滚轮区域（timepicker）的背景色
     */
    fun setBgColor(color: Int): TimePickerBuilder {
        mBgColor = color
        return this
    }

    fun setDividerColor(color: Int) = wheelOption { it.setDividerColor(color) }

    fun setDividerType(dividerType: WheelView.DividerType) = wheelOption { it.setDividerType(dividerType) }

    fun setTextColorCenter(color: Int) = wheelOption { it.setTextColorCenter(color) }

    fun setTextColorOut(color: Int) = wheelOption { it.setTextColorOut(color) }

    /**
     * 滚轮文字大小，sp
     */
    fun setContentTextSize(size: Int) = wheelOption { it.setTextSize(size.toFloat()) }

    fun setLineSpacingMultiplier(multiplier: Float) = wheelOption { it.setLineSpacingMultiplier(multiplier) }

    /**
     * 年份范围，含两端
     */
    fun setRangYear(startYear: Int, endYear: Int): TimePickerBuilder {
        mStartYear = startYear
        mEndYear = endYear
        return this
    }

    /**
     * 显示哪些滚轮：年、月、日、时、分、秒
     */
    fun setType(type: BooleanArray): TimePickerBuilder {
        mType = type
        return this
    }

    /**
     * Each call creates a new view, which inflates the layout again.
     */
    fun build() = TimePickerView(this)

    private fun wheelOption(option: (WheelView) -> Unit): TimePickerBuilder {
        mWheelOptions.add(option)
        return this
    }
}
